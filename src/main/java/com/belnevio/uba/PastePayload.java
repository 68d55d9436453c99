/*
 * Collects paste events per key: addPaste stores each paste's offset in milliseconds from the
 * first recorded paste and increments a count, all under a static lock shared across instances.
 * serializeToJsonWriter writes the start time as t, the count as c and, when any exist, the
 * per-key offset lists under p.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

class PastePayload extends Payload {
    private static final Object lock = new Object();
    private volatile int pasteCount;
    private Map<String, Vector<Long>> pasteTimings;
    private long startTime;

    public PastePayload() {
        this.pasteTimings = new ConcurrentHashMap();
    }

    // Records the paste time relative to the first paste.
    public PastePayload addPaste(String key) {
        synchronized (lock) {
            long currentTimeMillis = System.currentTimeMillis();
            // Only the first paste sets startTime, so pastes at 2000 and 2600 ms record offsets 0
            // and 600 under their keys.
            if (this.pasteTimings.isEmpty()) {
                this.startTime = currentTimeMillis;
            }
            long elapsed = currentTimeMillis - this.startTime;
            Vector vector = (Vector) this.pasteTimings.get(key);
            if (vector == null) {
                vector = new Vector();
            }
            vector.add(Long.valueOf(elapsed));
            this.pasteTimings.put(key, vector);
            this.pasteCount++;
        }
        return this;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("t").value(this.startTime);
        jsonWriter.name("c").value((long) this.pasteCount);
        // The p object is skipped entirely when no paste was recorded, and c is then 0.
        if (!(this.pasteTimings == null || this.pasteTimings.isEmpty())) {
            jsonWriter.name("p");
            jsonWriter.beginObject();
            for (Map.Entry<String, Vector<Long>> entry : this.pasteTimings.entrySet()) {
                jsonWriter.name(entry.getKey());
                jsonWriter.beginArray();
                for (Long timing : entry.getValue()) {
                    jsonWriter.value(timing.longValue());
                }
                jsonWriter.endArray();
            }
            jsonWriter.endObject();
        }
        jsonWriter.endObject();
    }
}
