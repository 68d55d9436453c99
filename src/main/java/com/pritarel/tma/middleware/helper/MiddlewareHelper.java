/*
 * Renders an OkHttp request body as UTF-8 text by writing a rebuilt copy into an in-memory Okio
 * buffer.
 */
package com.pritarel.tma.middleware.helper;

import okhttp3.Request;

import okio.Buffer;

import java.io.IOException;

public class MiddlewareHelper {

    public static String bodyToString(final Request request){
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            e.printStackTrace();
            // Write failures yield this fixed text instead of an exception.
            return "can't convert to string";
        }
    }
}
