/*
 * Signs each outgoing OkHttp request: the request body is read as UTF-8 text and passed to the
 * signing component held by the application instance, and the result, decoded as UTF-8, is sent in
 * a "wToken" header. Read or signing failures are logged and give an empty token, so the request
 * still proceeds.
 */
package com.drarelio.android.dependencies.managers;

import com.alibaba.wireless.security.jaq.avmp.IJAQAVMPSignComponent;
import com.drarelio.android.HKApplication;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;

import okio.Buffer;

import logging.AppLogger;

import java.io.IOException;

public class AliTokenInterceptor implements Interceptor {

    /**
     * Copies the body into an in-memory buffer. A write failure yields "" instead of an exception,
     * so that body is signed as empty text.
     */
    private String bodyToString(final RequestBody request) {
        Buffer buffer = new Buffer();
        String summary;
        try {
            if (request != null) {
                request.writeTo(buffer);
                summary = buffer.readUtf8();
            } else {
                summary = "";
            }
        } catch (IOException ex) {
            summary = "";
            AppLogger.log(ex);
        } finally {
            buffer.close();
        }
        return summary;
    }

    private String getAlibabaToken(String data) {
        String wToken = "";
        final IJAQAVMPSignComponent jaqInstance = HKApplication.getInstance().getAliSecurityInstance();
        try {
            // A request without a body passes null to the signer rather than empty bytes.
            byte[] bytes = jaqInstance.avmpSign(3, data != null ?
                    data.getBytes("UTF-8") : null);
            // Any exception from signing or decoding leaves wToken as "".
            wToken = new String(bytes, "UTF-8");
        } catch (Exception ex) {
            AppLogger.log(ex);
        }
        return wToken;
    }

    private boolean isBlockPath(final Request request) {
        String path = request.url().encodedPath();
        return (path.contains("login") || path.contains("availability"));
    }

    @Override
    public Response intercept(final Interceptor.Chain chain)
            throws IOException {
        Request original = chain.request();
        if (original != null) {
            String token = getAlibabaToken(original.body() != null ?
                    bodyToString(original.body()) : null);
            Request.Builder builder = original.newBuilder();
            // header() replaces any existing wToken value instead of adding a second one.
            builder.header("wToken", token);
            original = builder.build();
        }

        return chain.proceed(original);
    }
}
