/*
 * Registers one process-wide lifecycle observer. It reports the app moving to background on each
 * stop, and to foreground on each start after the first, against the page id UbaManager resolves
 * for the main thread.
 */
package com.belnevio.uba;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

class UbaLifecycleMonitor implements LifecycleObserver {
    private static final Object LOCK = new Object();
    private static UbaLifecycleMonitor instance;
    private boolean isFirstStart = true;

    public UbaLifecycleMonitor() {
    }

    /**
     * Checked again under LOCK, so concurrent or repeated calls register only one observer.
     */
    public static void attachObserver() {
        if (instance != null) {
            return;
        }

        synchronized (LOCK) {
            if (instance != null) {
                return;
            }

            instance = new UbaLifecycleMonitor();
            ProcessLifecycleOwner.get().getLifecycle().addObserver(instance);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMovedToBackground() {
        long threadId = Looper.getMainLooper().getThread().getId();
        long pageId = UbaManager.getInstance().getPageIdForMainThread(threadId);
        UbaManager.getInstance().appMovedToBackground(pageId);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMovedToForeground() {
        // The first ON_START is the app's initial start rather than a return from background, so
        // it is skipped.
        if (isFirstStart) {
            isFirstStart = false;
            return;
        }

        long threadId = Looper.getMainLooper().getThread().getId();
        long pageId = UbaManager.getInstance().getPageIdForMainThread(threadId);
        UbaManager.getInstance().appMovedToForeground(pageId);
    }

}
