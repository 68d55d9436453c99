package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

/**
 * A part of an event payload that writes itself as one JSON value.
 */
interface SerializeToJson {
    void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException;
}
