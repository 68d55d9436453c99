/*
 * Gson factory that returns a NonNullFieldsAdapter for any type whose own fields include one
 * marked @SerializeNull, passing it the JSON names of the unmarked fields. For every other type it
 * returns null, so Gson goes on to its next matching factory. A JSON name is the @SerializedName
 * value when present, otherwise the field name.
 */
package com.belnevio.sse.serialization.adapters

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.belnevio.sse.serialization.annotations.SerializeNull

internal class GsonSerializableAsNullConverter : TypeAdapterFactory {

  override fun <T : Any?> create(
    gson: Gson,
    type: TypeToken<T>,
  ) : TypeAdapter<T>? {

    // Only fields declared on the raw class itself are checked; inherited fields are ignored.
    val declaredFields = type.rawType.declaredFields

    // JSON names of the fields that are not marked with @SerializeNull
    val fieldsWithoutAnno =
      declaredFields.mapNotNull {
        val annos = it.declaredAnnotations
        val field = annos.firstOrNull { it is SerializedName } as? SerializedName
        val name = field?.value ?: it.name
        name.takeIf { !annos.any { it is SerializeNull } }
      }

    val fieldsWithAnno =
      declaredFields
        .filter {
          it.declaredAnnotations.filterIsInstance<SerializeNull>().isNotEmpty()
        }.map {
          val annos = it.declaredAnnotations
          val field = annos.firstOrNull { it is SerializedName } as? SerializedName
          field?.value ?: it.name
        }

    // Types without any @SerializeNull field use the default adapter
    if (fieldsWithAnno.isEmpty()) {
      return null
    } else {
      // Example: field a marked @SerializeNull and unmarked field b give the list [b], so a null b
      // is dropped and a null a is written.
      return NonNullFieldsAdapter(gson, this, type, fieldsWithoutAnno)
    }
  }
}
