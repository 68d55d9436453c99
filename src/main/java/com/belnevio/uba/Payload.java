package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

/**
 * The body of one UBA event: each kind writes its own fields into the event's JSON.
 */
public abstract class Payload {
    public abstract void serializeToJsonWriter(JsonWriter writer) throws IOException;
}
