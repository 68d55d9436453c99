/*
 * Shows the check-in dangerous-goods disclaimer step, where the traveller must tick an acceptance
 * box before going on to check-in. The view is inflated once, and the same fragment is registered
 * as click listener on the acceptance row, the "read more" link and the booking controls, so every
 * tap is routed through onSingleClick by view id. The selected state of the acceptance row is the
 * only record of acceptance, and clickNext reads it to decide between a snackbar warning and the
 * flow fragment's next step. Two disclaimer texts are rendered as HTML with tappable links, and
 * the liquids "read more" opens a language-specific local HTML page in a web dialog.
 */
package com.drarelio.android.fragments.booking.hazmat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.dialog.webdialog.WebViewDialog;
import com.drarelio.android.fragments.booking.flow.BaseBookingStepFragment;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.widgets.booking.BookingControls;
import com.pritarel.navitaire.booking.Journey;

import htmltext.widget.TextViewHtmlNote;
import shared.analytics.core.tracking.AnalyticsPageNames;

public class HazmatFragment extends BaseBookingStepFragment {
    private View mRoot;
    private ViewGroup mCheckBox;

    /**
     * Models
     */
    private Journey mJourney;

    /**
     * @return A new hazmat fragment for the given journey.
     */
    public static HazmatFragment newInstance(final Journey journey) {
        HazmatFragment fragment = new HazmatFragment();

        // The journey is stored directly on the instance rather than in an arguments bundle, so it
        // is only set when the fragment is built through this factory.
        fragment.mJourney = journey;
        return fragment;
    }

    /*
     ***************************************************
	 * LIFE CYCLE
	 ***************************************************
	 */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.booking_fragment_hazmat, container, false);

        // Both init calls register this fragment as the click listener, so mCheckBox is already
        // assigned by the time any click can reach onSingleClick.
        initViews(mRoot);
        initBookingControls(mRoot);
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the base class reports an invalid state, the booking is restarted. The page-view
        // event below is still logged in that case.
        if (!isValidState()) {
            super.restartBooking();
        }
        HKEAnalytics.getInstance().logViewPageEvent(HKEAnalyticsPage.CHECKIN_DISCLAIMER, null);

    }

    @Override
    public String getAdobeScreenName() {
        return getString(R.string.ga_checkin_hazmat);
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.CHECK_IN_HAZMAT.getPageName();
    }

    /*
	 ***************************************************
	 * FUNCTIONS
	 ***************************************************
	 */

    /**
     * Display actionbar
     *
     * @return title
     */
    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.check_in_disclaimer_title);
    }

    private void initBookingControls(final View v) {
        BookingControls bookingControls = (BookingControls) v.findViewById(R.id.booking_controls);
        // Only the previous button is hidden. Its listener is still attached, so the btn_previous
        // case in onSingleClick stays reachable if the control is ever shown.
        bookingControls.setPrevVisible(false);
        bookingControls.setNextText(R.string.check_in_title);
        bookingControls.setOnPrevClickListener(this);
        bookingControls.setOnNextClickListener(this);
    }

    private void initViews(View v) {
        mCheckBox = (ViewGroup) v.findViewById(R.id.hazmat_terms_layout);
        mCheckBox.setOnClickListener(this);

        v.findViewById(R.id.hazmat_liquid_read_more).setOnClickListener(this);

        setHyperlinks(v);
    }

    private void setHyperlinks(View v) {
        TextView textView = (TextView) v.findViewById(R.id.hazmat_smart_baggage);
        // Each builder reads an HTML string resource into its target TextView and uses the
        // activity and purple toolbar colour for whatever it opens when a link is tapped. The same
        // steps are repeated for the lithium-battery text.
        new TextViewHtmlNote()
                .setActivity(getActivity())
                .setTargetTextView(textView)
                .setInputString(getString(R.string.check_in_disclaimer_smart_baggage_text))
                .setToolBarColor(getResources().getColor(R.color.hk_purple))
                .setTextViewHTML();

        textView = (TextView) v.findViewById(R.id.hazmat_lithium_batteries);
        new TextViewHtmlNote()
                .setActivity(getActivity())
                .setTargetTextView(textView)
                .setInputString(getString(R.string.check_in_disclaimer_lithium_batteries_text))
                .setToolBarColor(getResources().getColor(R.color.hk_purple))
                .setTextViewHTML();
    }

    private void clickNext() {
        // Acceptance is read from the row's selected state, not from a checkbox widget. If nothing
        // has toggled it, the row is unselected and the user stays on this step with a snackbar.
        if (!mCheckBox.isSelected()) {
            Helper.showSnackBar(mRoot, getString(R.string.validation_terms_and_conditions_not_accepted));
        } else {
            getFlowFragment().goNextStep();
        }
    }

    /**
     * Flips the view's selected flag, the same as v.setSelected(!v.isSelected()). The selected
     * state is what the row's drawables and clickNext both rely on.
     */
    private void toggleTerms(View v) {
        if (v.isSelected()) {
            v.setSelected(false);
        } else {
            v.setSelected(true);
        }
    }

    @Override
    public void onSingleClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.btn_next:
                clickNext();
                break;
            case R.id.btn_previous:
                getFlowFragment().goPreviousStep();
                break;
            case R.id.hazmat_terms_layout:
                // The toggle is applied to the stored acceptance row rather than the clicked view,
                // though both refer to the same view here.
                toggleTerms(mCheckBox);
                break;
            case R.id.hazmat_liquid_read_more:
                // The page name is suffixed with the helper's language code, so a code of "en"
                // gives "html/check-in-disclaimer-info_en.html". A page for that language has to
                // exist at that path.
                String url = String.format("html/check-in-disclaimer-info_%s.html", Helper.getLanguageCode());
                new WebViewDialog.WebViewDialogBuilder()
                        .setFragmentManager(getFragmentManager())
                        .setTitle(getString(R.string.check_in_disclaimer_title))
                        .setPath(url)
                        .setCss("<link rel='stylesheet' href='html/css/destination.css'/>")
                        .build();
                break;
            default:
                break;
        }
    }
}
