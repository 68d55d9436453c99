package com.drarelio.android.async.ufp;

import com.drarelio.android.models.HkeUser;

/**
 * Outcome of an account login or profile update; exactly one of these is called.
 */
public interface AccountLoginListener {
    void onSuccess(HkeUser user);

    void onError();

    void onExpired();
}
