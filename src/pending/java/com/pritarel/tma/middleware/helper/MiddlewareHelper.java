package com.pritarel.tma.middleware.helper;

import g2.a0;

import h2.f_2;

import java.io.IOException;

public class MiddlewareHelper {

    /**
     * On IOException this returns a fixed message instead of throwing; other exceptions still
     * propagate.
     */
    public static String bodyToString(final a0 request){
        try {
            final a0 copy = request.g().a();
            final f_2 buffer = new f_2();
            copy.a().writeTo(buffer);
            return buffer.v();
        } catch (final IOException e) {
            e.printStackTrace();
            return "can't convert to string";
        }
    }
}
