/*
 * Drives the passengers step for the booking, check-in and change-passenger flows by building one
 * passenger panel per traveller from a PassengersForm, and adding a passport panel keyed by the
 * same index in the non-booking flows. On every resume it reloads saved profiles through a
 * CursorLoader, feeds them to each panel's prefill list and, for a logged-in user, to companion
 * checkboxes capped by a shared limit. A passport scan launches MrzScannerActivity, remembers the
 * requesting panel, and copies the returned MRZ fields into that panel's pax and passport views.
 * Next validates every panel, copies the customer number, optionally uploads checked companions,
 * then checks loyalty numbers before starting the update task for the current flow.
 */
package com.drarelio.android.fragments.booking.passengers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarelio.android.Constants;
import com.drarelio.android.R;
import com.drarelio.android.activities.IMiddlewareServiceActivity;
import com.drarelio.android.async.booking.passenger.UpdatePassengerTask;
import com.drarelio.android.async.booking.passenger.ValidateLoyaltyNumberTask;
import com.drarelio.android.async.checkin.UpdateCheckinPassengerTask;
import com.drarelio.android.async.companion.AddUserIntoCompanionTask;
import com.drarelio.android.async.myflights.UpdateMMBPassengerTask;
import com.drarelio.android.booking.form.PassengersForm;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.passenger.LocPassport;
import com.drarelio.android.booking.models.passenger.LocPax;
import com.drarelio.android.booking.panel.PassportPanelBase;
import com.drarelio.android.booking.panel.PassportPanelCheckIn;
import com.drarelio.android.booking.panel.PaxPanelBase;
import com.drarelio.android.database.TableProfilesHelper;
import com.drarelio.android.database.Tables;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseBookingStepFragment;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.fragments.ufp.UserSession;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.models.CodeName;
import com.drarelio.android.models.HkeProfile;
import com.drarelio.android.models.json.Companion;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.widgets.booking.BookingControls;
import com.ralrimex.passportScan.mrz.MrzScannerActivity;
import com.ralrimex.passportScan.mrz.dataModel.PassportMrz;

import external.mobile.ui.ScannerMessages;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.analytics.core.tracking.AnalyticsEvents;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsTracker;

/**
 * Receives the profile cursor as its loader callback and the profile picked in a panel's prefill
 * list as its prefill listener, and handles both booking control buttons in onSingleClick by view
 * id.
 */
public class PassengersFragment extends BaseBookingStepFragment implements LoaderManager.LoaderCallbacks<Cursor>, PaxPanelBase.OnPaxPrefillListener {
    /**
     * Callback a panel uses to ask for a passport scan; addPaxPanel supplies it as a lambda that
     * passes the panel's own index to startScan.
     */
    public interface StartScanListener {
        void startScannerActivity();
    }

    /**
     * Only loader id that onCreateLoader answers; any other id gets null.
     */
    private static final int LOADER_ID_PROFILES = 2001;
    /**
     * Matched in onActivityResult to pick out the MRZ scanner result from other results.
     */
    private static final int REQUEST_CODE_SCAN = 2345;
    /**
     * Panels in display order (adults, then children, then infants); each panel's index equals its
     * position here, which populateAllFromModel relies on to map panels back to the form lists.
     */
    private List<PaxPanelBase> mPaxPanels;
    /**
     * Stays null in the booking flow; otherwise maps a pax panel index to the passport panel
     * created right after it, so every lookup checks for null and for the key.
     */
    private Map<Integer, PassportPanelCheckIn> mPassportPanels;

    private LinearLayout mContainer;
    private PassengersForm mPassengersForm;

    /**
     * Set by startScan and read when the scan result returns; -1 means no scan has been started
     * yet.
     */
    private int mCurrentPanelIndex = -1;
    /**
     * Last MRZ result; fillPassport and continueFillPassport read it, including from a delayed
     * dialog callback.
     */
    private PassportMrz mScannedData;
    /**
     * Read once in onCreateView; decides whether profiles are written to the local table, whether
     * the TMA profile heads the prefill list, and whether companion checkboxes are shown.
     */
    private boolean isLogined = false;

    /**
     * Profile row id to passenger, rebuilt whenever the loader returns at least one row; null
     * before that, which onPaxPrefill and checkCompanionCheckbox depend on being filled first.
     */
    private Map<Long, LocPax> mPrefillMap;

    @Override
    public String getAdobeScreenName() {
        // A missing session or any flow other than booking and check-in falls through to the
        // change-passenger screen name.
        if (getBookingSession() != null && getBookingSession().getFlowType() == FlowType.BOOKING) {
            return getString(R.string.ga_passengers);
        } else if (getBookingSession() != null && getBookingSession().getFlowType() == FlowType.CHECKIN ) {
            return getString(R.string.ga_checkin_passengers);
        }
        return getString(R.string.ga_mmb_passengers);
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.PASSENGERS.getPageName();
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.passengers_passengers);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Panels are created in onCreateView, so model data can only be pushed into them once the
        // activity exists.
        populateAllFromModel();
        
        //Google Analytic
        HKEAnalytics.getInstance().logViewPageEvent(HKEAnalyticsPage.PASSENGERS, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result without data is ignored even for the scan request code, and only RESULT_OK is
        // read.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // Cleared first so that a result lacking the MRZ extra leaves no older scan in
                // place.
                mScannedData = null;
                Bundle bundle = data.getExtras();
                PassportMrz passport = (PassportMrz) bundle.get("MRZ_RESULT_CODE");
                if (passport != null) {
                    mScannedData = passport;
                    // Fills the panel that started the scan, as recorded by startScan.
                    fillPassport(mCurrentPanelIndex);
                }
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_ID_PROFILES) {
            return new CursorLoader(getActivity(), Tables.Profiles.CONTENT_URI, null, null, null, null);
        }
        return null;
    }

    /**
     * Builds the panels only if the session is valid, has at least one journey and yields a form;
     * otherwise it restarts the booking and returns the empty layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.booking_fragment_passengers, container, false);

        isLogined = UserHelper.isValidUser();
        mContainer = (LinearLayout) view.findViewById(R.id.container_passengers);
        if (isValidState() && getBookingSession().getBooking().getJourneys().size() > 0) {
            mPassengersForm = PassengersForm.NewPassengersForm(getBookingSession());
            if (mPassengersForm != null) {
                int totalPaxAmount = mPassengersForm.getTotalPaxAmount();
                // Sized from the form total so adults, children and infants together fit without
                // growing.
                mPaxPanels = new ArrayList<>(totalPaxAmount);
                // Created before any panel is added because addPaxPanel inserts passport panels
                // into this map.
                if (getBookingSession().getFlowType() != FlowType.BOOKING)
                    mPassportPanels = new HashMap<>();
                int index = 0;
                // Labels number each passenger type from 1; with 2 adults and 1 child the labels
                // are Adult 1, Adult 2, Child 1 and the panels sit at positions 0, 1 and 2.
                for (LocPax pax : mPassengersForm.adults) {
                    addPaxPanel(inflater, getString(R.string.passengers_adult_x, String.valueOf(index + 1)),
                            pax.type, index++);
                }
                int childIndex = 0;
                for (LocPax pax : mPassengersForm.children) {
                    addPaxPanel(inflater, getString(R.string.passengers_child_x, String.valueOf(childIndex + 1)),
                            pax.type, index + childIndex++);
                }
                int infantIndex = 0;
                for (LocPax pax : mPassengersForm.infants) {
                    addPaxPanel(inflater, getString(R.string.passengers_infant_x, String.valueOf(infantIndex + 1)),
                            pax.type, infantIndex++);
                }

                // Added after all passenger panels so the controls end up below them in the
                // container.
                addBookingControl(inflater);
                return view;
            }
        }

        super.restartBooking();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPaxPrefill(int panelIndex, long id) {
        // The id may be absent from the map, giving a null pax; populatePassportPanel returns
        // early on null.
        LocPax pax = mPrefillMap.get(id);
        PaxPanelBase panel = mPaxPanels.get(panelIndex);
        // Outside booking only the passport part of the chosen profile is copied, leaving the
        // passenger panel as it is.
        if (getBookingSession().getFlowType() != FlowType.BOOKING)
        {
            populatePassportPanel(panelIndex, pax);
        }
        else {
            panel.populateFromModel(pax);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // Closes any keyboard left open when the fragment comes back into view.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        // Restarting rather than initialising reloads the profiles on each resume, so edits made
        // elsewhere reach the prefill lists.
        getLoaderManager().restartLoader(LOADER_ID_PROFILES, null, this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Nothing else happens until every pax and passport panel passes validation.
                if (validateAll()) {
                    // Runs before companions are uploaded or models are saved, so the matching
                    // panel carries the customer number by then.
                    checkCustomerNumber();
                    //append new startup passenger onto companions
                    if (isLogined)
                        uploadNewCompanion_processNext();
                    else
                        processToNext();
                }
                break;
            case R.id.btn_previous:
                getFlowFragment().goPreviousStep();
                break;
            default:
                break;
        }
    }

    /**
     * Reads each panel back into its model, attaches the passport from the passport panel with the
     * same index, and only for a user who is not logged in stores both in the local profiles
     * table, with the passport filed under the passenger's names.
     */
    public void saveAllToDatabase() {
        TableProfilesHelper profilesHelper = new TableProfilesHelper();
        for (PaxPanelBase panel : mPaxPanels) {
            LocPax pax = panel.saveToModel();
            if (!isLogined)
                profilesHelper.insertOrUpdatePax(getActivity(), pax);
            if (pax != null) {
                if (mPassportPanels != null && mPassportPanels.containsKey(panel.getPanelIndex())) {
                    LocPassport passport = mPassportPanels.get(panel.getPanelIndex()).saveToModel();
                    if (!isLogined)
                        profilesHelper.insertOrUpdatePassport(getActivity(), passport, pax.firstName, pax.lastName);
                    pax.locPassport = passport;
                }
            }
        }
    }

    /**
     * Same model read-back as saveAllToDatabase, attaching passports without touching the local
     * profiles table.
     */
    public void savePassportToLocPax() {
        for (PaxPanelBase panel : mPaxPanels) {
            LocPax pax = panel.saveToModel();
            if (pax != null) {
                if (mPassportPanels != null && mPassportPanels.containsKey(panel.getPanelIndex())) {
                    LocPassport passport = mPassportPanels.get(panel.getPanelIndex()).saveToModel();
                    pax.locPassport = passport;
                }
            }
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == LOADER_ID_PROFILES) {
            showProfilesFromCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * The controls view is inflated into the same container as the panels; next starts enabled
     * because validation happens on click.
     */
    private void addBookingControl(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.include_bookingcontrols, mContainer, false);
        mContainer.addView(view);

        BookingControls bookingControls = (BookingControls) view.findViewById(R.id.booking_controls);
        bookingControls.setNextEnabled(true);
        bookingControls.setOnPrevClickListener(this);
        bookingControls.setOnNextClickListener(this);
    }

    private void addPassportPanel(LayoutInflater inflater, int panelIndex) {
        // Keyed by the pax panel index so the pax and passport of one traveller can be paired
        // later.
        PassportPanelCheckIn panel = new PassportPanelCheckIn(this, inflater, mContainer, panelIndex);
        mPassportPanels.put(panelIndex, panel);
    }

    /**
     * The passed panelIndex goes only to createPaxPanel; the index this fragment uses is the list
     * position assigned just below.
     */
    private void addPaxPanel(LayoutInflater inflater, String label, String paxTypeCode, final int panelIndex) {
        final PaxPanelBase panel = PaxPanelBase.createPaxPanel(this, inflater, mContainer, label, paxTypeCode, panelIndex, mPassengersForm.minMaxDOB, null);
        panel.setOnPaxPrefillListener(this);
        // Taken before the add, so the new panel's index equals its position in mPaxPanels.
        int index = mPaxPanels.size();
        panel.setPanelIndex(index);
        // The panel index is read when the scan is requested, not when the listener is created.
        panel.setStartScanListener(()->{
            startScan(panel.getPanelIndex());
            Log.d("showScanner", "Calleing start");
            });
        mPaxPanels.add(panel);
        // Booking flow, or no session, gets no passport panel.
        if (getBookingSession() == null || getBookingSession().getFlowType() == FlowType.BOOKING)
            return;
        addPassportPanel(inflater, index);
    }
    /**
     * Caps companions at six, counting checked boxes plus every loaded profile; e.g. 4 profiles
     * and 2 checked boxes gives 6, so all other unchecked boxes are hidden, while below the cap
     * each panel re-checks its name instead.
     */
    private void checkCompanionCheckbox(boolean isChecked, int index)
    {
        int totalPanelsLimit = 6;
        int checkedCheckBox = getTotalCheckedCompanion() + mPrefillMap.size();
        if (isChecked)
        {
            //check if total checked checkbox is exceed limited
            if (checkedCheckBox >= totalPanelsLimit)
            {
                //then need to hide further checkbox
                for (PaxPanelBase panel : mPaxPanels)
                    panel.clearCheckboxLis();
                for (int i = 0; i<mPaxPanels.size() ; i++)
                {
                    PaxPanelBase panel = mPaxPanels.get(i);
                    // The box just checked and boxes already checked stay visible.
                    if (i != index && !panel.isAddCompanionCheck())
                        panel.hideCompanionCheckbox();
                }
                for (PaxPanelBase panel : mPaxPanels)
                    panel.resetCheckboxLis();
            }
            else
            {
                for (PaxPanelBase panel : mPaxPanels)
                    panel.checkName();
            }
        }
        else
        {
            for (PaxPanelBase panel : mPaxPanels)
                panel.checkName();
        }
    }
    /**
     * Only for a valid user with a TMA profile: every panel whose first and last names match that
     * profile exactly gets its customer number.
     */
    private void checkCustomerNumber() {
        if (UserHelper.isValidUser()) {
            HkeProfile hkeProfile = UserHelper.getTMAProfile(UserSession.user.getTmaUser());
            if (hkeProfile != null) {
                LocPax pax = UserHelper.getLocPaxFromTMAProfile(hkeProfile);
                // Find the panel hold that customer number
                for (PaxPanelBase panel : mPaxPanels) {
                    if (panel.getFirstName().equals(pax.firstName) && panel.getLastName().equals(pax.lastName)) {
                        panel.setCustomerNumber(pax.customerNumber);
                    }
                }
            }
        }
    }
    /**
     * Copies the scanned document fields into the passport panel; does nothing in the booking
     * flow, where the map is null, or when the index is not below the number of passport panels.
     */
    private void continueFillPassport( int currentPanelIndex)
    {
        if (mPassportPanels == null || mPassportPanels.size() == 0) {
            return;
        }
        if (currentPanelIndex >= mPassportPanels.size()) {
            return;
        }
        // Scanned documents are always recorded with document type "P".
        mPassportPanels.get(currentPanelIndex).setDocumentType("P");
        mPassportPanels.get(currentPanelIndex).setPassportNumber(mScannedData.getDocumentNumber());
        mPassportPanels.get(currentPanelIndex).setIssuingCountry(mScannedData.getIssuingCountry());
        // The nationality field takes the birth country from the scan.
        mPassportPanels.get(currentPanelIndex).setNationality(mScannedData.getBirthCountry());
        String expireDate = mScannedData.getDateOfExpiry();
        // The MRZ expiry is a six-digit yyMMdd string; if it does not parse, the expiry field is
        // left as it was.
        Date date = DateTimeHelper.stringToDateyyMMdd(expireDate);

        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            mPassportPanels.get(currentPanelIndex).setExpirationDateText(calendar);
        }
    }
    /**
     * Check-in only compares the scanned birth date with the panel's birth date and, on a
     * mismatch, asks before filling the passport; other flows also overwrite names and birth date
     * from the scan.
     */
    private void fillPassport(final int currentPanelIndex) {
        BookingSession session = getBookingSession();
        // Skips the fill when the recorded index is past the last panel.
        if (currentPanelIndex < mPaxPanels.size()) {
            Calendar calendar = mPaxPanels.get(currentPanelIndex).getDob();
            Calendar scanCalendar = null;
            String scancheck = mScannedData.getDateOfBirth();
            Date date = DateTimeHelper.stringToDateyyMMdd(scancheck);
            if (date != null) {
                // The scanned date is placed in a UTC calendar so it can be compared with the
                // panel's birth date.
                scanCalendar = Calendar.getInstance(Constants.TIMEZONE_UTC);
                scanCalendar.setTime(date);
            }

            if (session != null) {
                if (session.getFlowType() == FlowType.CHECKIN) {
                    // compareTo compares exact instants, so the two calendars must agree to the
                    // millisecond to count as a match.
                    if (calendar != null && scanCalendar != null && (calendar.compareTo(scanCalendar) != 0)) {
                        // The warning is shown half a second later on a Handler; confirming fills
                        // the passport anyway and cancelling leaves it unfilled.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(getContext()).setTitle(R.string.ssl_security_warning)
                                        .setMessage(R.string.passport_scan_error_dateofbirth_mismatch_message)
                                        .setPositiveButton(R.string.cancel_current_booking_ok, (dialog, which) -> {
                                            continueFillPassport(currentPanelIndex );
                                        }).setNegativeButton(R.string.cancel_current_booking_cancel, null).show();
                            }
                        }, 500);
                    } else {
                        continueFillPassport(currentPanelIndex);
                    }
                } else {
                    // Outside check-in the scan is the source for names and, when it parses, birth
                    // date.
                    mPaxPanels.get(currentPanelIndex).fillFirstName(mScannedData.getGivenNames());
                    mPaxPanels.get(currentPanelIndex).fillLastName(mScannedData.getSurname());
                    if (scanCalendar != null) {
                        mPaxPanels.get(currentPanelIndex).setDOBText(scanCalendar);
                    }
                    continueFillPassport(currentPanelIndex);
                }
            }
        }
    }
    /**
     * Check-in and change-passenger have their own flow names; every other flow type reports as
     * booking.
     */
    private String getAnalyticsFlow() {
        if (FlowType.CHECKIN == (getBookingSession().getFlowType())) {
            return AnalyticsFlowNames.CHECK_IN.getValue();
        } else if (FlowType.MMB_CHANGE_PASSENGER == getBookingSession().getFlowType()) {
            return AnalyticsFlowNames.MMB_CHANGE_PASSENGER.getValue();
        } else {
            return AnalyticsFlowNames.BOOKING.getValue();
        }
    }
    /**
     * Names that are empty or only whitespace show as the unnamed-profile label; otherwise first
     * and last name joined by one space.
     */
    private String getDisplayName(String firstName, String lastName) {
        return (firstName.trim().length() == 0 && lastName.trim().length() == 0) ?
                getString(R.string.profile_list_unnamed_profile) :
                firstName + " " + lastName;
    }

    /**
     * Returns null in the booking flow or when the index has no passport panel.
     */
    @Nullable
    private PassportPanelCheckIn getPassportPanel(int panelIndex) {
        if (mPassportPanels == null || !mPassportPanels.containsKey(panelIndex)) {
            return null;
        }

        return mPassportPanels.get(panelIndex);
    }
    /**
     * Counts panels whose add-companion box is checked; used against the companion cap.
     */
    private int getTotalCheckedCompanion()
    {
        int res = 0;
        for (PaxPanelBase panel : mPaxPanels) {
            if (panel.isAddCompanionCheck() == true)
                res++;
        }
        return res;
    }
    /**
     * Check-in locks the passenger fields, hides prefill, shows the scanner and fills the
     * passport; change-passenger locks the passenger fields and fills the passport, also locking
     * it when it came from the original booking. Booking is left unchanged.
     */
    private void handleMyFlightFlows(PaxPanelBase panel, LocPax pax) {
        if (getBookingSession() == null || panel == null)
            return;

        FlowType flowType = getBookingSession().getFlowType();

        if (FlowType.CHECKIN == flowType) {
            panel.disableEditing();
            panel.hidePrefillButton();
            panel.showPassportScannerLayout();

            populatePassportPanel(panel.getPanelIndex(), pax);
        } else if (FlowType.MMB_CHANGE_PASSENGER == flowType) {
            panel.disableEditing();
            populatePassportPanel(panel.getPanelIndex(), pax);

            PassportPanelBase passportPanel = getPassportPanel(panel.getPanelIndex());
            if (passportPanel != null) {
                if (pax.isPassportExistInOriginBooking()) {
                    passportPanel.disableEditing();
                    panel.hidePrefillButton();
                }
            }
        }
    }

    /**
     * Booking flow only: a logged-in user's TMA profile is copied into the panel.
     */
    private void handleUFlyPass(PaxPanelBase panel) {
        if (getBookingSession() == null || panel == null)
            return;

        FlowType flowType = getBookingSession().getFlowType();
        if (FlowType.BOOKING != flowType)
            return;

        // Pre-populate if there is a TMA profile
        if (UserHelper.isValidUser()) {
            HkeProfile hkeProfile = UserHelper.getTMAProfile(UserSession.user.getTmaUser());
            if (hkeProfile != null) {
                LocPax pax = UserHelper.getLocPaxFromTMAProfile(hkeProfile);
                panel.populateFromModel(pax);
            }
        }
    }

    /**
     * Maps each panel position back to its list by offset; with 2 adults, 1 child and 1 infant,
     * position 3 reads infants.get(3 - 2 - 1), i.e. infants.get(0).
     */
    private void populateAllFromModel() {
        if (mPassengersForm != null && mPaxPanels != null) {
            int adultsAmount = mPassengersForm.adults.size();
            int childrenAmount = mPassengersForm.children.size();
            int index = 0;
            for (PaxPanelBase panel : mPaxPanels) {
                if (index < adultsAmount) {
                    LocPax pax = mPassengersForm.adults.get(index);
                    panel.populateFromModel(pax);
                    handleMyFlightFlows(panel, pax);

                    // populate uflypass information
                    if (pax.passengerNumber == 0
                            && TextUtils.isEmpty(pax.firstName)
                            && TextUtils.isEmpty(pax.lastName)
                            ) {
                        handleUFlyPass(panel);
                    }
                } else if (index < adultsAmount + childrenAmount) {
                    LocPax pax = mPassengersForm.children.get(index - adultsAmount);
                    panel.populateFromModel(pax);
                    handleMyFlightFlows(panel, pax);
                } else {
                    // Infants get their model but no flow-specific locking or passport fill.
                    LocPax pax = mPassengersForm.infants.get(index - adultsAmount - childrenAmount);
                    panel.populateFromModel(pax);
                }
                index++;
            }
        }
    }

    /**
     * Returns without change when there is no passport panel for the index, no passenger or no
     * passport, or a change-passenger passport panel that may not be edited.
     */
    private void populatePassportPanel(int panelIndex, LocPax pax) {
        if (mPassportPanels == null || !mPassportPanels.containsKey(panelIndex))
            return;

        if (pax == null || pax.locPassport == null)
            return;

        PassportPanelCheckIn passportPanel = mPassportPanels.get(panelIndex);
        if (getBookingSession().getFlowType() == FlowType.MMB_CHANGE_PASSENGER
                && !passportPanel.isAllowedToEdit()) {
            return;
        }

        // When a logged-in user's profile names match the passenger exactly, the passport comes
        // from that profile instead of the passenger model.
        if (isLogined){
            HkeProfile hkeProfile = UserHelper.getTMAProfile(UserSession.user.getTmaUser());
            if (hkeProfile != null && hkeProfile.getFirstName().equals(pax.firstName) && hkeProfile.getLastName().equals(pax.lastName))
            {
                passportPanel.populateFromModel(UserHelper.getLocPaxFromTMAProfile(hkeProfile).locPassport);
            } else {
                passportPanel.populateFromModel(pax.locPassport);
            }
        } else {
            passportPanel.populateFromModel(pax.locPassport);
        }
    }

    /**
     * Fills the passport panel of every passenger panel whose names match, so one profile can fill
     * more than one panel.
     */
    private void prefillPassportIfNameMatch(LocPax pax) {
        if (mPaxPanels == null)
            return;

        for (PaxPanelBase paxPanel : mPaxPanels) {
            if (paxPanel == null) continue;

            if (!paxPanel.isMatchNames(pax.firstName, pax.lastName)) continue;

            if (mPassportPanels == null || !mPassportPanels.containsKey(paxPanel.getPanelIndex()))
                continue;

            populatePassportPanel(paxPanel.getPanelIndex(), pax);
        }
    }

    /**
     * The loyalty check runs in the background and the save step runs only in its callback; an
     * invalid result stops the flow there.
     */
    private void processToNext() {
        ValidateLoyaltyNumberTask validateLoyaltyNumberTask = new ValidateLoyaltyNumberTask(getFlowFragment(), mPaxPanels, valid -> {
            if (valid) {
                // Save the passenger information
                FlowType flowType = getBookingSession().getFlowType();
                // Booking saves profiles and models; check-in and change-passenger only attach
                // passports to models before their update task.
                if (flowType.equals(FlowType.BOOKING)) {
                    saveAllToDatabase();
                    UpdatePassengerTask updatePaxTask = new UpdatePassengerTask(getFlowFragment(), mPassengersForm);
                    updatePaxTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else if (flowType.equals(FlowType.CHECKIN)) {
                    savePassportToLocPax();
                    UpdateCheckinPassengerTask updateCheckPaxTask = new UpdateCheckinPassengerTask(
                            getFlowFragment(), mPassengersForm);
                    updateCheckPaxTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    savePassportToLocPax();
                    UpdateMMBPassengerTask updatePaxTask = new UpdateMMBPassengerTask(
                            getFlowFragment(), mPassengersForm);
                    updatePaxTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        validateLoyaltyNumberTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * An empty cursor changes nothing, so the prefill list and map keep whatever an earlier load
     * set, possibly null.
     */
    private void showProfilesFromCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            TableProfilesHelper profilesHelper = new TableProfilesHelper();
            List<CodeName> tempList = new ArrayList<>();
            mPrefillMap = new HashMap<>();
            List<LocPax> paxList = new ArrayList<>();
            if (isLogined)
            {
                // A logged-in user's own profile comes first, followed by the logged-in profile
                // rows from the cursor.
                HkeProfile hkeProfile = UserHelper.getTMAProfile(UserSession.user.getTmaUser());
                if (hkeProfile != null)
                    paxList.add(UserHelper.getLocPaxFromTMAProfile(hkeProfile));
                paxList.addAll(profilesHelper.getLoginedPaxFromCursor(cursor));
            }
            else
            {
                paxList = profilesHelper.getAllPaxFromCursor(cursor);
            }
            for (LocPax pax: paxList) {
                // The row id, as a string, is the item code shown in each panel's prefill list.
                CodeName codeName = new CodeName("" + pax.rowId, getDisplayName(pax.firstName, pax.lastName));
                tempList.add(codeName);
                if (getBookingSession().getFlowType() != FlowType.BOOKING) {
                    // The passport is read from the profile's own row; the user's own profile has
                    // no row and keeps the passport it came with.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast() && cursor.getLong(cursor.getColumnIndex("_id")) != pax.rowId) {
                        cursor.moveToNext();
                    }
                    if (!cursor.isAfterLast()) {
                        pax.locPassport = profilesHelper.getPassportModelFromCursor(cursor);
                    }

                    // In check-in a loaded passport goes straight into panels whose names match
                    // the profile.
                    if (pax.locPassport != null &&
                            getBookingSession().getFlowType() == FlowType.CHECKIN) {
                        prefillPassportIfNameMatch(pax);
                    }
                }
                // A repeated row id replaces the earlier map entry, though both stay in the
                // display list.
                mPrefillMap.put(pax.rowId, pax);
            }
            for (int i = 0 ; i < mPaxPanels.size() ; i++) {
                    PaxPanelBase hessPaxPanel = mPaxPanels.get(i);
                    hessPaxPanel.setPrefillItems(tempList);
                    if (isLogined) {
                        // Captured per panel so the checkbox reports its own position to
                        // checkCompanionCheckbox.
                        final int paxIndex = i;
                        hessPaxPanel.initCompanionCheckbox(mPrefillMap, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                checkCompanionCheckbox(isChecked, paxIndex);
                            }
                        });
                        hessPaxPanel.checkName();
                    }
            }
        }
    }

    private void startScan(int panelIndex) {
        // Logs the scan event and shows the guide message before the scanner opens.
        AnalyticsTracker.getInstance().logEvent("", AnalyticsEvents.passportScan(), null, getDefaultAnalyticsExtras(null));
        ScannerMessages.INSTANCE.show(getString(R.string.passport_scanner_guide_message));

        Intent intent = new Intent(getContext(), MrzScannerActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
        // Set right after the scanner is started; onActivityResult reads it once the scanner
        // returns.
        mCurrentPanelIndex = panelIndex;
    }

    /**
     * Sends passengers whose add-companion box is checked, then continues to processToNext from
     * the callback whatever the result.
     */
    private void uploadNewCompanion_processNext() {
        List<Companion> companions = new ArrayList<>();
        for (PaxPanelBase panel : mPaxPanels) {
            if (panel.isAddCompanionCheck()) {
                Companion companion = new Companion().fromPax(panel.saveToModel());
                companions.add(companion);
            }
        }
        AddUserIntoCompanionTask task = new AddUserIntoCompanionTask(((IMiddlewareServiceActivity) getActivity()).getMiddlewareService(), getActivity(), companions, result -> {
            processToNext();
        });
        task.execute();
    }
    /**
     * Stops at the first invalid panel; each passenger is validated before its passport panel.
     */
    private boolean validateAll() {
        for (PaxPanelBase panel : mPaxPanels) {
            if (!panel.validateInputs())
                return false;

            if (mPassportPanels != null && mPassportPanels.containsKey(panel.getPanelIndex())) {
                PassportPanelBase passportPanel = mPassportPanels.get(panel.getPanelIndex());

                // In change-passenger, a passport panel with no modified field is not validated.
                if (getBookingSession().getFlowType() == FlowType.MMB_CHANGE_PASSENGER
                        && !passportPanel.isAnyFieldModified()) {
                    continue;
                }

                if (!passportPanel.validateInputs())
                    return false;
            }
        }
        return true;
    }
}
