package com.huawei.hms.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for HMS Core's foreground request (see com.huawei.hms.support.log.HMSLog): an intent for
 * HMS Core's activity carrying the action, the kit version and the request body. Without HMS Core
 * on the device nothing answers it.
 */
public class ForegroundIntentBuilder {
    private static final String HMS_PACKAGE = "com.huawei.hwid";
    private final Activity activity;
    private int kitSdkVersion;
    private String requestBody;
    private String action;

    public ForegroundIntentBuilder(Activity activity) {
        this.activity = activity;
    }

    public ForegroundIntentBuilder setKitSdkVersion(int kitSdkVersion) {
        this.kitSdkVersion = kitSdkVersion;
        return this;
    }

    public ForegroundIntentBuilder setRequestBody(String requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public ForegroundIntentBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public Intent build() {
        return new Intent(action).setPackage(HMS_PACKAGE)
                .putExtra("kitSdkVersion", kitSdkVersion)
                .putExtra("requestBody", requestBody)
                .putExtra("callerPackage", activity == null ? null : activity.getPackageName());
    }
}
