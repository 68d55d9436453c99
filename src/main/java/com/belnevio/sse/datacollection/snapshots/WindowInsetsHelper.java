/*
 * Sets one system bar appearance bit; passing it also as mask leaves other bits unchanged.
 */
package com.belnevio.sse.datacollection.snapshots;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper {

    public static void setLightStatusBars(WindowInsetsController insetsController) {
        insetsController.setSystemBarsAppearance(8, 8);
    }
}
