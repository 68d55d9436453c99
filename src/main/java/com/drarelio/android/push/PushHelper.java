/*
 * Gathers the push-notification plumbing: registration and unsubscribe request bodies, the Play
 * Services check, and the opt-in flag. It also keeps each token and the app version it was stored
 * under in the application preferences, and shows notifications. The messaging service's
 * onNewToken calls buildRegisterBody, then storeRegistrationId or clearRegistrationId, and
 * onMessageReceived calls sendNotification, which builds the tap intent, ensures the channel and
 * posts. Both stored tokens share the regAppVersion key, so a version change or
 * clearRegistrationId makes both token getters return null.
 */
package com.drarelio.android.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.push.RegisterPushTask;
import com.drarelio.android.helper.Helper;
import com.pritarel.tma.base.utils.Installation;

import logging.AppLogger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.TimeZone;

public class PushHelper {
    @SuppressWarnings("SpellCheckingInspection")
    private static final String SENDER_ID = "311362195025";
    /**
     * Content type for every request body built here.
     */
    private static final MediaType JSON = MediaType.parse
            ("application/json; charset=utf-8");

    /**
     * Must match between initChannels and the builder in sendNotification, or notifications posted
     * on API 26 and later are not shown.
     */
    private static String CHANNEL_ID = "default";

    private static PendingIntent buildNotificationIntent(Context context, String id, int type) {
        Intent notificationIntent;
        // Type 1 opens the details screen with the raw id. Every other type is a promotion whose
        // id must parse as a long, e.g. "15" becomes 15L, or Long.parseLong throws.
        if (type == 1) {
            notificationIntent = new Intent(context.getApplicationContext(), DetailsActivity.class);
            notificationIntent.putExtra("detailsChoice", 4);
            notificationIntent.putExtra("push.id", id);
            notificationIntent.putExtra("push.type", type);
        } else {
            // Promo
            notificationIntent = new Intent(context.getApplicationContext(), MainActivity.class);
            notificationIntent.putExtra("detailsChoice", 6);
            notificationIntent.putExtra("promotion.id", Long.parseLong(id));
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so
        // a tap carries the newest extras for that target activity.
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static RequestBody buildRegisterBody(Context context, String newToken, boolean isHuawei) {
        String jsonBody = getRegisterJson(context, newToken, isHuawei);
        return RequestBody.create(JSON, jsonBody);
    }

    public static RequestBody buildUnsubscribeBody(Context context) {
        // Only the installation id is sent, concatenated into the JSON text as is.
        String jsonBody = "{\"deviceId\" : \"" + getDeviceId(context) + "\"}";
        AppLogger.log("UnsubscribeTask", jsonBody);
        return RequestBody.create(JSON, jsonBody);
    }

    public static boolean checkPlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any other status, including one an update would resolve, counts as unavailable.
        return resultCode == ConnectionResult.SUCCESS;
    }

    public static void clearRegistrationId() {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();

        SharedPreferences.Editor editor = prefs.edit();
        // Removing regAppVersion too makes the version check in both token getters fail, since -1
        // is compared with the current version code.
        editor.remove("pushRegId");
        editor.remove("regAppVersion");
        AppLogger.log("GCM", "Clean RegistrationId & AppVersion");
        editor.apply();
    }

    public static boolean doesUserWantPushes() {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        // The first call records opt-in as true, so pushes stay on until false is stored under
        // pushOpted.
        if (!prefs.contains("pushOpted")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pushOpted", true);
            editor.apply();
        }

        return prefs.getBoolean("pushOpted", true);
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // The version code ties stored tokens to an installed version. A missing own package
            // is treated as impossible and rethrown unchecked.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            /* Should never happen */
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private static String getDeviceId(Context context) {
        return Installation.id(context);
    }

    public static String getHuaweiPushToken(Context context) {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        String huaweiToken = prefs.getString("huaweiPushToken", "");
        int registeredVersion = prefs.getInt("regAppVersion", -1);
        int currentVersion = getAppVersion(context);
        // Returns null when the stored version differs, e.g. stored 41 and current 42. When the
        // versions match but no token was stored, it returns the empty string.
        if (registeredVersion != currentVersion) {
            AppLogger.log("GCM", "App version changed.");
            return null;
        }
        AppLogger.log("FCM", "Found RegistrationId = " + huaweiToken);
        return huaweiToken;
    }

    public static String getRegisterJson(Context context, String newToken, boolean isHuawei) {
        // get Device Id
        String deviceId = getDeviceId(context);
        // Retrieve the language
        String language = Helper.getLanguageCode();

        // 2 - Android
        // 4 - Huawei
        String platform = isHuawei ? "4" : "2";
        // Get the Time zone offset in hours
        Double offsetInMillis = TimeZone.getDefault()
                .getRawOffset() / (1000.0 * 60 * 60);
        // The raw offset excludes daylight saving, and intValue truncates toward zero: +5:30 is
        // 19,800,000 ms, 5.5 hours, sent as 5, and -3:30 becomes -3.
        int offsetInHours = offsetInMillis.intValue();
        // The email is always sent empty
        String email = "";

        // Retrieve the Arrival stations preferences
        String preferredArrivalStations = PreferredStationHelper.getStationCodeString(PreferredStationHelper
                .KEY_PREFERRED_ARRIVAL_STATIONS);
        // Retrieve the Departure stations preferences
        String preferredDepartureStations = PreferredStationHelper.getStationCodeString
                (PreferredStationHelper.KEY_PREFERRED_DEPARTURE_STATIONS);

        // Every value, numbers included, is written as a quoted JSON string. Station lists are
        // comma-joined codes, or empty when none are saved.
        String jsonBody = "{" +
                "\"deviceId\" : \"" + deviceId + "\"," +
                "\"email\" : \"" + email + "\"," +
                "\"language\" : \"" + language + "\"," +
                "\"platform\" : \"" + platform + "\"," +
                "\"timezone\" : \"" + offsetInHours + "\"," +
                "\"token\" : \"" + newToken + "\"," +
                "\"version\" : \"" + PushHelper.getAppVersion(context) + "\"," +
                "\"preferredArrivalStations\" : \"" + preferredArrivalStations + "\"," +
                "\"preferredDepartureStations\" : \"" + preferredDepartureStations + "\"" +
                "}";

        AppLogger.log("RegisterTask", jsonBody);
        return jsonBody;
    }

    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        String registrationId = prefs.getString("pushRegId", "");
        // If the app was updated, the stored registration ID is not returned
        int registeredVersion = prefs.getInt("regAppVersion", -1);
        int currentVersion = getAppVersion(context);
        // After clearRegistrationId the stored version is -1, so this also returns null. With
        // matching versions and no token, the result is the empty string.
        if (registeredVersion != currentVersion) {
            AppLogger.log("GCM", "App version changed.");
            return null;
        }
        AppLogger.log("FCM", "Found RegistrationId = " + registrationId);
        return registrationId;
    }

    public static void initChannels(Context context) {
        // Notification channels exist only from API 26 (Android 8.0), so older versions need no
        // setup.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence name = "HKE";
        String description = "HKE Channel";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);

        // Creating a channel whose id already exists does not reset its importance, so repeating
        // this before each notification is allowed.
        notificationManager.createNotificationChannel(channel);
    }

    public static void registerForPush(MainActivity activity) {
        boolean doesUserWantPushes = PushHelper.doesUserWantPushes();
        if (!doesUserWantPushes) {
            // the user doesnt want to register this device for pushes
            return;
        }
        boolean checkPlayServices = PushHelper.checkPlayServices(activity);
        if (checkPlayServices) {
            // Registration runs on the shared thread pool; the callback is empty, so the result is
            // not used here.
            new RegisterPushTask(activity, result -> {

            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppLogger.log("GCM", "No valid Google Play Services APK found.");
        }
    }


    /**
     * Helper Method to create a push notification
     *
     * @param message message to display on push notification
     */
    public static void sendNotification(Context context, String title, String message, String id, int type) {

        // Built before anything is posted, so a non-numeric promotion id throws before the channel
        // or notification is touched.
        PendingIntent pendingIntent = buildNotificationIntent(context, id, type);

        initChannels(context);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_gray)
                .setColor(context.getResources().getColor(R.color.hk_purple))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed notification id 0 means each new push replaces the one already shown instead
        // of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }

    public static void storeHuaweiPushToken(Context context, String registrationId) {
        AppLogger.log("FCM", "Store RegistrationId = " + registrationId);
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("huaweiPushToken", registrationId);
        // This writes the same version key as storeRegistrationId, so storing either token also
        // marks the other as current for this version.
        editor.putInt("regAppVersion", appVersion);
        editor.apply();
    }

    public static void storeRegistrationId(Context context, String registrationId) {
        AppLogger.log("FCM", "Store RegistrationId = " + registrationId);
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes to disk later, but the in-memory values are visible to getRegistrationId in
        // this process at once.
        editor.putString("pushRegId", registrationId);
        editor.putInt("regAppVersion", appVersion);
        editor.apply();
    }
}
