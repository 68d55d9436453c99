/*
 * Callbacks for the login screen: open sign-up, validate and submit the form, and handle a
 * successful login.
 */
package com.drarelio.android.fragments.reward.login;

import com.drarelio.android.smartbutton.member.FetchMemberCoreReturn;

public interface IRewardLoginView {
    void signUp();

    void login();

    void logInSuccess(FetchMemberCoreReturn memberCoreReturn, String id);
}
