package com.belnevio.sse.core.payload

import com.belnevio.sse.models.EmulatorData
import com.belnevio.sse.utilities.EmulatorDetection
import kotlinx.coroutines.CoroutineScope

// Collects emulator detection data for the core's context.
internal suspend fun CoroutineScope.fetchEmulatorData(
    core: OpaqueObjectCore,
): EmulatorData = EmulatorDetection.getEmulatorData(core.context)
