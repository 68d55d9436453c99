/*
 * Holds one Gson instance, built once in the companion and shared by every service instance, that
 * writes null fields and leaves characters such as < and > unescaped; every method here reads or
 * writes JSON through it.
 */
package com.belnevio.sse.serialization

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.serialization.adapters.InterfaceSerializer
import java.lang.reflect.Type

class JsonSerializationService {
    companion object {
        private val gson: Gson = GsonBuilder()
            .disableHtmlEscaping()
            .serializeNulls()
            .registerTypeAdapter(
                IApplicationObject::class.java,
                InterfaceSerializer<Any>()
            )
            .create()
    }

    fun <T> deserialize(json: String, type: Type): T {
        return gson.fromJson(json, type)
    }

    fun <T> deserialize(json: String, type: Class<T>): T {
        return gson.fromJson(json, type)
    }

    fun <T> serialize(obj: T): String {
        return gson.toJson(obj)
    }
}
