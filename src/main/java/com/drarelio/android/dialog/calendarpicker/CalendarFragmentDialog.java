/*
 * Dialog that shows a pager of month pages, starting at today's month, and hands the day the user
 * taps to its target fragment, then closes itself. Arguments may carry a selected date and minimum
 * and maximum dates as epoch milliseconds, which onCreate reads. onCreateView builds the arrows,
 * the title and the pager adapter from those dates. onActivityCreated then sets the title and
 * jumps to the selected date's month. Paging, by swipe or by the arrow buttons, refreshes the
 * title and the arrows' enabled state. The target fragment must implement OnDateSelectedListener,
 * since the result is delivered by casting it.
 */
package com.drarelio.android.dialog.calendarpicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.drarelio.android.Constants;
import com.drarelio.android.R;
import com.drarelio.android.dialog.BaseDialogFragment;
import com.drarelio.android.widgets.calendar.CalendarView;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.util.Calendar;
import java.util.Date;

public class CalendarFragmentDialog extends BaseDialogFragment implements CalendarView.OnSelectedDateChangeListener,
        View.OnClickListener {
    public static final String TAG = "CalendarFragmentDialog";
    /**
     * Each key holds a long millisecond value; a value of 0 or a missing key means the date is not
     * set.
     */
    public static final String ARG_DATA = "calendarDate";
    public static final String ARG_MIN_DATA = "calendarMinDate";
    public static final String ARG_MAX_DATA = "calendarMaxDate";

    /**
     * Implemented by the target fragment passed to show; requestCode echoes the one given there.
     */
    public interface OnDateSelectedListener {
        public void onDateSelected(Date date, int requestCode);
    }

    private ViewPager mCalendarViewPager;
    private CalendarViewPagerAdapter mPagerAdapter;

    private Date mTodayDate;
    private Calendar mTodayCalendar;
    private Calendar mSelectedDate;
    private Calendar mMinAllowedDate;
    private Calendar mMaxAllowedDate;

    /**
     * Months from today's month to the selected month, used as the first page index. For example,
     * month index 0 of the next year, seen from today's month index 2, gives 1*12 + 0 - 2 = 10.
     */
    private int mDiffMonth;

    private View mLeftArrow;
    private View mRightArrow;
    private TextView mTxtTitle;

    /**
     * Any dialog already registered under TAG is removed in the same transaction that adds the new
     * one, so the old and new dialogs are not both kept under TAG.
     */
    public static void show(FragmentManager fm, Fragment targetFragment, int requestCode,
                            Bundle data) {
        CalendarFragmentDialog dialogFragment = (CalendarFragmentDialog) fm.findFragmentByTag(TAG);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        if (dialogFragment != null) {
            // Remove the old fragment from the transaction
            fragmentTransaction.remove(dialogFragment);
        }

        dialogFragment = new CalendarFragmentDialog();

        // Without arguments onCreate leaves every date null and mDiffMonth at 0, so the pager
        // opens on today's month with nothing preselected.
        if (data != null) {
            dialogFragment.setArguments(data);
        }

        dialogFragment.setTargetFragment(targetFragment, requestCode);

        fragmentTransaction.add(dialogFragment, TAG);

        // commit the transaction, even if the state has already been saved
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the title, the arrows and the adapter already exist here.
        // Page 0 is today's month.
        updateTitle(0);

        // If a selected date is set, show the month of this date
        if (mDiffMonth != 0) {
            // Moving to another page fires onPageSelected, which updates the title again for that
            // page.
            mCalendarViewPager.setCurrentItem(mDiffMonth);
        }
    }

    @Override
    protected String getTitleText() {
        // Empty because onCreateView hides the title bar and the month title takes its place.
        return "";
    }

    @Override
    public void onClick(View arg0) {
        // Each arrow moves one page from the current one; the left arrow stops at page 0.
        int currentItem = mCalendarViewPager.getCurrentItem();

        switch (arg0.getId()) {
            case R.id.calendar_month_left:
                if (currentItem > 0) {
                    mCalendarViewPager.setCurrentItem(currentItem - 1);
                }

                break;
            case R.id.calendar_month_right:
                if (currentItem < mPagerAdapter.getCount()) {
                    mCalendarViewPager.setCurrentItem(currentItem + 1);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep today date info
        mTodayCalendar = CalendarDateUtils.getTodayCalendar();
        // Today is kept as a Date so that mTodayCalendar, which this method and updateTitle shift
        // by months, can be reset to today before each use.
        mTodayDate = mTodayCalendar.getTime();

        Bundle bundle = getArguments();
        if (bundle != null) {
            long selectedDateMillis = bundle.getLong(ARG_DATA, 0);

            if (selectedDateMillis != 0) {
                // Uses the UTC zone from Constants, so YEAR and MONTH below are read in that zone.
                mSelectedDate = Calendar.getInstance(Constants.TIMEZONE_UTC);
                mSelectedDate.setTimeInMillis(selectedDateMillis);

                // Reset so the YEAR and MONTH read next are today's and not a shifted month.
                mTodayCalendar.setTime(mTodayDate);
                mDiffMonth = ((mSelectedDate.get(Calendar.YEAR) - mTodayCalendar.get(Calendar.YEAR))
                        * 12) + mSelectedDate.get(Calendar.MONTH)
                        - mTodayCalendar.get(Calendar.MONTH);
            }

            long minDate = bundle.getLong(ARG_MIN_DATA, 0);
            if (minDate != 0) {
                mMinAllowedDate = Calendar.getInstance(Constants.TIMEZONE_UTC);
                mMinAllowedDate.setTimeInMillis(minDate);
            }

            long maxDate = bundle.getLong(ARG_MAX_DATA, 0);
            if (maxDate != 0) {
                mMaxAllowedDate = Calendar.getInstance(Constants.TIMEZONE_UTC);
                mMaxAllowedDate.setTimeInMillis(maxDate);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_calendar, container, false);

        // Hide the dialog title
        view.findViewById(R.id.dialog_titlebar).setVisibility(View.GONE);

        mLeftArrow = view.findViewById(R.id.calendar_month_left);
        mLeftArrow.setOnClickListener(this);

        mRightArrow = view.findViewById(R.id.calendar_month_right);
        mRightArrow.setOnClickListener(this);

        mTxtTitle = (TextView) view.findViewById(R.id.calendar_month_txt);

        mCalendarViewPager = (ViewPager) view.findViewById(R.id.calendar_viewpager);
        // The adapter gets the dates read in onCreate, any of which may be null, and this dialog
        // as the date listener, so a tap on any page calls onSelectedDateChanged.
        mPagerAdapter = new CalendarViewPagerAdapter(getActivity(), mSelectedDate, mMinAllowedDate,
                mMaxAllowedDate, this);
        mCalendarViewPager.setAdapter(mPagerAdapter);

        mCalendarViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                updateTitle(arg0);
            }
        });

        return view;
    }

    /**
     * The cast throws ClassCastException if the target fragment does not implement
     * OnDateSelectedListener, and a null target fails before dismiss is reached.
     */
    @Override
    public void onSelectedDateChanged(Date date) {
        // Notify the target fragment
        ((OnDateSelectedListener) getTargetFragment()).onDateSelected(date, getTargetRequestCode());

        // dismiss the fragment
        try {
            this.dismiss();
        } catch (Exception e) {
            // Ignore any failure to dismiss
        }
    }

    /**
     * Resets the shared calendar to today, adds pageIndex months and formats that month. For
     * example, page 3 from today's month index 10 shows month index 1 of the next year. The first
     * letter is uppercased, and a formatted title of one character or less is shown as empty text.
     */
    private void updateTitle(int pageIndex) {
        mTodayCalendar.setTime(mTodayDate);
        mTodayCalendar.add(Calendar.MONTH, pageIndex);

        String titleformated = CalendarDateUtils.formatMonthTitle(mTodayCalendar.getTime());
        if (titleformated.length() > 1) {
            mTxtTitle.setText(Character.toUpperCase(titleformated.charAt(0)) + (titleformated.length() > 1 ?
                    titleformated.substring(1) : ""));
        } else {
            mTxtTitle.setText("");
        }

        // Left is disabled on page 0 and right on the last page, index getCount() - 1, which is 12
        // with the 13-page adapter.
        mLeftArrow.setEnabled(!(pageIndex == 0));
        mRightArrow.setEnabled(!(pageIndex >= mPagerAdapter.getCount() - 1));
    }
}
