package com.medallia.digital.mobilesdk;

/** Stand-in: the feedback SDK's callback that hands back a value. */
public interface u {
    void onSuccess(String result);

    void onError(w error);
}
