package com.drarelio.android.fragments.booking.selectflight.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.dialog.webdialog.WebViewDialog;
import com.drarelio.android.fragments.booking.selectflight.JourneyListAdapter;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.widgets.listener.OnSingleClickListener;

import vendor.shared.lib.booking.journey.JourneyInfo;

/**
 * Handles clicks for both the terms row and the checkbox; onSingleClick tells them apart by view
 * id.
 */
public class GoConnectPanel
        extends OnSingleClickListener {

    // Data
    private Fragment mFragment;
    private ViewGroup mParent;
    private View mLayout;

    // UI Components
    private ImageView mTermCheckbox;

    // Context
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Just pass in required context and views
     *
     * @param inflater  - Inflater
     * @param parentContainer - parentContainer of GoConnect Panel
     */
    public GoConnectPanel(LayoutInflater inflater, ViewGroup parentContainer, Fragment fragment) {
        mInflater  = inflater;
        mParent    = parentContainer;
        mContext   = mParent.getContext();
        mFragment  = fragment;
        // Both views must exist under parentContainer. Otherwise findViewById returns null and
        // init throws when setting the listener.
        init();
    }

    /**
     * Initialization required for GoConnect Panel
     */
    private void init() {

        mLayout = mParent.findViewById(R.id.layout_goconnect_terms);
        mLayout.setOnClickListener(this);

        mTermCheckbox = (ImageView) mParent.findViewById(R.id.goconnect_terms_checkbox);
        mTermCheckbox.setOnClickListener(this);
    }

    /**
     * check if the selected outbound or return journey is a connect flight
     *
     * @param outboundJourneyListAdapter - Outbound Adapter
     * @param inboundJourneyListAdapter  - Return Adapter
     * @return - True / False for if the selected outbound / return journey is a connect flight
     */
    private boolean isConnectFlights(JourneyListAdapter outboundJourneyListAdapter, JourneyListAdapter inboundJourneyListAdapter) {
        // A connecting journey on either leg is enough. A null adapter counts as a leg with no
        // connecting journey.
        if (outboundJourneyListAdapter != null &&
                JourneyInfo.isConnecting(outboundJourneyListAdapter.getSelectedJourney())) {
            return true;
        } else if (inboundJourneyListAdapter != null &&
                JourneyInfo.isConnecting(inboundJourneyListAdapter.getSelectedJourney())) {
            return true;
        }
        return false;
    }

    private void setVisibility(int val){
        if (mLayout != null){ mLayout.setVisibility(val); }
    }

    /***
     * Do the decision / logic we need for GoConnect Panel
     * @param outboundJourneyListAdapter - Outbound Adapter
     * @param inboundJourneyListAdapter  - Return Adapter
     */
    public void displayGoConnect(JourneyListAdapter outboundJourneyListAdapter, JourneyListAdapter inboundJourneyListAdapter) {
        // The panel is hidden whenever the fragment is detached or being removed, whatever the
        // journeys are.
        if (mFragment != null && mFragment.isAdded() && !mFragment.isRemoving() &&
                isConnectFlights(outboundJourneyListAdapter, inboundJourneyListAdapter)) {
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }
    }

    /***
     * Gets the Visibility of the layout
     */
    public int getVisibility(){
        // If there is no layout, the panel reports itself as hidden.
        if (mLayout != null){
            return mLayout.getVisibility();
        }
        return View.GONE;
    }

    /**
     * Terms only have to be accepted while the panel is visible. When it is visible and unticked,
     * this shows a snackbar and returns false.
     */
    public boolean isValid() {
        if (getVisibility() != View.VISIBLE){
            return true;
        }
        if (mTermCheckbox.isSelected()){
            return true;
        }
        Helper.showSnackBar(mParent, mContext.getString(R.string.validation_goconnect_terms_and_conditions_not_accepted));
        return false;
    }

    @Override
    public void onSingleClick(View view) {

        int viewId = view.getId();
        switch (viewId) {
            case R.id.layout_goconnect_terms: {
                // The language code fills %s; for example, a code of en gives
                // html/goconnect-info_en.html.
                String goConnectTCUrl = String.format("html/goconnect-info_%s.html", Helper.getLanguageCode());
                WebViewDialog.newInstance(mFragment.getFragmentManager(), mContext.getString(R.string.go_connect), goConnectTCUrl);
            }
            break;

            case R.id.goconnect_terms_checkbox:
                // The accepted state lives only in the ImageView's selected flag, which isValid
                // reads.
                if (mTermCheckbox.isSelected()) {
                    mTermCheckbox.setSelected(false);
                } else {
                    mTermCheckbox.setSelected(true);
                }
                break;
        }
    }
}
