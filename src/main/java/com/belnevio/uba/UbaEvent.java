/*
 * Wraps one Payload with its event type, page id, session ids, timestamp and user-generated flag,
 * set through setters or chainable with-methods. serializeToJsonWriter nests the payload's own
 * JSON under pay, then adds a fixed version 1, the type's serialized form, the page id and
 * location, the session ids, the timestamp, the fixed platform value and the flag.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

class UbaEvent {
    private static final String plat = "a";
    private static final int version = 1;
    private String bsid;
    private boolean isUserGenerated;
    private String location;
    private Payload pay;
    private long pid;
    private String sid;
    private long timestamp;
    private EventType type;

    /**
     * Strings start empty and numbers at 0, but pay and type stay null, so both must be set before
     * serializeToJsonWriter, or it throws a NullPointerException.
     */
    public UbaEvent() {
        this.location = "";
        this.pid = 0;
        this.sid = "";
        this.bsid = "";
        this.timestamp = 0;
        this.isUserGenerated = false;
    }

    public boolean getIsUserGenerated() {
        return this.isUserGenerated;
    }

    public long getPageId() {
        return this.pid;
    }

    public Payload getPayload() {
        return this.pay;
    }

    public String getSessionId() {
        return this.sid;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public EventType getType() {
        return this.type;
    }

    public String getUbaSessionId() {
        return this.bsid;
    }

    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        // The pay name is written first so that the payload's serializer supplies its value.
        jsonWriter.name("pay");
        this.pay.serializeToJsonWriter(jsonWriter);
        jsonWriter.name("v").value(1);
        jsonWriter.name("type").value(this.type.getSerialized());
        jsonWriter.name("pid").value(this.pid);
        jsonWriter.name("loc").value(this.location);
        // sid is left out when null, while a null bsid is still written, as JSON null.
        if (this.sid != null) {
            jsonWriter.name("sid").value(this.sid);
        }
        jsonWriter.name("bsid").value(this.bsid);
        jsonWriter.name("ts").value(this.timestamp);
        jsonWriter.name("plat").value(plat);
        jsonWriter.name("u").value(this.isUserGenerated);
        jsonWriter.endObject();
    }

    public void setIsUserGenerated(boolean isUserGenerated) {
        this.isUserGenerated = isUserGenerated;
    }

    /**
     * location is always the decimal form of the page id, so page id 42 writes pid 42 and loc
     * "42"; withPageId keeps the same pairing.
     */
    public void setPageId(long pageId) {
        this.pid = pageId;
        this.location = String.valueOf(pageId);
    }

    public void setPayload(Payload payload) {
        this.pay = payload;
    }

    public void setSessionId(String sessionId) {
        this.sid = sessionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(EventType eventType) {
        this.type = eventType;
    }

    public void setUbaSessionId(String ubaSessionId) {
        this.bsid = ubaSessionId;
    }

    public UbaEvent withIsUserGenerated(boolean isUserGenerated) {
        this.isUserGenerated = isUserGenerated;
        return this;
    }

    public UbaEvent withPageId(long pageId) {
        this.pid = pageId;
        this.location = String.valueOf(pageId);
        return this;
    }

    public UbaEvent withPayload(Payload payload) {
        this.pay = payload;
        return this;
    }

    public UbaEvent withSessionId(String sessionId) {
        this.sid = sessionId;
        return this;
    }

    public UbaEvent withTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public UbaEvent withType(EventType eventType) {
        this.type = eventType;
        return this;
    }

    public UbaEvent withUbaSessionId(String ubaSessionId) {
        this.bsid = ubaSessionId;
        return this;
    }
}
