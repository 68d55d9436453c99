/*
 * Payload holding one long time value, set by either constructor, setTime or the chaining
 * withTime, and written as a JSON object whose only key is t.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

class AppMinimizePayload extends Payload {

    private long time;

    /**
     * Leaves time at 0 until it is set.
     */
    public AppMinimizePayload(){}

    public AppMinimizePayload(long time){
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("t").value(time);
        writer.endObject();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public AppMinimizePayload withTime(long time){
        this.time = time;
        return this;
    }
}
