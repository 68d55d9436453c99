package com.huawei.hms.common;

import android.app.Activity;

import com.huawei.hms.api.Api;

/**
 * Stand-in for the base of an HMS Core kit's client (see com.huawei.hms.support.log.HMSLog): the
 * activity, the kit's API and the kit SDK version that the client reports.
 */
public class HuaweiApi<TOption> {
    private final Activity activity;
    private final Api<TOption> api;
    private int kitSdkVersion;

    public HuaweiApi(Activity activity, Api<TOption> api, TOption option, Object clientBuilder) {
        this.activity = activity;
        this.api = api;
    }

    public void setKitSdkVersion(int kitSdkVersion) {
        this.kitSdkVersion = kitSdkVersion;
    }

    public int getKitSdkVersion() {
        return kitSdkVersion;
    }
}
