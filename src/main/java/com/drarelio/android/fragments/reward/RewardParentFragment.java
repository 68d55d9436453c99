/*
 * Hosts the reward section and puts either a detail or a login child fragment in it, depending on
 * whether a reward id is stored in the app preferences. The choice is made once the activity is
 * created and is made again each time showRewardChildFragment is called.
 */
package com.drarelio.android.fragments.reward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.reward.detail.RewardDetailFragment;
import com.drarelio.android.fragments.reward.login.RewardLoginFragment;

public class RewardParentFragment extends BaseFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showRewardChildFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View root = inflater.inflate(R.layout.fragment_reward_u, container, false);

        return root;
    }

    /**
     * Any stored "rewards.id", even an empty string, selects the detail screen; only a missing
     * value selects login. replace drops whatever child is already in rewards_container.
     * commitAllowingStateLoss lets the swap run after state has been saved, at the cost of the
     * swap not being restored.
     */
    public void showRewardChildFragment() {
        String rewardUId = HKApplication.getApplicationPreferences().getString("rewards.id", null);
        BaseFragment fragment;

        if(rewardUId != null) {
            fragment = new RewardDetailFragment();
        }
        else {
            fragment = new RewardLoginFragment();
        }

        FragmentTransaction tran = getChildFragmentManager().beginTransaction();
        tran.replace(R.id.rewards_container, fragment);
        tran.commitAllowingStateLoss();
    }

    @Override
    public String getAdobeScreenName() {
        return null;
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return "ufly_view";
    }

    @Override
    protected String getTitleForActionBar() {
        return "";
    }
}
