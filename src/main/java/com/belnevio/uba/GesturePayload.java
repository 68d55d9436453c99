/*
 * Collects gestures grouped by key and serializes them with a base time and total count under keys
 * t, c and g, each gesture writing itself. withGesture runs under a static lock shared by every
 * instance; unlike the other with methods here it returns nothing, so it cannot be chained.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

class GesturePayload extends Payload {

    // Lock Object to use
    private static final Object LOCK = new Object();

    private long time;
    private volatile int count;

    private Map<String, Vector<UbaGesture>> gesturesByKey = new HashMap<>();


    public GesturePayload() {

    }

    public long getTime() {
        return time;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter writer) throws IOException {
        writer.beginObject();

        writer.name("t").value(time);
        writer.name("c").value(count);

        if (gesturesByKey != null && !gesturesByKey.isEmpty()) {
            writer.name("g");
            writer.beginObject();
            for (Map.Entry<String, Vector<UbaGesture>> entry : gesturesByKey.entrySet()) {
                String key = entry.getKey();
                Vector<UbaGesture> gestures = entry.getValue();
                writer.name(key);
                writer.beginArray();
                for (UbaGesture gesture : gestures) {
                    gesture.serializeToJsonWriter(writer);
                }
                writer.endArray();
            }
            writer.endObject();
        }
        writer.endObject();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void withGesture(String key, UbaGesture gesture) {
        synchronized (LOCK) {
            // The first gesture's start time becomes the base; every stored gesture, the first
            // included, is handed that base through updateTimeWithOffset before it is added.
            if (gesturesByKey.isEmpty()) {
                this.time = gesture.getStartTime();
            }

            Vector<UbaGesture> gestures = this.gesturesByKey.get(key);
            gestures = gestures != null ? gestures : new Vector<>();
            gesture.updateTimeWithOffset(this.time);
            gestures.add(gesture);
            this.gesturesByKey.put(key, gestures);

            // Counts every gesture, including repeats on one key.
            this.count++;
        }
    }

    /**
     * Replaces the base time without calling updateTimeWithOffset again on gestures already
     * stored.
     */
    public GesturePayload withTime(long time) {
        this.time = time;
        return this;
    }
}
