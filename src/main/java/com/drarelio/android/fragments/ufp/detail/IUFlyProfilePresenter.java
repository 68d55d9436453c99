/*
 * Contract a profile view uses to ask for the profile to be loaded and to log the user out.
 */
package com.drarelio.android.fragments.ufp.detail;

import android.content.Context;

public interface IUFlyProfilePresenter {
    void loadProfile();
    void logout(Context context);
}
