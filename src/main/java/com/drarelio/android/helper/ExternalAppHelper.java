/*
 * Opens another app by its package name when it is installed and launchable. Otherwise it sends
 * the user to that app's store listing. When the store link cannot be started, it opens the given
 * web URL in a custom tab instead.
 */
package com.drarelio.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.drarelio.android.R;
import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper;

public class ExternalAppHelper {
    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is turned into false here.
     */
    private static boolean isPackageInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException exception) {
            return false;
        }
    }

    public static void launchExternalApp(Activity activity, String packageName, String url) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // Both checks must pass. An installed package with no launcher activity returns a null
        // intent and is sent to the store path.
        if (isPackageInstalled(activity, packageName) && launchIntent != null) {
            activity.startActivity(launchIntent);
        } else {
            sendUserToPlayStore(activity, packageName, url);
        }
    }

    private static void sendToWebsite(Activity activity, String url) {
        CustomTabActivityHelper.openCustomTab(activity, url, activity.getResources().getColor(R.color.hk_purple));
    }

    /**
     * Any exception from startActivity, for example when no app handles the market scheme, leads
     * to the website fallback, which passes the hk_purple colour to the custom tab helper.
     */
    private static void sendUserToPlayStore(Activity activity, String packageName, String webUrl) {
        String link = String.format("market://details?id=%s", packageName);
        // Falls back to the website if the store link cannot be opened.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            activity.startActivity(intent);
        } catch (Exception exception) {
            sendToWebsite(activity, webUrl);
            exception.printStackTrace();
        }
    }
}
