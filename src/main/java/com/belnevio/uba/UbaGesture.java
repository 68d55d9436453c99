/*
 * Summarizes one motion gesture, built from a start point, intermediate moves and an end point,
 * into statistics and writes them as JSON. startGesture seeds the minima, maxima and start fields,
 * and addMotionEvent folds in each intermediate point. endGesture folds in the last point and
 * computes the averages, the straight-line distance and the bounding box. The calls must come in
 * that order on a fresh object, because count and the sums are only ever added to.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

class UbaGesture implements SerializeToJson {
    /**
     * Floor for the distance threshold in shouldTrack, whatever limit the caller passes.
     */
    private static final float MINIMUM_LIMIT = 4.0f;
    private long st;
    private long et;
    private float[] bb = new float[4];
    private float sx;
    private float sy;
    private float ex;
    private float ey;
    private float mnp;
    private float mxp;
    private float mnf;
    private float mxf;
    private float mn;
    private float mx;
    private float fd;
    private float sd;
    private float ap;
    private float af;
    private float a;
    private long count;

    /**
     * Working state between calls: the previous point for step distances, the running bounding
     * box, and the sums of p and f for the averages.
     */
    private float prevX;
    private float prevY;
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;
    private float sumP;
    private float sumF;

    public UbaGesture() {
    }

    public void addMotionEvent(float x, float y, float p, float f) {
        count++;

        mnp = Math.min(mnp, p);
        mxp = Math.max(mxp, p);

        sumP += p;

        mnf = Math.min(mnf, f);
        mxf = Math.max(mxf, f);

        sumF += f;

        float ax = Math.abs(x - prevX);
        float ay = Math.abs(y - prevY);

        // Euclidean length of the step from the previous point. fd sums these steps, while mn and
        // mx keep the shortest and longest.
        double distance = Math.sqrt(Math.pow(ax, 2f) + Math.pow(ay, 2f));

        fd += distance;

        mn = (float) Math.min(mn, distance);
        mx = (float) Math.max(mx, distance);

        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);

        prevX = x;
        prevY = y;
    }

    public void endGesture(float x, float y, float p, float f, long timestamp) {
        count++;
        et = timestamp;

        mnp = Math.min(mnp, p);
        mxp = Math.max(mxp, p);

        sumP += p;

        // Averages divide by every point, including the start; p values 1, 2 and 3 over three
        // calls give ap 2.
        ap = sumP / count;

        mnf = Math.min(mnf, f);
        mxf = Math.max(mxf, f);

        sumF += f;
        af = sumF / count;

        float ax = Math.abs(x - prevX);
        float ay = Math.abs(y - prevY);


        double distance = Math.sqrt(Math.pow(ax, 2f) + Math.pow(ay, 2f));

        fd += distance;

        mn = (float) Math.min(mn, distance);
        mx = (float) Math.max(mx, distance);


        // a divides fd by the number of points, not steps. Start (0,0), move (3,4), end (6,8)
        // gives fd 10, count 3, a about 3.33, sd 10 and bb [0, 0, 6, 8].
        a = fd / count;

        ex = x;
        ey = y;
        // sd is the straight distance from start to end, so it never exceeds fd; a path that
        // returns to its start has sd 0.
        double faxy = Math.pow(Math.abs(sx - ex), 2f);
        double fayx = Math.pow(Math.abs(sy - ey), 2f);
        sd = (float) Math.sqrt(faxy + fayx);

        minX = Math.min(minX, x);
        minY = Math.min(minY, y);
        maxX = Math.max(maxX, x);
        maxY = Math.max(maxY, y);

        // bb is written only here, so it stays all zeros until endGesture runs.
        bb[0] = minX;
        bb[1] = minY;
        bb[2] = maxX;
        bb[3] = maxY;
    }

    public long getStartTime() {
        return st;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();

        jsonWriter.name("st").value(st);
        jsonWriter.name("et").value(et);

        jsonWriter.name("sx").value(sx);
        jsonWriter.name("sy").value(sy);
        jsonWriter.name("ex").value(ex);
        jsonWriter.name("ey").value(ey);

        jsonWriter.name("bb");
        jsonWriter.beginArray();
        jsonWriter.value(bb[0]);
        jsonWriter.value(bb[1]);
        jsonWriter.value(bb[2]);
        jsonWriter.value(bb[3]);
        jsonWriter.endArray();

        jsonWriter.name("mnp").value(mnp);
        jsonWriter.name("mxp").value(mxp);
        jsonWriter.name("ap").value(ap);

        jsonWriter.name("mnf").value(mnf);
        jsonWriter.name("mxf").value(mxf);
        jsonWriter.name("af").value(af);

        jsonWriter.name("mn").value(mn);
        jsonWriter.name("mx").value(mx);
        jsonWriter.name("a").value(a);
        jsonWriter.name("fd").value(fd);
        jsonWriter.name("sd").value(sd);

        jsonWriter.name("c").value(count);

        jsonWriter.endObject();
    }

    /**
     * True when the total path length reaches the larger of limit and 4; limit 2 needs fd of at
     * least 4, and limit 10 needs fd of at least 10.
     */
    public boolean shouldTrack(float limit) {
        return fd >= Math.max(limit, MINIMUM_LIMIT);
    }

    public void startGesture(float x, float y, float p, float f, long timestamp) {
        count++;
        st = timestamp;

        mnp = p;
        mxp = p;
        ap = p;
        sumP += p;

        mnf = f;
        mxf = f;
        af = f;
        sumF += f;


        sx = x;
        sy = y;

        // Sentinels chosen so the first step distance replaces both values.
        mn = Float.MAX_VALUE;
        mx = -1f;

        minX = x;
        minY = y;

        maxX = x;
        maxY = y;

        prevX = x;
        prevY = y;
    }

    /**
     * Turns absolute times into distances from offset; st 1500 with offset 1000 becomes 500. abs
     * also makes a time before offset positive.
     */
    public void updateTimeWithOffset(long offset) {
        st = Math.abs(st - offset);
        et = Math.abs(et - offset);
    }
}
