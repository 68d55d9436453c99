package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the HMS analytics client: nothing is sent anywhere; events, the user id and the
 * open page are kept here (and logged once enableLog was called).
 */
public class HiAnalyticsInstance {
    private static final String TAG = "HiAnalytics";
    private String userId;
    private String currentPage;
    private int eventCount;

    public void onEvent(String eventName, Bundle params) {
        eventCount++;
        if (HiAnalyticsTools.logEnabled) {
            Log.d(TAG, eventName + " " + params + " user=" + userId + " page=" + currentPage);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void pageStart(String pageName, String pageClassOverride) {
        currentPage = pageName;
    }

    public void pageEnd(String pageName) {
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
    }
}
