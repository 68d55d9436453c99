/*
 * Polls the watched activity's orientation once a second on a single background thread and reports
 * each change to UbaManager as a portrait or landscape event for the main thread's page.
 * startMonitor sets the activity to watch and schedules the poll only once; later calls only swap
 * the watched activity.
 */
package com.belnevio.uba;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class UbaOrientationMonitor {
    private static final Object LOCK = new Object();
    private static final int POLL_INTERVAL = 1000;
    /**
     * A single thread, so polls never run concurrently with each other.
     */
    private static final ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(1);
    private static int currentOrientation = 0;
    private static WeakReference<Activity> activityWeakReference;
    private static final Runnable orientationMonitor = new Runnable() {
        @Override
        public void run() {
            try {
                // The weak reference lets a destroyed activity be collected; once it is cleared,
                // polls do nothing until startMonitor supplies another.
                Activity context = activityWeakReference.get();
                if (context == null) {
                    return;
                }

                int orientation = context.getResources().getConfiguration().orientation;
                // Only a change is reported, so the baseline captured in startMonitor is never
                // reported by the poller.
                if (currentOrientation == orientation) {
                    return;
                }
                currentOrientation = orientation;
                UbaOrientationMonitor.recordOrientation();
            } catch (Exception e) {
                UbaManager.getInstance().errorEvent(ErrorCodes.ORIENTATION_MONITOR.code, e.getMessage());
            }
        }
    };

    public static void recordOrientation() {
        // Any value other than ORIENTATION_PORTRAIT, including undefined, is reported as
        // landscape.
        DeviceOrientation deviceOrientation = currentOrientation == Configuration.ORIENTATION_PORTRAIT ? DeviceOrientation.PORTRAIT : DeviceOrientation.LANDSCAPE;

        long threadId = Looper.getMainLooper().getThread().getId();
        UbaManager ubaManager = UbaManager.getInstance();
        long pageId = ubaManager.getPageIdForMainThread(threadId);
        ubaManager.orientationEvent(pageId, deviceOrientation);
    }

    public static void startMonitor(Activity context) {
        synchronized (LOCK) {
            try {
                activityWeakReference = new WeakReference<>(context);

                // After the first scheduling, the repeating task is counted, so later calls return
                // here having only replaced the activity reference.
                if (exec.getTaskCount() >= 1) {
                    return;
                }
                currentOrientation = context.getResources().getConfiguration().orientation;

                exec.scheduleAtFixedRate(orientationMonitor, POLL_INTERVAL, POLL_INTERVAL, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                UbaManager.getInstance().errorEvent(ErrorCodes.START_ORIENTATION_MONITOR.code, e.getMessage());
            }
        }
    }

    public UbaOrientationMonitor() {
    }

}
