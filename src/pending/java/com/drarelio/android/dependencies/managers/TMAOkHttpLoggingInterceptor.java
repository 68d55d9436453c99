package com.drarelio.android.dependencies.managers;

import g2.a0;
import g2.b0;
import g2.c0;
import g2.d0;
import g2.g0.f.e_2;
import g2.s;
import g2.t;
import g2.u;
import g2.v;

import h2.f_2;
import h2.h_2;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * Passes every request through unchanged and, when a call name is found, hands the request and
 * response text to writeRequest and writeResponse.
 */
public class TMAOkHttpLoggingInterceptor implements u {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Counts the body as text when its sampled code points hold no control characters other than
     * whitespace, so tabs and newlines still pass. Running out of bytes mid-character returns
     * false.
     */
    private static boolean isPlaintext(f_2 buffer) {
        try {
            f_2 prefix = new f_2();
            // Samples at most 64 bytes; a 10-byte body samples all 10.
            long byteCount = buffer.m() < 64 ? buffer.m() : 64;
            buffer.a(prefix, 0, byteCount);
            // At most 16 code points are checked, and a shorter sample stops early.
            for (int i = 0; i < 16; i++) {
                if (prefix.o()) {
                    break;
                }
                int codePoint = prefix.l();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    @Override
    public c0 intercept(u.a chain) throws IOException {
        a0 request = chain.i();
        s headers = request.d();

        String soapAction = null;
        String extension = ".json";

        int length = headers.size();
        // When a header repeats, the last one wins for both the call name and the extension.
        for (int i = 0; i < length; i++) {
            String name = headers.c(i);
            String value = headers.d(i);

            if (name == null || value == null) {
                continue;
            }

            if ("SOAPAction".equalsIgnoreCase(name)) {
                soapAction = value;
            }

            if ("Content-Type".equalsIgnoreCase(name)) {
                // "xml" is tested first, so a type mentioning both gives ".xml"; any other type
                // keeps the earlier value, ".json" by default.
                if (value.contains("xml")) {
                    extension = ".xml";
                } else if (value.contains("json")) {
                    extension = ".json";
                }
            }
        }

        if (soapAction != null) {
            // Keeps the text after the last '/', so "ns/GetBooking" gives "GetBooking"; with no
            // '/' the index is -1 and the whole value is kept.
            soapAction = soapAction.substring(soapAction.lastIndexOf('/') + 1);
        } else {
            t url = request.h();
            if (url != null && url.j() != null) {
                soapAction = url.j().get(url.j().size() - 1);
            }
        }

        // Nothing is read or written when no call name was found.
        boolean logText = soapAction != null;
        if (logText) {
            String requestBodyString = "";
            b0 requestBodyObject = request.a();

            if (requestBodyObject != null) {
                f_2 buffer = new f_2();
                requestBodyObject.writeTo(buffer);

                Charset charset = UTF8;
                v contentType = requestBodyObject.contentType();
                if (contentType != null) {
                    charset = contentType.a(UTF8);
                }

                // A body that fails the text check is written as an empty string.
                if (isPlaintext(buffer)) {
                    requestBodyString = buffer.a(charset);
                }
            } else {
                // Without a body, the URL text is written in its place.
                t url = request.h();
                if (url != null) {
                    requestBodyString = url.toString();
                }
            }

            writeRequest(requestBodyString, soapAction, extension);
        }

        c0 response = chain.a(request);

        if (logText) {
            d0 responseBodyObject = response.a();
            long contentLength = responseBodyObject.b();

            if (e_2.a(response)) {
                h_2 source = responseBodyObject.d();
                source.b(Long.MAX_VALUE);

                f_2 buffer = source.j();
                Charset charset = UTF8;
                v contentType = responseBodyObject.c();
                if (contentType != null) {
                    // An unknown charset or a body that fails the text check returns the response
                    // without writing anything.
                    try {
                        charset = contentType.a(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        return response;
                    }
                }

                if (!isPlaintext(buffer)) {
                    return response;
                }

                // Only a length of exactly 0 skips writing; negative values still write.
                if (contentLength != 0) {
                    writeResponse(buffer.clone().a(charset), soapAction, extension);
                }
             }
        }

        return response;
    }

    private void writeRequest(String requestBodyString, String soapAction, String extension) {
        /**
         * Does nothing. This is just a place holder.
         */
    }

    private void writeResponse(String responseBodyString, String soapAction, String extension) {
        /**
         * Does nothing. This is just a place holder.
         */
    }
}
