package com.huawei.hms.api;

import android.content.Context;

/**
 * Stand-in for HMS Core's availability check: no HMS Core is installed on this host, so the
 * answer is always "missing" (1), never SUCCESS (0).
 */
public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return 1;
    }
}
