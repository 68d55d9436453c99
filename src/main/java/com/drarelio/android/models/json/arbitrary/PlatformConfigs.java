/*
 * Holds an Android switch that stays false unless the input sets it true.
 */
package com.drarelio.android.models.json.arbitrary;

public class PlatformConfigs {
    public boolean android;

    public PlatformConfigs() {

        // default value
        android = false;
    }
}
