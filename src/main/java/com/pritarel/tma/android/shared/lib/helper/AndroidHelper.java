package com.pritarel.tma.android.shared.lib.helper;

import android.os.Build;

/**
 * Device facts the transaction report sends.
 */
public class AndroidHelper {

    /** The device's model, led by its maker unless the model name already starts with it. */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model != null && manufacturer != null && !model.startsWith(manufacturer)) {
            return manufacturer + " " + model;
        }
        return model;
    }
}
