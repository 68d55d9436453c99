/*
 * Shows one stored profile row, chosen by a "rowid" argument, as editable pax, passport and
 * contact panels. Each onResume restarts a single-row CursorLoader. onLoadFinished builds the
 * panels once, records the loaded pax as oriPax and applies any passport scan that came back. For
 * a logged-in user, the save button sends a Companion to an update or an add task, depending on
 * oriPax.profileID. For a guest, onPause writes the panels back to the local row instead. A pax
 * type change snapshots the panels and rebuilds them, and delete removes the profile from the
 * server or the local table.
 */
package com.drarelio.android.fragments.profile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.activities.IMiddlewareServiceActivity;
import com.drarelio.android.async.companion.AddUserIntoCompanionTask;
import com.drarelio.android.async.companion.DeleteUserFromCompanionTask;
import com.drarelio.android.async.companion.UpdateUserFromCompanionTask;
import com.drarelio.android.booking.models.passenger.LocContact;
import com.drarelio.android.booking.models.passenger.LocPassport;
import com.drarelio.android.booking.models.passenger.LocPax;
import com.drarelio.android.booking.panel.ContactPanelBase;
import com.drarelio.android.booking.panel.PassportPanelBase;
import com.drarelio.android.booking.panel.PaxPanelBase;
import com.drarelio.android.database.TableProfilesHelper;
import com.drarelio.android.database.Tables;
import com.drarelio.android.fragments.DetailsFragment;
import com.drarelio.android.fragments.ufp.UserHelper;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.HonorificHelper;
import com.drarelio.android.models.HkeUser;
import com.drarelio.android.models.json.Companion;
import com.ralrimex.passportScan.mrz.dataModel.PassportMrz;

import shared.lib.booking.app.core.common.util.MinMaxDob;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.analytics.core.tracking.AnalyticsEvents;
import shared.analytics.core.tracking.AnalyticsTracker;

public class ProfileDetailFragment extends DetailsFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, PaxPanelBase.OnPaxTypeChangedListener {

    public static final String TAG = "ProfileDetailFragment";
    /**
     * Loader for the single profile row; it is destroyed after a successful load and restarted on
     * every onResume.
     */
    private static final int LOADER_ID = 2003;
    private ViewGroup mContainer;
    private LayoutInflater mInflater;
    private PaxPanelBase mPaxPanel;
    private ContactPanelBase mContactPanel;
    private PassportPanelBase mPassportPanel;
    private TextView mTextView;
    private HkeUser mHkeUser;
    /**
     * Set by the scan callback and consumed, then cleared, by the next onLoadFinished.
     */
    private PassportMrz mScannedData;
    /**
     * Once true it stays true in the shown code, so every later load skips building panels and
     * hooking up the scan row.
     */
    private boolean returningFromScan = false;
    /**
     * Set on delete so the guest branch of onPause does not write the panels back into a row that
     * was just deleted.
     */
    private boolean isRemoved;
    /**
     * Pax as read from the stored row; null until the first load finishes, then used to choose
     * update versus add and to detect an unsaved new companion.
     */
    private LocPax oriPax = null;

    public static ProfileDetailFragment newInstance(long id) {

        ProfileDetailFragment f = new ProfileDetailFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putLong("rowid", id);
        f.setArguments(args);

        return f;
    }

    /**
     * Returns -1 when no argument was supplied; onPause skips the local save in that case.
     */
    private long getRowId() {
        return getArguments().getLong("rowid", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profile_detail, container, false);

        mContainer = (ViewGroup) view.findViewById(R.id.profile_detail_container);
        mInflater = inflater;
        mTextView = (TextView) view.findViewById(R.id.btn_save);
        // Captured once here to hide the save button; other methods query UserHelper again, so the
        // login state can differ between them.
        mHkeUser = UserHelper.getTMAUser();
        // Hide save btn
        if (mHkeUser == null) {
            mTextView.setVisibility(View.GONE);
        }

        // Save builds a Companion from the panels only when the input is valid; when the task's
        // result callback runs, it presses back to leave the screen.
        mTextView.setOnClickListener(v -> {
            Companion companion = new Companion();
            // Fill Companion
            if (isInputValid()) {
                companion.setFirstName(mPaxPanel.getFirstName());
                companion.setLastName(mPaxPanel.getLastName());
                companion.setTitle(HonorificHelper.getHonorificName(mPaxPanel.getTitle()));
                if (mPaxPanel.getDob() != null) {
                    companion.setDob(mPaxPanel.getDob().getTime());

                    // Infants get no email, since no contact panel is built for an INF pax.
                    if (!HonorificHelper.getPaxTypeFromDOB(mPaxPanel.getDob().getTimeInMillis()).equals("INF")) {
                        companion.setEmail(mContactPanel.saveToModel().email);
                    }
                }

                // Update Profile
                if (oriPax.profileID != null && !oriPax.profileID.equals("")) {
                    companion.setProfileID(oriPax.profileID);
                    new UpdateUserFromCompanionTask((DetailsActivity) getActivity(), companion, result ->
                            getActivity().onBackPressed()).execute();
                } else { // Add Profile
                    // The activity must implement IMiddlewareServiceActivity for the add path, and
                    // DetailsActivity for the update path.
                    new AddUserIntoCompanionTask(((IMiddlewareServiceActivity) getActivity()).getMiddlewareService(), getActivity(), companion, result ->
                            getActivity().onBackPressed()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                Helper.showSnackBar(view, getResources().getString(R.string.validation_input_invalid));
            }
        });

        setHasOptionsMenu(true);

        return view;
    }

    private void createPanels(LocPax pax, LocContact contact, LocPassport passport) {

        // Login state read at build time decides which panels are added.
        HkeUser hkeUser = UserHelper.getTMAUser();
        // Once panels exist the container is no longer empty, so repeated loads do not
        // stack duplicates. changeLayout empties the container first so that a rebuild gets past
        // this check.
        if (mContainer.getChildCount() > 0) {
            return;
        }

        // Type is derived from the date of birth, so a stored type is overwritten here; a null
        // date gives ADT.
        if (pax.dateOfBirth != null) {
            pax.type = HonorificHelper.getPaxTypeFromDOB(pax.dateOfBirth.getTime());
        } else {
            pax.type = "ADT"; // if dob is null , type adt
        }

        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero margins; these layout params are handed only to the pax panel.
        lp.setMargins(0, 0, 0, 0);

        // The pax panel is built first, so it sits at the top of the container; the date-of-birth
        // limits are computed from today's date.
        mPaxPanel = PaxPanelBase.createPaxPanel(this, mInflater, mContainer,
                getString(R.string.edit_profile_edit_profile), pax.type, -1, new MinMaxDob(new Date()), lp);
        mPaxPanel.setOnPaxTypeChangedListener(this);
        mPaxPanel.populateFromModel(pax);

        // Add Passport panel to Container only if Pax is not an infant
        if (!pax.type.equals("INF")) {

            // Only for a logged out user, show passport.
            if (hkeUser == null) {
                View whiteSpace = mInflater.inflate(R.layout.space_view, mContainer, false);
                mContainer.addView(whiteSpace);
                mPassportPanel = new PassportPanelBase(this, mInflater, mContainer);
                mPassportPanel.populateFromModel(passport);
            }
        }
        // Add Contact panel to Container only if Pax is not an infant
        if (!pax.type.equals("INF")) {
            // Only for a logged out user, add a space view before the contact panel.
            if (hkeUser == null) {
                View whiteSpace = mInflater.inflate(R.layout.space_view, mContainer, false);
                mContainer.addView(whiteSpace);

                // The guest and logged-in contact panels differ only in the last flag: false for
                // guests, true for logged-in users.
                mContactPanel = new ContactPanelBase(this, mInflater, mContainer, -1, true, true, false);
            } else {
                mContactPanel = new ContactPanelBase(this, mInflater, mContainer, -1, true, true, true);
            }
            mContactPanel.populateFromModel(contact);

            // add space view
            View whiteSpace = mInflater.inflate(R.layout.space_view, mContainer, false);
            mContainer.addView(whiteSpace);
        }
    }

    /**
     * Returns silently when the container has no scan row. On click, it logs the scan event and
     * asks DetailsActivity to scan; the result is applied on the next load.
     */
    private void addPassportScan() {
        View scan = mContainer.findViewById(R.id.layout_passport_scan);
        if (scan == null) {
            return;
        }
        scan.setVisibility(View.VISIBLE);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().logEvent("", AnalyticsEvents.passportScan(), null, getDefaultAnalyticsExtras(null));
                ((DetailsActivity) getActivity()).startScan(new OnPassportScanListener() {

                    @Override
                    public void onPassportScan(PassportMrz data) {
                        mScannedData = data;
                        returningFromScan = true;
                    }
                });
            }
        });
    }

    /**
     * The type argument is unused. Clearing the container is required, because createPanels
     * returns early when it already has children.
     */
    public void changeLayout(String type, LocPax pax, LocContact contact, LocPassport passport) {
        mContainer.removeAllViews();
        createPanels(pax, contact, passport);
    }

    /**
     * Requires mScannedData to be non-null and a passport panel to exist; the scanner's yyMMdd
     * dates are parsed, and a date that fails to parse leaves its field unchanged.
     */
    public void fillPassport() {
        mPaxPanel.fillFirstName(mScannedData.getGivenNames());
        mPaxPanel.fillLastName(mScannedData.getSurname());

        // Parse date of birth from passport scanner (yyMMdd format)
        Date dateOfBirth = DateTimeHelper.stringToDateyyMMdd(mScannedData.getDateOfBirth());
        if (dateOfBirth != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateOfBirth);
            mPaxPanel.setDOBText(calendar);
        }

        mPassportPanel.setPassportNumber(mScannedData.getDocumentNumber());
        mPassportPanel.setIssuingCountry(mScannedData.getIssuingCountry());
        mPassportPanel.setNationality(mScannedData.getBirthCountry());

        // Parse expiration date from passport scanner (yyMMdd format)
        Date expirationDate = DateTimeHelper.stringToDateyyMMdd(mScannedData.getDateOfExpiry());
        if (expirationDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(expirationDate);
            mPassportPanel.setExpirationDateText(calendar);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete goes to the server only when logged in with a non-empty profileID; otherwise only
        // the local row is deleted. In both cases the activity finishes.
        int i = item.getItemId();
        HkeUser hkeUser = UserHelper.getTMAUser();

        if (i == R.id.action_delete) {
            // Delete User from server
            if (hkeUser != null && oriPax.profileID != null && !oriPax.profileID.equals("")) {
                removeCompanionFromServer();
            } else { // delete user from local
                Uri uri = Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(getRowId()));
                getActivity().getContentResolver().delete(uri, null, null);
            }

            isRemoved = true;
            getActivity().finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the server delete asynchronously and deletes the local row right away, without
     * waiting for the server result.
     */
    private void removeCompanionFromServer() {
        // Remove user from companion first
        new DeleteUserFromCompanionTask((DetailsActivity) getActivity(), oriPax.profileID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Remove from local
        Uri uri = Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(getRowId()));
        getActivity().getContentResolver().delete(uri, null, null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() != null) {
            // Hides any soft keyboard left open from the previous screen.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

        // Logged-in users never see the passport scan row.
        if (UserHelper.getTMAUser() != null) {
            View scanRow = mContainer.findViewById(R.id.layout_passport_scan);
            if (scanRow != null) {
                scanRow.setVisibility(View.GONE);
            }
        }

        // Call OnLoadFinished() method in every restart loader
        getLoaderManager().restartLoader(LOADER_ID, null, this);
    }

    @Override
    public void onPause() {
        // Runs on every pause, including the one that follows finish() after a delete.
        super.onPause();

        // When a guest user leaves the page, save the profile locally
        if (UserHelper.getTMAUser() == null && getActivity() != null && !isRemoved && getRowId() != -1) {
            TableProfilesHelper helper = new TableProfilesHelper();
            if (mPaxPanel != null) {
                helper.updatePax(getActivity(), mPaxPanel.saveToModel(), getRowId());
            }
            if (mPassportPanel != null) {
                helper.updatePassport(getActivity(), mPassportPanel.saveToModel(), getRowId());
            }

            if (mContactPanel != null) {
                helper.updateContact(getActivity(), mContactPanel.saveToModel(), getRowId());
            }
        }
        // When user leave the add profile page without saving it , delete the companion.
        if (UserHelper.getTMAUser() != null && oriPax != null && isNewCompanion()) {
            removeCompanionFromServer();
        }

    }

    /**
     * Requires first name, last name, title and date of birth; contact and passport fields are not
     * checked.
     */
    public boolean isInputValid() {
        if (mPaxPanel.getFirstName().equals("") || mPaxPanel.getLastName().equals("")
                || mPaxPanel.getTitle().equals("") || mPaxPanel.getDob() == null) {
            return false;
        }
        return true;
    }

    /**
     * Treated as new when the stored first name, last name and title are all empty strings.
     */
    public boolean isNewCompanion() {

        return oriPax.firstName.equals("") && oriPax.lastName.equals("") && oriPax.title.equals("") ? true : false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        // Queries CONTENT_URI with the row id appended; any other loader id yields null.
        if (id == LOADER_ID) {
            String rowId = String.valueOf(getRowId());
            Uri uri = Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, rowId);

            cursorLoader = new CursorLoader(getActivity(), uri, null, null, null, null);
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty cursor or a missing row leaves the screen unchanged.
        if (data != null && data.moveToFirst()) {
            TableProfilesHelper helper = new TableProfilesHelper();

            List<LocPax> paxes = helper.getAllPaxFromCursor(data);
            if (paxes.size() > 0) {
                LocPax pax = paxes.get(0);
                // The cursor is rewound before each helper read, because reading the pax list can
                // move it past the first row.
                data.moveToFirst();

                LocContact contact = (new TableProfilesHelper()).getContactModelFromCursor(data);
                data.moveToFirst();

                LocPassport passport = (new TableProfilesHelper()).getPassportModelFromCursor(data);

                // Destroying the loader stops later content changes, such as the onPause
                // write-back, from triggering reloads until the next onResume.
                getLoaderManager().destroyLoader(LOADER_ID);

                if (!returningFromScan) {
                    createPanels(pax, contact, passport);

                    if (UserHelper.getTMAUser() == null) {
                        addPassportScan();
                    }
                }

                // Scanned data is applied to the existing panels exactly once, then dropped.
                if (mScannedData != null) {
                    fillPassport();
                    mScannedData = null;
                }

                // Set after the panels are built, so it reflects the stored row and not later
                // edits.
                oriPax = pax;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.edit_profile_edit_profile);
    }

    @Override
    public String getAdobeScreenName() {
        return this.getString(R.string.ga_profile_management);
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.PROFILE_DETAIL.getPageName();
    }

    @Override
    public void onPaxTypeChanged(String type) {
        if (mPaxPanel != null) {
            LocPax updatePax = mPaxPanel.saveToModel();
            updatePax.type = type;

            LocContact contact;
            if (mContactPanel != null) {
                contact = mContactPanel.saveToModel();
            } else {
                contact = new LocContact();
            }

            LocPassport passport;
            if (mPassportPanel != null) {
                passport = mPassportPanel.saveToModel();
            } else {
                passport = new LocPassport();
            }

            changeLayout(type, updatePax, contact, passport);
        }
    }

    /**
     * Callback that DetailsActivity's scan uses to hand back the machine-readable passport data.
     */
    public static interface OnPassportScanListener {
        void onPassportScan(PassportMrz result);
    }

}
