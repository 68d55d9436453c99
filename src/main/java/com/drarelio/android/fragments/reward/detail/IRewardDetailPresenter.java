/*
 * Contract for the member detail presenter: load the displayed data, then clear the stored login.
 */
package com.drarelio.android.fragments.reward.detail;

public interface IRewardDetailPresenter {
    void loadData();

    void logout();
}
