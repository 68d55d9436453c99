/*
 * Carries the app's version details and compares them with an installed version code. Version
 * codes arrive as strings and are parsed only when isUpdateAvailable or isUpdateRequired runs, so
 * a null or non-numeric value throws NumberFormatException there.
 */
package com.drarelio.android.models.json;

import android.os.Build;

public class AppVersion {

    public String applicationUrl;

    public String downloadUrl;

    public String minimumVersionCode;

    public String minimumVersionName;

    public String versionCode;

    public String versionName;

    public final int currentApiVersion;

    public String minimumSystemVersion;

    public String chinaStoreUrl;

    public String deviceType;

    public AppVersion() {
        // Set from the device's SDK level when the object is built.
        currentApiVersion = Build.VERSION.SDK_INT;
    }

    public boolean isUpdateAvailable(Integer currentVersionCode) {
        return (Integer.parseInt(versionCode) > currentVersionCode);
    }

    /**
     * Example: minimumVersionCode "120" against installed 118 gives true; equal values give false.
     */
    public boolean isUpdateRequired(Integer currentVersionCode) {
        return (Integer.parseInt(minimumVersionCode) > currentVersionCode);
    }
}
