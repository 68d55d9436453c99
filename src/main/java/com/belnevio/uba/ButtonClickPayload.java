/*
 * Collects button clicks grouped by key, each stored with its x and y and a millisecond offset
 * from the first click, and serializes them with a total count under JSON keys t, c and b.
 * withClick runs under a static lock shared by every instance, and the map is a ConcurrentHashMap.
 * setTime and withTime replace the base time without adjusting offsets already stored.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

class ButtonClickPayload extends Payload {

    // Lock Object to use
    private static final Object LOCK = new Object();

    private long time;
    private volatile int count;

    private Map<String, Vector<ButtonClick>> clicksByKey = new ConcurrentHashMap<>();

    public ButtonClickPayload(){

    }

    public long getTime() {
        return time;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter writer) throws IOException {
        writer.beginObject();

        writer.name("t").value(time);
        writer.name("c").value(count);

        // Key b is left out when no click has been recorded.
        if (clicksByKey != null && !clicksByKey.isEmpty()) {
            writer.name("b");
            writer.beginObject();
            for (Map.Entry<String, Vector<ButtonClick>> entry : clicksByKey.entrySet()) {
                String key = entry.getKey();
                Vector<ButtonClick> gesturesForKey = entry.getValue();
                writer.name(key);
                writer.beginArray();
                for (ButtonClick gesture : gesturesForKey) {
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

    public ButtonClickPayload withClick(String key, int x, int y)
    {
        synchronized (LOCK) {
            long timestamp = System.currentTimeMillis();
            // The first click into an empty map sets the base; e.g. clicks at 5000 and 5300 are
            // stored with t 0 and 300.
            if (clicksByKey.isEmpty()) {
                this.time = timestamp;
            }

            timestamp -= this.time;

            Vector<ButtonClick> gestures = this.clicksByKey.get(key);
            gestures = gestures != null ? gestures : new Vector<>();
            ButtonClick click = new ButtonClick(timestamp, x, y);
            gestures.add(click);
            this.clicksByKey.put(key, gestures);

            // Counts every click, including repeats on one key.
            this.count++;

            return this;
        }
    }

    public ButtonClickPayload withTime(long time) {
        this.time = time;
        return this;
    }

    /**
     * One click: its offset from the base time and its coordinates, written as an object with keys
     * t, x and y.
     */
    public static class ButtonClick {
        private long time;
        private int x;
        private int y;

        public ButtonClick(long time, int x, int y){
            this.time = time;
            this.x = x;
            this.y = y;
        }

        public void serializeToJsonWriter(JsonWriter writer) throws IOException {
            writer.beginObject();
            writer.name("t").value(this.time);
            writer.name("x").value(this.x);
            writer.name("y").value(this.y);
            writer.endObject();
        }
    }
}
