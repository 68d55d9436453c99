package com.belnevio.sse.datacollection.sources

import com.belnevio.sse.datacollection.IDataSource

enum class DataSources { ACCELEROMETER, ACTIVITY_SERVICE, GPS, ROOT }

/**
 * The data source for each kind.
 */
object DataSourceRepository {
    operator fun get(source: DataSources): IDataSource = when (source) {
        DataSources.ACCELEROMETER -> AccelerometerSource
        DataSources.ACTIVITY_SERVICE -> ActivityServiceSource
        DataSources.GPS -> GpsSource
        DataSources.ROOT -> RootSource
    }
}

/**
 * A source whose slow reading is started as soon as the SDK's core exists.
 */
interface IPreemptible {
    suspend fun preempt()
}

object PreemptedSources {
    val sources: List<IPreemptible> = listOf(RootSource)
}
