package com.medallia.digital.mobilesdk;

import android.app.Application;

/**
 * Stand-in for the feedback SDK's entry point (not served by any registry here): init and locale
 * calls succeed at once; no form engine exists, so showing a form reports an error.
 */
public class d0 {

    private static String apiToken;
    private static String locale;

    public static void a(Application application, String token, b0 callback) {
        apiToken = token;
        callback.onSuccess();
    }

    public static void a(String newLocale, u callback) {
        locale = newLocale;
        callback.onSuccess(newLocale);
    }

    public static void a(String formId, b0 callback) {
        callback.onError(new w(apiToken == null ? "not initialised" : "form " + formId + " not available"));
    }
}
