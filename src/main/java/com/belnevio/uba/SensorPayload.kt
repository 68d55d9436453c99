/*
 * Serializes six optional numbers as one flat JSON object whose keys match the property names.
 */
package com.belnevio.uba

import android.util.JsonWriter

class SensorPayload(
	val ax: Double? = 0.0,
	val ay: Double? = 0.0,
	val az: Double? = 0.0,
	val gx: Double? = 0.0,
	val gy: Double? = 0.0,
	val gz: Double? = 0.0
    ): Payload(){
    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.beginObject()
        // Each value defaults to 0.0, but a null passed in explicitly is written as JSON null.
        writer.name("ax").value(ax)
        writer.name("ay").value(ay)
        writer.name("az").value(az)
        writer.name("gx").value(gx)
        writer.name("gy").value(gy)
        writer.name("gz").value(gz)
        writer.endObject()

    }

}
