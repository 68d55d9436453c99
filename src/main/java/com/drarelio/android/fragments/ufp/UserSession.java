/*
 * Holds the signed-in user in one static field shared across the app; clearSession sets it back to
 * null.
 */
package com.drarelio.android.fragments.ufp;

import com.drarelio.android.models.HkeUser;

public class UserSession {
    public static HkeUser user;

    public static void clearSession(){
        user = null;

    }
}
