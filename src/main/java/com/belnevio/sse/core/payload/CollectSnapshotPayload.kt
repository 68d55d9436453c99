/*
 * Captures the repository snapshots whose types were requested, each in its own coroutine, and
 * waits for all of them before returning a map keyed by each type's payload key. A failed capture
 * is logged and replaced with an empty list wrapper, so one failing snapshot still lets the others
 * reach the result.
 */
package com.belnevio.sse.core.payload

import android.util.Log
import com.belnevio.sse.InMobileResult
import com.belnevio.sse.datacollection.snapshots.SnapshotRepository
import com.belnevio.sse.datacollection.snapshots.Snapshots
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.ext.bio
import com.belnevio.sse.logging.Bio
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.collectSnapshotPayload(updatedSnapshots: List<Snapshots>): InMobileResult<Map<String, ModelListWrapper<*>>> {
    val now = System.currentTimeMillis()
    // An empty updatedSnapshots list matches nothing, so no coroutines start and the result is an
    // empty map.
    val snapshots = SnapshotRepository.getAll().filter { updatedSnapshots.contains(it.snapshotType) }

    // Capture every requested snapshot concurrently; a failing capture yields an empty model
    val snapshotResults = snapshots.map { snapshot ->
        async {
            val before = System.currentTimeMillis()
            val response = try {
                snapshot.capture()
            } catch (e: Exception) {
                Bio.e("${snapshot.snapshotType.name} capture failed: $e")
                ModelListWrapper(emptyList<Any>())
            }

            Pair(snapshot.snapshotType, response).also {
                val after = System.currentTimeMillis()
                Bio.log(Log.DEBUG, "GEN_LOG", "Log ${it.first.name} took: ${after - before}ms")
            }
        }
    }.awaitAll()

    // associate keeps the last pair for a repeated key, so two snapshots with the same payloadKey
    // leave only the later one.
    val mapped = snapshotResults.associate { it.first.payloadKey to it.second as ModelListWrapper<*> }
    val after = System.currentTimeMillis()
    // This try covers only logging and wrapping the map.
    return try {
        Bio.log(Log.DEBUG, "GEN_LOG", "Log collection took: ${after - now}ms")
        InMobileResult.success(mapped)
    } catch (e: Exception) {
        e.bio()
        InMobileResult.failure(
            "ERROR_GENERATING_OBJECT",
            "25293",
            "Failed to generate collection payload"
        )
    }
}
