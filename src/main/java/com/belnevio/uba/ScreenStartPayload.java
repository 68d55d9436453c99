/*
 * Carries a screen's title and start time, serialized as keys tit and t in that order; a null
 * title is written as JSON null, since the title is passed to JsonWriter without a check.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

class ScreenStartPayload extends Payload {
    private String tit;
    private long time;

    public ScreenStartPayload(String title, long time) {
        this.tit = title;
        this.time = time;
    }

    public long getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.tit;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("tit").value(this.tit);
        jsonWriter.name("t").value(this.time);
        jsonWriter.endObject();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.tit = title;
    }
}
