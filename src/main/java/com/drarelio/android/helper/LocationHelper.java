package com.drarelio.android.helper;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drarelio.android.HKApplication;

import java.util.Locale;

/**
 * Where the user is, as the device tells it: the country of its locale and of its SIM.
 */
public class LocationHelper {

    /** True when the device's locale is set to mainland China. */
    public static boolean isDeviceLocaleInChina() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /** The upper-case country code of the SIM, or null when there is no SIM country. */
    public static String getUserCountryCodeSimLocation() {
        TelephonyManager manager = (TelephonyManager) HKApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager != null ? manager.getSimCountryIso() : null;
        return TextUtils.isEmpty(iso) ? null : iso.toUpperCase(Locale.US);
    }
}
