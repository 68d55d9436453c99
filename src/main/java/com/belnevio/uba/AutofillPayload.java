/*
 * Collects autofill events grouped by key, storing each as a millisecond offset from the first
 * event's time, and serializes them with a total count and an optional list of prefilled inputs.
 * addAutofill runs under a static lock shared by every instance, and the map is a
 * ConcurrentHashMap.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

class AutofillPayload extends Payload {

    // Lock Object to use
    private static final Object lock = new Object();

    private long time;
    private volatile int count;

    private List<String> prefills;

    private final Map<String, Vector<Long>> timesByKey = new ConcurrentHashMap<>();

    public AutofillPayload(){ }

    public AutofillPayload addAutofill(String key)
    {
        synchronized (lock) {
            long timestamp = System.currentTimeMillis();
            // Only an empty map sets the base time, so the first event stores 0; e.g. a first call
            // at 1000 and a later one at 1250 store 0 and 250.
            if (timesByKey.isEmpty()) {
                this.time = timestamp;
            }

            timestamp -= this.time;

            Vector<Long> values = this.timesByKey.get(key);
            values = values != null ? values : new Vector<>();
            values.add(timestamp);
            this.timesByKey.put(key, values);

            // Counts every call, so repeated events on one key each add one.
            this.count++;

            return this;
        }
    }

    @Override
    public void serializeToJsonWriter(JsonWriter writer) throws IOException {
        writer.beginObject();

        writer.name("t").value(time);
        writer.name("c").value(count);

        // Key p is written only for a non-empty prefill list, and key a below only once an
        // autofill has been added.
        if (prefills != null && !prefills.isEmpty()){
            writer.name("p");
            writer.beginArray();
            for (String prefill : prefills){
                writer.value(prefill);
            }
            writer.endArray();
        }


        if (timesByKey != null && !timesByKey.isEmpty()) {
            writer.name("a");
            writer.beginObject();
            for (Map.Entry<String, Vector<Long>> entry : timesByKey.entrySet()) {
                String key = entry.getKey();
                Vector<Long> values = entry.getValue();
                writer.name(key);
                writer.beginArray();
                for (long value : values) {
                    writer.value(value);
                }
                writer.endArray();
            }
            writer.endObject();
        }
        writer.endObject();
    }

    public AutofillPayload withPrefill(List<String> prefills){
        // Copies the given list, so later changes to the caller's list do not reach the output.
        this.prefills = new Vector<>(prefills);
        return this;
    }

}
