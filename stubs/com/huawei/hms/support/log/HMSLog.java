package com.huawei.hms.support.log;

import android.util.Log;

/** Stand-in for HMS Core's log (Huawei Mobile Services are not on this build's registries). */
public final class HMSLog {
    private HMSLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
