package com.pritarel.tma.android.shared.lib.customtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens a web page for the app's link helpers. No custom-tabs browser library is in the build, so
 * the page goes to whatever app handles ACTION_VIEW; the toolbar colour is handed on as the custom
 * tab extra that such browsers read.
 */
public class CustomTabActivityHelper {

    private static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";

    public static void openCustomTab(Activity activity, String url, int toolBarColor) {
        if (activity == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(EXTRA_TOOLBAR_COLOR, toolBarColor);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("CustomTab", "No app opens " + url, e);
        }
    }

    /** No custom-tabs browser library is in the build, so there is no tabs service to bind to. */
    public void bindCustomTabsService(Activity activity) {
    }

    public void unbindCustomTabsService(Activity activity) {
    }
}
