/*
 * Builds the disclaimer rows under the Select Flight list, all inside one container found in the
 * parent view. Each row is a fresh TextView inflated and appended by getTextView, so rows appear
 * in the order the init and show methods run. init adds a hidden government-approval row first and
 * then, for US stations, the compliance rows. showGovtApproval later toggles only that first row
 * and does nothing if init has not run. addMMBDisclaimers appends three separate warning rows.
 */
package com.drarelio.android.fragments.booking.selectflight.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.selectflight.UsComplianceHelper;
import com.drarelio.android.dao.RemoteStringsDAO;

import htmltext.widget.TextViewHtmlNote;
import shared.booking.core.model.search.SearchFlightForm;

/**
 * For disclaimer panel in Select Flight Page
 */
public class DisclaimerPanel {

    // Data
    private Fragment mFragment;
    private ViewGroup mParent;
    private ViewGroup mContainer;

    // UI Components
    private TextView mTxtGov;

    // Context
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Just pass in required context and views
     *
     * @param inflater  - Inflater
     * @param parentContainer - parentContainer of Disclaimer Panel
     */
    public DisclaimerPanel(LayoutInflater inflater, ViewGroup parentContainer, Fragment pFrag) {
        mInflater = inflater;
        mParent = parentContainer;
        mContext = mParent.getContext();
        mFragment = pFrag;

        // Looked up once here, and every later row is added to this container, so the parent
        // layout must already hold disclaimer_container when the panel is built.
        mContainer = (ViewGroup) mParent.findViewById(R.id.disclaimer_container);
    }

    private TextView getTextView() {
        // Inflated with attachToRoot false so the returned view is the row itself, not the
        // container. The next line then appends it after any rows added earlier.
        TextView txtView = (TextView) mInflater.inflate(R.layout.select_flight_disclaimer_row, mContainer, false);
        mContainer.addView(txtView);
        return txtView;
    }

    private void initSubjectToGovtApproval() {
        // Kept in a field so showGovtApproval can toggle this one row. It starts GONE, so it takes
        // no space until shown.
        mTxtGov = getTextView();
        mTxtGov.setText(R.string.select_flight_subject_to_government_approval);
        mTxtGov.setVisibility(View.GONE);
    }

    private void showKMJDisclaimer() {
        TextView txtView = getTextView();

        TextViewHtmlNote disclaimerHTML = new TextViewHtmlNote();
        disclaimerHTML
                .setActivity(mFragment.getActivity())
                .setTargetTextView(txtView)
                .setInputString(RemoteStringsDAO.getString("kmj_disclaimer"))
                .setToolBarColor(mContext.getResources().getColor(R.color.hk_purple))
                .setTextViewHTML();
    }

    private void showUSCompliance() {
        TextView txtView = getTextView();
        // The compliance text is rendered as HTML by TextViewHtmlNote, which is given the activity
        // and toolbar colour. A second, plain row for the all-inclusive fare note is then appended
        // below it.
        TextViewHtmlNote disclaimerHTML = new TextViewHtmlNote();
        disclaimerHTML
                .setActivity(mFragment.getActivity())
                .setTargetTextView(txtView)
                .setInputString(mContext.getString(R.string.select_flight_us_compliance_disclaimer))
                .setToolBarColor(mContext.getResources().getColor(R.color.hk_purple))
                .setTextViewHTML();

        // Show fare all inclusive disclaimer
        getTextView().setText(R.string.select_flight_fare_all_inclusive_disclaimer);
    }


    /**
     * Three calls make three separate rows, the meal, seat and insurance warnings in that order,
     * appended after whatever rows the container already holds.
     */
    public void addMMBDisclaimers() {
        getTextView().setText(R.string.my_booking_manage_my_booking_change_flight_meal_drop_warning);
        getTextView().setText(R.string.my_booking_manage_my_booking_change_flight_seat_drop_warning);
        getTextView().setText(R.string.my_booking_manage_my_booking_change_flight_insurance_drop_warning);
    }

    /**
     * Init Disclaimer Panel
     *
     * @param pSearchForm - searchFlightForm
     */
    public void init(SearchFlightForm pSearchForm) {
        initSubjectToGovtApproval();

        if (UsComplianceHelper.isUsStation(pSearchForm)) {
            showUSCompliance();
        }
    }

    /**
     * Show the government approval disclaimer
     */
    public void showGovtApproval(boolean pBool) {

        // Covers calls made before init, when the row does not exist yet.
        if (mTxtGov == null) {
            return;
        }

        if (pBool) {
            mTxtGov.setVisibility(View.VISIBLE);
        } else {
            mTxtGov.setVisibility(View.GONE);
        }
    }
}
