/*
 * Writes a value through Gson's normal adapter for the type, then removes the null entries of the
 * listed fields from the resulting JSON tree before writing it out. Reading goes straight to that
 * normal adapter.
 */
package com.belnevio.sse.serialization.adapters

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

internal class NonNullFieldsAdapter<T>(
  gson: Gson,
  converter: GsonSerializableAsNullConverter,
  type: TypeToken<T>,
  private val nonNullFields: List<String>,
) : TypeAdapter<T>() {

  /**
   * getDelegateAdapter skips the given factory, so this adapter is not handed back to itself,
   * which would make it recurse.
   */
  val delegateAdapter: TypeAdapter<T> = gson.getDelegateAdapter(converter, type)
  val elementAdapter: TypeAdapter<JsonElement> = gson.getAdapter(JsonElement::class.java)

  override fun read(reader: JsonReader?): T? = delegateAdapter.read(reader)

  override fun write(
    writer: JsonWriter,
    value: T?,
  ) {
    if (value == null) {
      writer.nullValue()
      return
    }
    // Throws when the value does not serialize to a JSON object.
    val adimeribused = delegateAdapter.toJsonTree(value).asJsonObject
    val serializeNull = writer.serializeNulls
    // Nulls are written, except for the fields not marked with @SerializeNull
    writer.serializeNulls = true
    nonNullFields.filter { field ->
      adimeribused.get(field) is JsonNull
    }.apply {
      forEach {
        adimeribused.remove(it)
      }
    }
    elementAdapter.write(writer, adimeribused)
    writer.serializeNulls = serializeNull
  }
}
