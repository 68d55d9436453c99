/*
 * Shows a dialog with a date picker, optionally with the day column hidden, and reports the picked
 * year, month and day to a listener when the fragment stops. The start date and the hide-day flag
 * travel in the arguments bundle and are read back in onCreate. The title, listener and min/max
 * bounds are held only in fields. onCreateView builds the picker from those values, and onStop
 * passes the picker's current date on, so the listener gets whatever date is showing when the
 * dialog goes away.
 */
package com.drarelio.android.dialog.datepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drarelio.android.R;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;

public class DatePickerDialogFragment extends BaseDialogFragmentFixedSize implements DatePicker.OnDateChangedListener {

    public static final String TAG = "DatePickerDialogFragment";
    public static final String ARG_DAY = "dayOfMonth";
    public static final String ARG_MONTH = "monthOfYear";
    public static final String ARG_YEAR = "year";
    public static final String ARG_HIDEDAY = "hideDay";

    /**
     * Set by show or setOnDateSetListener. While it is null, stopping the fragment reports
     * nothing.
     */
    private OnDateSetListener mListener;
    private DatePicker mDatePicker;
    private int mDayOfMonth;
    private int mMonthOfYear;
    private int mYear;
    private Long mMinDate;
    private Long mMaxDate;
    /**
     * Stays null unless show receives a non-empty title. onCreate then fills in the default text.
     */
    private String mTitle;
    private boolean mHideDay;

    public static DatePickerDialogFragment show(FragmentManager manager, int year, int month, int day, OnDateSetListener listener) {
        return show(manager, year, month, day, false, "", listener);
    }

    public static DatePickerDialogFragment show(FragmentManager manager, int year, int month, int day, boolean hideDay, OnDateSetListener listener) {
        return show(manager, year, month, day, hideDay, "", listener);
    }

    /**
     * The month is zero-based as in DatePicker, so year 1990, month 0, day 15 opens on 15 January
     * 1990. An empty title leaves mTitle null.
     */
    public static DatePickerDialogFragment show(FragmentManager manager, int year, int month, int day, boolean hideDay, String title, OnDateSetListener listener) {
        // create the dialog fragment
        DatePickerDialogFragment dialog = new DatePickerDialogFragment();

        // init arguments
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_DAY, day);
        args.putBoolean(ARG_HIDEDAY, hideDay);
        dialog.setArguments(args);

        // init title
        if (!title.equals("")) {
            dialog.mTitle = title;
        }

        // bind listener
        dialog.mListener = listener;

        // show the dialog
        showBookingDialogFragment(manager, dialog);
        return dialog;
    }

    @Override
    protected String getTitleText() {
        return mTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_holo_style);

        // This runs after show has set any custom title, so only a dialog opened with an empty
        // title gets the default string.
        if (mTitle == null) {
            mTitle = getString(R.string.date_of_birth_picker_select_date_of_birth);
        }

        // Without arguments the date fields keep their initial value of 0.
        final Bundle params = getArguments();
        if (params != null) {
            mYear = params.getInt(ARG_YEAR);
            mMonthOfYear = params.getInt(ARG_MONTH);
            mDayOfMonth = params.getInt(ARG_DAY);
            mHideDay = params.getBoolean(ARG_HIDEDAY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View view;

        if (mHideDay) {
            view = inflater.inflate(R.layout.dialog_datepicker_noday, parent, false);
        } else {
            view = inflater.inflate(R.layout.dialog_datepicker, parent, false);
        }

        mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // Passing this makes onDateChanged receive every change the picker makes.
        mDatePicker.init(mYear, mMonthOfYear, mDayOfMonth, this);

        // Bounds set through setMinDate or setMaxDate before the view existed are applied here.
        // Both are milliseconds since the epoch, as DatePicker expects.
        if (mMaxDate != null) {
            mDatePicker.setMaxDate(mMaxDate);
        }
        if (mMinDate != null) {
            mDatePicker.setMinDate(mMinDate);
        }

        return view;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Re-initialises the picker on the new date and keeps this fragment as its change
        // listener.
        mDatePicker.init(year, monthOfYear, dayOfMonth, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys as the arguments. The values are the picker's current date,
        // not the starting one.
        outState.putInt(ARG_YEAR, mDatePicker.getYear());
        outState.putInt(ARG_MONTH, mDatePicker.getMonth());
        outState.putInt(ARG_DAY, mDatePicker.getDayOfMonth());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // The listener is notified on every stop, before the base class stops. The date is
        // reported however the dialog leaves the screen, since there is no separate confirm step.
        tryNotifyDateSet();
        super.onStop();
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        mListener = listener;
    }

    /**
     * A null bound is ignored and any earlier bound is kept. Otherwise it is stored for a later
     * onCreateView and applied at once if the picker already exists.
     */
    public void setMinDate(Long minDate) {
        if (minDate != null) {
            mMinDate = minDate;
            if (mDatePicker != null) {
                mDatePicker.setMinDate(minDate);
            }
        }
    }

    /**
     * Follows the same rules as setMinDate, for the upper bound.
     */
    public void setMaxDate(Long maxDate) {
        if (maxDate != null) {
            mMaxDate = maxDate;
            if (mDatePicker != null) {
                mDatePicker.setMaxDate(maxDate);
            }
        }
    }

    private void tryNotifyDateSet() {
        if (mListener != null) {
            // Clearing focus commits a value still being typed into one of the picker's fields
            // before its year, month and day are read.
            mDatePicker.clearFocus();
            mListener.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    public interface OnDateSetListener {
        /**
         * Called upon a date set.
         *
         * @param datePicker  The picker associated with the dialog.
         * @param year        The selected year.
         * @param monthOfYear The selected month (0-11).
         * @param dayOfMonth  The selected day of the month (1-31, depending on month).
         */
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth);
    }
}
