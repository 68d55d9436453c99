/*
 * Pager adapter with one page per LocSSR item in a private copy of the given list. It also holds
 * the booking session, segment, addon category and a selected code that callers read and write.
 * Pages are removed from the container on destroy. Every page is reported as changed, so
 * notifyDataSetChanged rebuilds all of them.
 */
package com.drarelio.android.dialog.addonspicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dependencies.sessions.BookingSession;

import java.util.ArrayList;
import java.util.List;

public class AddonsPickerViewPagerAdapter extends PagerAdapter {
    protected Context mContext;
    protected List<LocSSR> mItems;
    protected LayoutInflater mInflater;

    protected BookingSession mSession;
    protected LocSegment mLocSegment;
    protected AddonCategory mCat;

    /**
     * Only the getter and setter below touch this code; the adapter itself never reads it.
     */
    protected String mSelectedCode;

    public AddonsPickerViewPagerAdapter(Context context, BookingSession session,
                                        List<LocSSR> items, AddonCategory cat, LocSegment seg) {
        mContext = context;
        mSession = session;
        // Copying means later changes to the caller's list do not alter the page count. A null
        // list throws here.
        mItems = new ArrayList<LocSSR>(items);
        mInflater = LayoutInflater.from(mContext);

        mCat = cat;
        mLocSegment = seg;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public String getSelectedCode() {
        return mSelectedCode;
    }

    public void setSelectedCode(String code) {
        mSelectedCode = code;
    }

    @Override
    public int getItemPosition(Object arg0) {
        // Rebuild the views every time the data changes
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }
}
