package com.huawei.hms.analytics;

import android.content.Context;

/** Stand-in for the HMS analytics SDK (not served by any registry here): one instance per process. */
public class HiAnalytics {
    private static HiAnalyticsInstance instance;

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
