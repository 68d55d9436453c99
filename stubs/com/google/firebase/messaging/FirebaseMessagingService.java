// Stand-in for Firebase Cloud Messaging's service (Firebase is not served here and Google's servers
// can't be reached): no message or token ever arrives; subclasses get the two callbacks to override.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
