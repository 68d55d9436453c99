/*
 * Keeps a bounded queue of errors, each timed as a millisecond offset from the payload timestamp,
 * and serializes them with the running error count under keys t, c and e. withError goes through
 * the synchronized addError, which substitutes text for a null message, drops the oldest entry
 * once 50 are held, and truncates long messages.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

class ErrorPayload extends Payload {

    public static class UbaError {

        private static final int MAX_MESSAGE_LENGTH = 255;

        private String message;
        private int code;
        private long time;

        public UbaError(long time, int code, String message){
            // Keeps at most the first 255 characters; a 300-character message is cut to 255,
            // shorter ones pass unchanged.
            this.message = message.substring(0, Math.min(message.length(), MAX_MESSAGE_LENGTH));
            this.code = code;
            this.time = time;
        }
    }

    private static final int MAX_ERRORS = 50;

    private long count;
    private long timestamp;

    private Queue<UbaError> errors;

    public ErrorPayload(){
        timestamp = System.currentTimeMillis();
        errors = new LinkedList<>();
    }

    private synchronized void addError(int code, String message){

        if (message == null)
            message = "null message";

        long realTimestamp = System.currentTimeMillis();

        long time = realTimestamp - timestamp;
        // count covers every error ever added, so after 60 errors c is 60 while only the last 50
        // are listed.
        count += 1;

        // we have a full queue, remove the head so we don't exceed it.
        if (errors.size() >= MAX_ERRORS){
            errors.remove();
        }
        errors.add(new UbaError(time, code, message));
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("t").value(timestamp);
        writer.name("c").value(count);
        writer.name("e");
        writer.beginArray();
        for (UbaError error : errors){
            writer.beginObject();
            writer.name("m").value(error.message);
            writer.name("c").value(error.code);
            writer.name("t").value(error.time);
            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
    }

    public ErrorPayload withError(int code, String message){
        addError(code, message);
        return this;
    }

    /**
     * Changing the timestamp later does not shift offsets already stored.
     */
    public ErrorPayload withTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
