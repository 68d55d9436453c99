/*
 * Receives Firebase data messages and token refreshes. onCreate injects the middleware service
 * through the application component. onMessageReceived reads title, msg, id and type from the data
 * map and hands them to PushHelper.sendNotification. onNewToken registers the new token with the
 * middleware, then through PushHelper stores it with the app version on success or clears the
 * stored token otherwise.
 */
package com.drarelio.android.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drarelio.android.HKApplication;
import com.drarelio.android.dependencies.services.MiddlewareService;

import logging.AppLogger;

import java.util.Map;

public class MyFcmMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyGcmListenerService";

    MiddlewareService mMiddlewareService;

    private void initDaggerGraph() {
        HKApplication hkApplication = (HKApplication)getApplication();

        hkApplication.getComponent()
                .inject(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs after super.onCreate so the application object is ready; mMiddlewareService stays
        // null until this injection.
        initDaggerGraph();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map<String, String> data = message.getData();
        AppLogger.log(TAG, "Got PUSH !!!");
        if (data != null) {
            AppLogger.log(TAG, data.toString());
            String title = data.get("title");
            if (TextUtils.isEmpty(title)) {
                title = "HK Express";
            }
            String msg = data.get("msg");
            String id = data.get("id");
            String typeString = data.get("type");
            int type = -1;
            // Only an all-digit string is parsed: "1" gives 1, while "abc", "" or "-2" leave type
            // at -1.
            if (typeString != null && typeString.matches("\\d+")) {
                type = Integer.parseInt(typeString);
            }

            AppLogger.log(TAG, "Title: " + title + ", Message: " + msg + ", Id: " + id + ", Type: " + type);
            // Nothing is shown unless both an id and a numeric type arrived.
            if (id != null && type != -1) {
                PushHelper.sendNotification(this, title, msg, id, type);
            }
        }
    }

    public void onMessageReceived(String s, Bundle bundle) {
    }

    @Override
    public void onNewToken(String registrationId) {
        super.onNewToken(registrationId);

        Log.e("NEW_TOKEN", registrationId);
        // TAG is a static string constant, so every token refresh in the process serializes on
        // this same lock.
        synchronized (TAG) {
            try {
                AppLogger.log(TAG, "Registration Token: " + registrationId);
                // Send the registration ID to the middleware
                boolean success = mMiddlewareService != null && mMiddlewareService.registerPush(PushHelper.buildRegisterBody(getApplicationContext(), registrationId, false));
                // A null service counts as failure, so the stored token is cleared and
                // getRegistrationId later returns null.
                if (success) {
                    PushHelper.storeRegistrationId(getApplicationContext(), registrationId);
                } else {
                    PushHelper.clearRegistrationId();
                }
            } catch (Exception e) {
                e.printStackTrace();
                PushHelper.clearRegistrationId();
            }
        }
    }
}
