/*
 * Logs each HTTP exchange's text under a name and extension taken from the request. The name is
 * the part of a SOAPAction header after its last slash, or else the last URL path segment, and the
 * extension is ".xml" or ".json" from Content-Type. Before the call proceeds, the request body, or
 * the URL if there is none, goes to writeRequest. Afterwards the fully buffered response body goes
 * to writeResponse. isPlaintext gates both so that binary bodies are skipped, and the request and
 * response passed on are the objects received.
 */
package com.drarelio.android.dependencies.managers;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public class TMAOkHttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Decodes at most 16 code points from at most the first 64 bytes, which are copied so the
     * caller's buffer is not consumed. A control character other than whitespace (NUL, say) means
     * binary, while tab and newline pass. A multibyte sequence cut off at the end of the copy
     * throws EOFException, which also counts as binary. An empty buffer counts as text.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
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
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();

        String soapAction = null;
        String extension = ".json";

        int length = headers.size();
        for (int i = 0; i < length; i++) {
            String name = headers.name(i);
            String value = headers.value(i);

            if (name == null || value == null) {
                continue;
            }

            if ("SOAPAction".equalsIgnoreCase(name)) {
                soapAction = value;
            }

            // "xml" is tested first, so "application/soap+xml" gives ".xml"; a type with neither
            // word keeps the previous value.
            if ("Content-Type".equalsIgnoreCase(name)) {
                if (value.contains("xml")) {
                    extension = ".xml";
                } else if (value.contains("json")) {
                    extension = ".json";
                }
            }
        }

        if (soapAction != null) {
            // "ns/Service/GetFlights" gives "GetFlights"; with no slash lastIndexOf is -1, so the
            // whole value is kept.
            soapAction = soapAction.substring(soapAction.lastIndexOf('/') + 1);
        } else {
            HttpUrl url = request.url();
            if (url != null && url.pathSegments() != null) {
                soapAction = url.pathSegments().get(url.pathSegments().size() - 1);
            }
        }

        boolean logText = soapAction != null;
        if (logText) {
            String requestBodyString = "";
            RequestBody requestBodyObject = request.body();

            if (requestBodyObject != null) {
                Buffer buffer = new Buffer();
                // Serializes into a local buffer, so reading it below leaves the request's own
                // body intact for chain.proceed.
                requestBodyObject.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBodyObject.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                if (isPlaintext(buffer)) {
                    requestBodyString = buffer.readString(charset);
                }
            } else {
                HttpUrl url = request.url();
                if (url != null) {
                    requestBodyString = url.toString();
                }
            }

            writeRequest(requestBodyString, soapAction, extension);
        }

        Response response = chain.proceed(request);

        if (logText) {
            ResponseBody responseBodyObject = response.body();
            // contentLength is -1 when unknown, and only an exact 0 skips logging below.
            long contentLength = responseBodyObject.contentLength();

            if (HttpHeaders.hasBody(response)) {
                BufferedSource source = responseBodyObject.source();
                // Pulls the whole body into the source's own buffer, which the caller reads later,
                // so the text is taken from a clone.
                source.request(Long.MAX_VALUE);

                Buffer buffer = source.getBuffer();
                Charset charset = UTF8;
                MediaType contentType = responseBodyObject.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        return response;
                    }
                }

                if (!isPlaintext(buffer)) {
                    return response;
                }

                if (contentLength != 0) {
                    writeResponse(buffer.clone().readString(charset), soapAction, extension);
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
