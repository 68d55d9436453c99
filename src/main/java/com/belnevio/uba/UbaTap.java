/*
 * Records one touch from startTap, through addMotionEvent calls, to endTap. It keeps the start
 * position, the times, the point count and the largest p and f values, and writes them as JSON.
 * shouldTrack then decides whether the touch stayed close enough to its start.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

class UbaTap implements SerializeToJson {
    private static final float MINIMUM_LIMIT = 4.0f;
    private long st;
    private long et;
    private float x;
    private float y;
    private float p;
    private float f;
    private long count;
    private float endX;
    private float endY;

    public UbaTap() {
    }

    public void addMotionEvent(float x, float y, float p, float f) {
        count++;

        // p and f start at 0, so the stored maxima are never below 0.
        this.p = Math.max(this.p, p);
        this.f = Math.max(this.f, f);

        endX = x;
        endY = y;
    }

    public void endTap(float x, float y, float p, float f, long timestamp) {
        count++;
        et = timestamp;

        this.p = Math.max(this.p, p);
        this.f = Math.max(this.f, f);
        endX = x;
        endY = y;
    }

    public long getStartTime() {
        return st;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();

        jsonWriter.name("st").value(st);
        jsonWriter.name("et").value(et);
        jsonWriter.name("x").value(x);
        jsonWriter.name("y").value(y);
        jsonWriter.name("p").value(p);
        jsonWriter.name("f").value(f);
        jsonWriter.name("c").value(count);

        jsonWriter.endObject();
    }

    /**
     * Compares the start-to-end distance against the larger of maxDistance and 4. Start (10,10)
     * and end (13,14) are 5 apart, so maxDistance 3 gives false and maxDistance 6 gives true.
     */
    public boolean shouldTrack(float maxDistance) {
        float ax = Math.abs(x - endX);
        float ay = Math.abs(y - endY);


        double distance = Math.sqrt(Math.pow(ax, 2f) + Math.pow(ay, 2f));

        return distance < Math.max(maxDistance, MINIMUM_LIMIT);
    }

    public void startTap(float x, float y, float p, float f, long timestamp) {
        count++;
        st = timestamp;

        this.p = Math.max(this.p, p);
        this.f = Math.max(this.f, f);

        this.x = x;
        this.y = y;
        this.endX = x;
        this.endY = y;
    }

    /**
     * abs of the difference from offset; st 1500 with offset 1000 becomes 500.
     */
    public void updateTimeWithOffset(long offset) {
        st = Math.abs(st - offset);
        et = Math.abs(et - offset);
    }
}
