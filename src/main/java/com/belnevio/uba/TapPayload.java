/*
 * Gathers taps per key into Vector lists, keeping the first tap's start time as the payload's
 * start and a running tap count. withTap changes the HashMap under a static lock shared by all
 * instances, and serializeToJsonWriter writes t, c and overlay_detected, then, when taps exist, a
 * tp object in which each tap writes itself into its key's array.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

class TapPayload extends Payload {
    private static final Object LOCK = new Object();
    private boolean overlayDetected = false;
    private long startTime;
    private volatile int tapCount;
    private final Map<String, Vector<UbaTap>> tapsByKey = new HashMap();

    public TapPayload() {
    }

    public long getTime() {
        return this.startTime;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("t").value(this.startTime);
        jsonWriter.name("c").value((long) this.tapCount);
        // overlay_detected is always written and stays false unless withOverlayDetected set it.
        jsonWriter.name("overlay_detected").value(this.overlayDetected);
        if (!(this.tapsByKey == null || this.tapsByKey.isEmpty())) {
            jsonWriter.name("tp");
            jsonWriter.beginObject();
            for (Map.Entry<String, Vector<UbaTap>> entry : this.tapsByKey.entrySet()) {
                jsonWriter.name(entry.getKey());
                jsonWriter.beginArray();
                for (UbaTap tap : entry.getValue()) {
                    tap.serializeToJsonWriter(jsonWriter);
                }
                jsonWriter.endArray();
            }
            jsonWriter.endObject();
        }
        jsonWriter.endObject();
    }

    public void setTime(long time) {
        this.startTime = time;
    }

    public void withOverlayDetected(boolean overlayDetected) {
        this.overlayDetected = overlayDetected;
    }

    // Stores the tap with its times made relative to the first tap's start.
    public void withTap(String key, UbaTap ubaTap) {
        synchronized (LOCK) {
            // startTime is captured before the offset is applied, so a first tap starting at 5000
            // becomes the baseline, and a later tap starting at 5300 is offset against 5000.
            if (this.tapsByKey.isEmpty()) {
                this.startTime = ubaTap.getStartTime();
            }
            Vector vector = (Vector) this.tapsByKey.get(key);
            if (vector == null) {
                vector = new Vector();
            }
            ubaTap.updateTimeWithOffset(this.startTime);
            vector.add(ubaTap);
            this.tapsByKey.put(key, vector);
            this.tapCount++;
        }
    }

    public TapPayload withTime(long time) {
        this.startTime = time;
        return this;
    }
}
