/*
 * Converts between java.util.Date and JSON for Gson. Dates are written as a number of epoch
 * milliseconds. When reading, a JSON number is taken as epoch milliseconds, and any other
 * primitive is parsed as text in the form yyyy-MM-ddTHH:mm:ss plus a numeric offset. A value that
 * can't be read is logged and becomes null rather than throwing.
 */
package com.pritarel.tma.android.shared.lib.helper.gson;

import logging.AppLogger;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class GsonDateAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {

    /**
     * One formatter is shared by every instance and thread. SimpleDateFormat is not thread-safe,
     * so parseDate locks on it. The Z in the pattern reads an offset such as +0000, so the offset
     * written in the string decides the instant.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public GsonDateAdapter() {

    }


    @Override
    public JsonElement serialize(Date param, Type type, JsonSerializationContext jsonSerializationContext) {
        return param == null ? null : new JsonPrimitive(param.getTime());
    }

    private Date dateFromMillis(JsonElement json) {
        try {
            Long millis = json.getAsLong();
            return new Date(millis);
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }

    }

    @Override
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // A null element, a JSON object or a JSON array yields null without logging. Only
        // primitives are examined.
        if (json != null && json.isJsonPrimitive()) {

            String dataString = json.getAsString();
            if (dataString == null) return null;

            // Numeric values are epoch milliseconds, anything else is a formatted date
            if (json.getAsJsonPrimitive().isNumber()) {
                return dateFromMillis(json);
            }

            return parseDate(json.getAsString());
        } else return null;
    }

    private Date parseDate(String dateString) {
        try {
            // The lock covers only the parse call, so concurrent deserializations wait for each
            // other just during parsing.
            synchronized (dateFormat) {
                return dateFormat.parse(dateString);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }
}
