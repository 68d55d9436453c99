/*
 * Callbacks a profile screen implements so that a profile can be displayed and logout can be
 * started.
 */
package com.drarelio.android.fragments.ufp.detail;

import com.drarelio.android.models.ufly.UFlyProfile;

public interface IUFlyProfileView {
    void showProfile(UFlyProfile userCredentials);
    void logout();

}
