/*
 * Records Wi-Fi Aware support, which defaults to false, and its capacity counts, which stay null
 * until set.
 */
package com.belnevio.sse.datacollection.snapshots.models

data class WifiAwareModel(
    var supported: Boolean = false,
    var availableDataPaths: Int? = null,
    var availablePublishSessionsCount: Int? = null,
    var availableSubscribeSessionsCount: Int? = null
)
