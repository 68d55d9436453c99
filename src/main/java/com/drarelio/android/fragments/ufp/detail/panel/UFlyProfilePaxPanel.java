/*
 * Editable passenger block for title, first name, last name and birth date, which the profile
 * update relies on. Chosen values live in view tags: the title view's tag holds the title code and
 * the birth view's tag holds a UTC Calendar. isInputValid and getProfile read those tags, not the
 * displayed text. mDOBYear, mDOBMonth and mDOBDay set where the date picker opens.
 * populateFromModel seeds them, and setDOBText updates them after each pick.
 */
package com.drarelio.android.fragments.ufp.detail.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.Constants;
import com.drarelio.android.R;
import com.drarelio.android.dialog.datepicker.DatePickerDialogFragment;
import com.drarelio.android.dialog.defaultpicker.SimpleListPicker;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.HonorificHelper;
import com.drarelio.android.models.CodeName;
import com.drarelio.android.models.json.Companion;
import com.drarelio.android.models.ufly.UFlyProfile;
import com.drarelio.android.utils.boxever.Traveller;

import shared.lib.booking.app.core.common.util.MinMaxDob;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UFlyProfilePaxPanel {
    /**
     * Year and month start at 0 and day at 1 until initDOB or setDOBText runs. populateFromModel
     * always calls initDOB.
     */
    protected int mDOBDay = 1, mDOBYear, mDOBMonth;
    private MinMaxDob mMinMaxDOB;
    private Fragment mFragment;
    private View mContentView;
    private LayoutInflater mInflater;
    private ViewGroup mParent;
    private Context mContext;
    private CheckBox mCheckbox;
    private TextView mTxtTitle;
    private EditText mEdtFn;
    private EditText mEdtLn;
    private TextView mTxtBirth;
    private View layoutDob;

    public UFlyProfilePaxPanel(Fragment ctx, LayoutInflater inflater, ViewGroup parent) {
        this.mFragment = ctx;
        this.mInflater = inflater;
        this.mParent = parent;
        this.mContext = parent.getContext();

        inflateView();

    }

    /**
     * Init UI.
     */
    private void inflateView() {
        mContentView = mInflater.inflate(R.layout.ufp_profile_pax_panel, mParent, false);
        mTxtTitle = (TextView) mContentView.findViewById(R.id.pax_title);
        mContentView.findViewById(R.id.pax_title_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // get correct title list base on DOB
                        List<CodeName> listTitle = null;

                        // The tag is null until a birth date is loaded or picked. In that case, or
                        // if the helper returns null, the adult list is used.
                        if (mTxtBirth.getTag() != null) {
                            Calendar calendar = ((Calendar) mTxtBirth.getTag());

                            listTitle = HonorificHelper.getTitleList(
                                    HonorificHelper.getPaxTypeFromDOB(calendar.getTime().getTime()));
                        }

                        // load default list
                        if (listTitle == null) {
                            listTitle = HonorificHelper.getTitleList(Traveller.Type.ADT.name());
                        }

                        String title = mContext.getString(R.string.title_picker_title);
                        // The current title code is passed as the picker's current value, and it
                        // may be null.
                        String value = (String) mTxtTitle.getTag();
                        SimpleListPicker.show(mFragment.getFragmentManager(), listTitle,
                                title, value, new SimpleListPicker.OnPickedListener() {
                                    @Override
                                    public void onPicked(String value, String title) {
                                        // The tag keeps the code that isInputValid and getProfile
                                        // read, and the text keeps the display title.
                                        mTxtTitle.setTag(value);
                                        mTxtTitle.setText(title);
                                    }

                                }
                        );
                    }
                });


        

        mEdtFn = (EditText) mContentView.findViewById(R.id.pax_fn);
        mEdtLn = (EditText) mContentView.findViewById(R.id.pax_ln);
        mTxtBirth = (TextView) mContentView.findViewById(R.id.pax_birth);
        layoutDob = mContentView.findViewById(R.id.layoutDob);

        layoutDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        mParent.addView(mContentView);
    }

    private void showDatePicker() {

        DatePickerDialogFragment picker = DatePickerDialogFragment.show(
                mFragment.getFragmentManager(),
                mDOBYear, mDOBMonth, mDOBDay,
                new DatePickerDialogFragment.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Builds the date at midnight UTC, with a zero-based month as Calendar
                        // uses it. For example, (1990, 4, 15) becomes 15 May 1990 at 00:00:00 UTC.
                        Calendar rightNow = Calendar.getInstance(Constants.TIMEZONE_UTC);
                        rightNow.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        setDOBText(rightNow);

                    }

                });

        // Limits are applied only when mMinMaxDOB is set. The earliest date comes from the ADT age
        // limit and the latest from the latest "INF" date of birth.
        if (mMinMaxDOB != null) {
            picker.setMinDate(mMinMaxDOB.getAgeLimit(Traveller.Type.ADT.name()));

            picker.setMaxDate(mMinMaxDOB.getLatestDob("INF"));
        }
    }

    public void disableEditName() {
        mEdtFn.setEnabled(false);
        mEdtLn.setEnabled(false);
    }

    /**
     * Returns an empty Companion when the input is invalid. Otherwise the birth tag is formatted
     * as yyyy-MM-dd in UTC, so 15 May 1990 UTC becomes "1990-05-15".
     */
    public Companion getProfile() {
        Companion companion = new Companion();
        SimpleDateFormat formatAPI = new SimpleDateFormat("yyyy-MM-dd");
        formatAPI.setTimeZone(Constants.TIMEZONE_UTC);
        if (isInputValid()) {
            companion.setLastName(mEdtLn.getText().toString());
            companion.setFirstName(mEdtFn.getText().toString());
            companion.setBirthDate(formatAPI.format(((Calendar) mTxtBirth.getTag()).getTime()));
            companion.setTitle((String) mTxtTitle.getTag());
        }

        return companion;
    }

    protected void initDOB(Calendar dateOfBirth) {
        if (dateOfBirth == null) {
            Calendar rightNow = Calendar.getInstance(Constants.TIMEZONE_UTC);
            // With no birth date, the picker opens on today's day and month, 30 years back.
            mDOBYear = rightNow.get(Calendar.YEAR) - 30;
            mDOBMonth = rightNow.get(Calendar.MONTH);
            mDOBDay = rightNow.get(Calendar.DAY_OF_MONTH);
        } else {
            mDOBYear = dateOfBirth.get(Calendar.YEAR);
            mDOBMonth = dateOfBirth.get(Calendar.MONTH);
            mDOBDay = dateOfBirth.get(Calendar.DAY_OF_MONTH);

        }
    }

    public boolean isInputValid() {
        Calendar dob = (Calendar) mTxtBirth.getTag();
        String title = (String) mTxtTitle.getTag();

        // All four values are needed: last name, first name, the birth date tag and a non-empty
        // title tag. Names are only compared with "", so whitespace-only names pass.
        if (  mEdtLn.getText().toString().equals("") ||
                mEdtFn.getText().toString().equals("") ||
                dob == null || title == null ||
                title.equals("")) {

            return false;
        }

        return true;
    }

    public void populateFromModel(UFlyProfile profile) {
        // Empty profile fields leave the current view content as it is and do not clear it.
        if (this.mTxtTitle != null && !TextUtils.isEmpty(profile.title)) {
            mTxtTitle.setTag(profile.title);
            mTxtTitle.setText(HonorificHelper.getTitleTextForHonorific(profile.title));
        }

        if (mEdtFn != null && !TextUtils.isEmpty(profile.firstName)) {
            mEdtFn.setText(profile.firstName);
        }

        if (mEdtLn != null && !TextUtils.isEmpty(profile.lastName)) {
            mEdtLn.setText(profile.lastName);
        }

        // The tag gets a UTC Calendar for the profile date. The picker fields are then seeded from
        // a second Calendar in the device's default time zone over the same instant.
        if (profile.dateOfBirth != null) {
            Calendar dob = Calendar.getInstance(Constants.TIMEZONE_UTC);
            dob.setTime(profile.dateOfBirth);

            Date date = dob.getTime();

            mTxtBirth.setText(DateTimeHelper.dateToMMddyyyy(date));
            mTxtBirth.setTag(dob);

            // init date of birth
            dob = Calendar.getInstance();
            dob.setTime(date);
            initDOB(dob);
        } else {
            initDOB(null);
        }

    }

    /**
     * Stores the caller's Calendar itself as the tag and moves the picker's opening date to match
     * it.
     */
    public void setDOBText(Calendar calendar) {
        mDOBYear = calendar.get(Calendar.YEAR);
        mDOBMonth = calendar.get(Calendar.MONTH);
        mDOBDay = calendar.get(Calendar.DAY_OF_MONTH);

        Date date = calendar.getTime();
        mTxtBirth.setText(DateTimeHelper.dateToMMddyyyy(date));
        mTxtBirth.setTag(calendar);
    }
}
