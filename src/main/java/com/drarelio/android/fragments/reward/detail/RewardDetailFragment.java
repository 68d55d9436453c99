/*
 * Shows a logged-in loyalty member's name, id and QR code image, and hands the data work to
 * RewardDetailPresenter. onCreateView binds the text and image views and the click listeners.
 * onActivityCreated then creates the presenter and asks it to load, and the presenter calls back
 * into showNames and showQRCode. Logout clears the stored member data through the presenter and
 * then asks the parent RewardParentFragment to show its child fragment.
 */
package com.drarelio.android.fragments.reward.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarelio.android.R;
import com.drarelio.android.dao.RemoteStringsDAO;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.fragments.reward.RewardParentFragment;
import com.squareup.picasso.Picasso;
import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper;

import java.io.File;

/**
 * summary information of the loyalty member,
 * it will show up when user already logged in
 */
public class RewardDetailFragment extends BaseFragment implements View.OnClickListener, IRewardDetailView {
    private TextView mTxtName;
    private TextView mTxtId;
    private ImageView mImgQR;

    /**
     * Created in onActivityCreated and null until then, so populateData and logout must not run
     * earlier.
     */
    private RewardDetailPresenter mPresenter;

    private void populateData() {
        mPresenter.loadData();
    }

    @Override
    public String getAdobeScreenName()
    {
        return getString(R.string.ga_reward_u_detail);
    }

    @Override
    protected String getTitleForActionBar() {
        return "  " + getString(R.string.reward_card_title);
    }

    @Override
    public void logout() {
        // Stored data is cleared before the parent swaps children. The cast needs this fragment to
        // be hosted by a RewardParentFragment; otherwise it throws ClassCastException.
        mPresenter.logout();

        //Back to Reward child fragment
        ((RewardParentFragment) getParentFragment()).showRewardChildFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        //init
        mPresenter = new RewardDetailPresenter(this);

        // Runs after onCreateView in the fragment lifecycle, so the views that the presenter's
        // callbacks write into are already bound.
        populateData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rewards_details_logout:
                logout();
                break;
            case R.id.rewards_details_visit:
                // The target URL comes from remote strings under the key reward_u and opens in a
                // custom tab tinted hk_purple.
                String url = RemoteStringsDAO.getString("reward_u");
                CustomTabActivityHelper.openCustomTab(getActivity(), url, getResources().getColor(R.color.hk_purple));
                break;
        }
    }

    //Override to inflate the layout of this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rewards_details, container, false);

        mTxtName = (TextView) view.findViewById(R.id.rewards_details_name);
        mTxtId = (TextView) view.findViewById(R.id.rewards_details_id);
        mImgQR = (ImageView) view.findViewById(R.id.rewards_details_qrcode);
        view.findViewById(R.id.rewards_details_visit).setOnClickListener(this);
        view.findViewById(R.id.rewards_details_logout).setOnClickListener(this);

        return view;
    }

    @Override
    public void showNames(String firstName, String lastName, String id) {
        // First and last name are joined by one space. Missing preferences arrive as empty
        // strings, which gives a lone space.
        mTxtName.setText(firstName + " " + lastName);
        mTxtId.setText(id);
    }

    @Override
    public void showQRCode(File pathToFile) {
        Picasso.get().load(pathToFile).into(mImgQR);
    }

    @Override
    public String getTMAAnalyticsPageName() { return null; }
}
