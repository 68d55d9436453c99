/*
 * Wraps a batch of events with a timestamp and an optional id, writing them as one JSON object.
 * The object holds the fixed version 1, the timestamp, "utok" only when an id was set, and a
 * "payload" array with each event's own serialization.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.List;

class UbaPayload {
    private static final int version = 1;
    private List<UbaEvent> payload;
    private long timestamp;
    private String ubaId = null;

    public UbaPayload() {
    }

    public List<UbaEvent> getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void serializeToJsonWriter(JsonWriter writer) throws IOException {
        writer.beginObject();

        writer.name("v").value(version);
        writer.name("timestamp").value(timestamp);

        // A null id omits the key entirely rather than writing a JSON null.
        if (ubaId != null) {
            writer.name("utok").value(ubaId);
        }

        // payload
        writer.name("payload");
        writer.beginArray();

        // The list must be set before serializing, and events are written in list order.
        for (UbaEvent obj : payload) {
            obj.serializeToJsonWriter(writer);
        }

        writer.endArray();

        writer.endObject();
    }

    public void setPayload(List<UbaEvent> payload) {
        this.payload = payload;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public UbaPayload withPayload(List<UbaEvent> payload) {
        this.payload = payload;
        return this;
    }

    public UbaPayload withTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public UbaPayload withUbaId(String ubaId) {
        this.ubaId = ubaId;
        return this;
    }
}
