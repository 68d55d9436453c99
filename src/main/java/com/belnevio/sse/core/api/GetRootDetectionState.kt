/*
 * Returns the root detection log from RootDetection, passing the hidden binary flag through
 * unchanged.
 */
package com.belnevio.sse.core.api

import com.belnevio.RootLog
import com.belnevio.sse.utilities.RootDetection

suspend fun ApiCore.getRootDetectionState(detectHiddenBinaries: Boolean): RootLog {
    return RootDetection.getRootDetectionLog(detectHiddenBinaries)
}
