package com.medallia.digital.mobilesdk;

/** Stand-in: the feedback SDK's result callback. */
public interface b0 {
    void onSuccess();

    void onError(w error);
}
