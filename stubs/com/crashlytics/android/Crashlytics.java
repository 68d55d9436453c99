// Stand-in for Fabric Crashlytics (a crash-reporting SDK that no reachable registry serves): hands
// logged exceptions on to Firebase Crashlytics, which the app already carries.
package com.crashlytics.android;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }
}
