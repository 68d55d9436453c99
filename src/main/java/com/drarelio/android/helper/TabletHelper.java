/*
 * Static checks on the application context's resources: the isTablet boolean resource decides
 * tablet mode, and isTabletLandScape also requires the current orientation to be landscape.
 */
package com.drarelio.android.helper;

import android.content.res.Configuration;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;

public class TabletHelper {

    private static boolean isLandScape() {
        return HKApplication.getAppContext().getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(){
        return HKApplication.getAppContext().getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isTabletLandScape(){
        return isTablet() && isLandScape();
    }

}
