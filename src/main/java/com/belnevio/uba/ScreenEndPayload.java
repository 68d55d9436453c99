/*
 * Carries a single time value for the end of a screen, serialized as an object with only the key
 * t.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

class ScreenEndPayload extends Payload {
    private long time;

    public ScreenEndPayload(long time) {
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("t").value(this.time);
        jsonWriter.endObject();
    }

    public void setTime(long time) {
        this.time = time;
    }
}
