package com.pritarel.tma.android.shared.lib.helper.gson;

import app.core.shared.lib.util.helper.log.AppLogger;

import e.f.b.j_2;
import e.f.b.k_2;
import e.f.b.l;
import e.f.b.q;
import e.f.b.r;
import e.f.b.s;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date adapter used for both directions. Dates are written as epoch milliseconds, but read either
 * as milliseconds or as "yyyy-MM-dd'T'HH:mm:ssZ" text.
 */
public final class GsonDateAdapter implements k_2<Date>, s<Date> {

    /**
     * Locale.US and UTC pin the parse result to the text alone, whatever the device settings. Z
     * expects a numeric offset such as +0000 or -0800.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public GsonDateAdapter() {

    }


    @Override
    public l serialize(Date param, Type type, r jsonSerializationContext) {
        // Writes milliseconds rather than the pattern text. A null date serializes to null.
        return param == null ? null : new q(param.getTime());
    }

    /**
     * Conversion failures are logged and turn into a null date.
     */
    private Date dateFromMillis(l json) {
        try {
            Long millis = json.i();
            return new Date(millis);
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }

    }

    @Override
    public Date deserialize(l json, Type type, j_2 jsonDeserializationContext) {
        if (json != null && json.o()) {

            String dataString = json.j();
            if (dataString == null) return null;

            // Numeric values are epoch milliseconds, anything else is a formatted date
            if (json.h().x()) {
                return dateFromMillis(json);
            }

            return parseDate(json.j());
        } else return null;
    }

    /**
     * An unparseable string is logged and yields null instead of failing the whole document.
     */
    private Date parseDate(String dateString) {
        try {
            return dateFormat.parse(dateString);
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }
}
