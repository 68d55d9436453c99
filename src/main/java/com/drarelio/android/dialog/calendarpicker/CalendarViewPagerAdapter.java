/*
 * Supplies a fixed 13 pages to the calendar dialog's ViewPager. Each page is a new CalendarView
 * built on demand and given the same selected date, allowed range and date listener. The page
 * position goes to initCalendarView, and the dialog's title treats that position as a month offset
 * from today.
 */
package com.drarelio.android.dialog.calendarpicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.drarelio.android.widgets.calendar.CalendarView;

import java.util.Calendar;

public class CalendarViewPagerAdapter extends PagerAdapter {
    /**
     * Page 0 plus 12 more, matching the month offsets that the dialog's title and arrows assume.
     */
    private static final int PAGE_COUNT = 13;

    private Context mContext;
    private Calendar mSelectedDate;
    private Calendar mMinAllowedDate;
    private Calendar mMaxAllowedDate;

    private CalendarView.OnSelectedDateChangeListener mListener;

    /**
     * The Calendar objects are kept by reference, not copied, and every page shares them.
     */
    public CalendarViewPagerAdapter(Context context, Calendar selectedDate,
                                    Calendar minAllowedDate, Calendar maxAllowedDate,
                                    CalendarView.OnSelectedDateChangeListener listener) {
        mContext = context;
        mSelectedDate = selectedDate;
        mMinAllowedDate = minAllowedDate;
        mMaxAllowedDate = maxAllowedDate;

        mListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CalendarView calendar = new CalendarView(mContext);
        // Weeks start on Sunday on every page.
        calendar.setCalendarStartDate(Calendar.SUNDAY);

        if (mSelectedDate != null) {
            calendar.setSelectedDate(mSelectedDate);
        }

        if (mMinAllowedDate != null) {
            calendar.setMinAllowedDate(mMinAllowedDate);
        }

        if (mMaxAllowedDate != null) {
            calendar.setMaxAllowedDate(mMaxAllowedDate);
        }

        if (mListener != null) {
            calendar.setOnSelectedDateChangeListener(mListener);
        }

        // Called last, after the optional setters above; position picks the month for this page.
        calendar.initCalendarView(position);

        // The returned view doubles as the page key, which isViewFromObject compares by identity
        // and destroyItem removes.
        container.addView(calendar, 0);
        return calendar;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }
}
