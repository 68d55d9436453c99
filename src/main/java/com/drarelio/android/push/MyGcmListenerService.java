/*
 * Reads title, msg, id and type from each push data bundle and, only when an id is present and
 * type is a plain digit string, posts a notification. The notification's tap action comes from
 * buildPendingIntent: type 1 opens MainActivity on a promotion, and any other type opens
 * DetailsActivity with the raw id and type. Every notification uses ID 0 and request code 0 with
 * FLAG_CANCEL_CURRENT, so each new push replaces the one shown before and cancels its earlier
 * intent.
 */
package com.drarelio.android.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.activities.MainActivity;
import logging.AppLogger;

/**
 * Handles GCM push messages and shows them as notifications.
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        AppLogger.logWithTag(TAG, "Got PUSH !!!");

        if(data != null) {
            AppLogger.logWithTag(TAG, data.toString());

            String title = data.getString("title");
            // A title that is missing or empty falls back to a fixed app name.
            if (TextUtils.isEmpty(title))
                title = "HK Express";

            // The two-argument getString returns an empty string both when the key is absent and
            // when it maps to null.
            String msg = data.getString("msg", "");
            String id = data.getString("id");

            String typeString = data.getString("type");
            // Only all-digit strings parse: "3" gives 3, while "-1", "1a" or a missing type give
            // -1, which suppresses the notification. A digit string beyond int range, such as
            // 9999999999, makes parseInt throw NumberFormatException.
            boolean intType = (typeString != null && typeString.matches("\\d+"));
            int type = intType ? Integer.parseInt(typeString) : -1;

            AppLogger.logWithTag(TAG, "Title: " + title + ", Message: " + msg + ", Id: " + id + ", Type: " + type);

            if (id != null && type != -1) {
                showNotification(title, msg, id, type);
            }
        }
    }

    private void showNotification(String title, String msg, String id, int type) {

        PendingIntent pendingIntent = buildPendingIntent(id, type);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_gray)
                .setColor(getResources().getColor(R.color.hk_purple))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The fixed ID 0 makes each new push overwrite the current notification instead of
        // stacking.
        notificationManager.notify(0, notification);
    }

    private PendingIntent buildPendingIntent(String id, int type) {

        Intent intent;
        // For type 1 the id must parse as a long, or Long.parseLong throws; CLEAR_TOP drops
        // activities above an existing MainActivity.
        if (type == 1) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("detailsChoice", 6);
            intent.putExtra("promotion.id", Long.parseLong(id));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(getApplicationContext(), DetailsActivity.class);
            intent.putExtra("detailsChoice", 4);
            intent.putExtra("push.id", id);
            intent.putExtra("push.type", type);
        }

        // With request code 0 shared by every push, FLAG_CANCEL_CURRENT cancels the earlier
        // PendingIntent and builds a new one with the latest extras.
        return PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
