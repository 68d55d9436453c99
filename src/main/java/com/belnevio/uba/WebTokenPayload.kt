/*
 * Serializes one optional token as a JSON object, writing null if absent.
 */
package com.belnevio.uba

import android.util.JsonWriter

class WebTokenPayload(private val token: String?): Payload(){
    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.beginObject()
        writer.name("token").value(token)
        writer.endObject()
    }

}
