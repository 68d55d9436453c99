/*
 * Holds one orientation reading as the string from DeviceOrientation.getOrientation plus a
 * timestamp, and writes them as JSON keys t and o; getOrientation turns the string back through
 * DeviceOrientation.valueOf.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

class OrientationPayload extends Payload {
    private String orientation;
    private long timestamp;

    /**
     * Leaves orientation null and timestamp 0 until they are set; a null orientation is written as
     * JSON null.
     */
    public OrientationPayload() {
    }

    public OrientationPayload(DeviceOrientation deviceOrientation) {
        this.orientation = deviceOrientation.getOrientation();
    }

    public DeviceOrientation getOrientation() {
        return DeviceOrientation.valueOf(this.orientation);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("t").value(this.timestamp);
        jsonWriter.name("o").value(this.orientation);
        jsonWriter.endObject();
    }

    public void setOrientation(DeviceOrientation deviceOrientation) {
        this.orientation = deviceOrientation.getOrientation();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * A null argument throws because getOrientation is called on it; the same holds for the
     * constructor and the setter.
     */
    public OrientationPayload withOrientation(DeviceOrientation deviceOrientation) {
        this.orientation = deviceOrientation.getOrientation();
        return this;
    }

    public OrientationPayload withTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
