package com.drarelio.android.async.push;

/**
 * Told on the UI thread whether a push registration or unsubscription went through.
 */
public interface OnPushActionCompleteListener {
    void onPushActionComplete(boolean success);
}
