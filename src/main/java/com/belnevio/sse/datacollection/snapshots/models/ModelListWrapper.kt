package com.belnevio.sse.datacollection.snapshots.models

import com.belnevio.sse.datacollection.IDataModel

/**
 * The models that one snapshot captured, sent as one log entry.
 */
data class ModelListWrapper<T>(val list: List<T>? = emptyList()) : IDataModel<ModelListWrapper<T>> {
    override fun cast(): ModelListWrapper<T> = this

    fun firstOrNull(): T? = list?.firstOrNull()

    fun isEmpty(): Boolean = list.isNullOrEmpty()

    operator fun get(index: Int): T = list!![index]
}
