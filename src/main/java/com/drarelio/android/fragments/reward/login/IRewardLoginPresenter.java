/*
 * Contract for the login presenter: authenticate the credentials, then persist the returned member
 * data with its id.
 */
package com.drarelio.android.fragments.reward.login;

import com.drarelio.android.smartbutton.member.FetchMemberCoreReturn;

public interface IRewardLoginPresenter {
    void login(String username, String password);

    void saveData(FetchMemberCoreReturn memberCoreReturn, String id);
}
