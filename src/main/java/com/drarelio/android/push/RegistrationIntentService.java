/*
 * IntentService whose onHandleIntent does nothing, so started intents have no effect.
 * mMiddlewareService is only set through its members injector.
 */
package com.drarelio.android.push;

import android.app.IntentService;
import android.content.Intent;

import com.drarelio.android.dependencies.services.MiddlewareService;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    MiddlewareService mMiddlewareService;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

}
