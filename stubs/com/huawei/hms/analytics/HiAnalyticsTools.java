package com.huawei.hms.analytics;

/** Stand-in for the HMS analytics SDK's tools: turns on logging of the events it records. */
public class HiAnalyticsTools {
    static boolean logEnabled;

    public static void enableLog() {
        logEnabled = true;
    }
}
