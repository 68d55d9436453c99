package com.belnevio.sse.datacollection

/**
 * A model that a snapshot captures.
 */
interface IDataModel<T> {
    fun cast(): T
}

/**
 * A value that a data source can give (see the enums under sources.values).
 */
interface IDataSourceValues

/**
 * Reads values of the device for the snapshots.
 */
interface IDataSource {
    /** The value; throws when the source cannot give it. */
    operator fun <T> get(dataSourceValue: IDataSourceValues): T

    /** The value, or null when the source cannot give it. */
    fun <T> getOrNull(dataSourceValue: IDataSourceValues): T?
}
