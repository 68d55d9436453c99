/*
 * Fills the header of an add-on page from one journey. The title lists every station along its
 * legs, the subtitle gives the departure date with the first departure and last arrival and their
 * times, and a fare badge takes its text and background from the journey's product class. The
 * constructor finds all views in the given parent and sets all three parts at once through
 * setTitle(LocJourney). The two set-listener methods attach handlers to the fare info icon and the
 * general info icon.
 */
package com.drarelio.android.fragments.booking.addons;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.utils.HelpKtxKt;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.Segment;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

public class AddonPagerItemHeader {
    private Context mContext;
    private ViewGroup mParent;

    private TextView mTitle;
    private TextView mSubTitle;
    private ImageView mInfo;

    private TextView mFareText;
    private ImageView mFareInfo;
    private FrameLayout mFareContainer;

    /**
     * All looked-up views must exist in the parent, since setTitle writes to them straight away.
     */
    public AddonPagerItemHeader(ViewGroup parent, LocJourney locJourney) {
        mParent = parent;
        mContext = parent.getContext();
        mTitle = parent.findViewById(R.id.addons_header_title);
        mSubTitle = parent.findViewById(R.id.addons_header_subtitle);
        mInfo = parent.findViewById(R.id.addons_header_info);

        mFareText = parent.findViewById(R.id.addons_header_fare_text);
        mFareInfo = parent.findViewById(R.id.addons_header_fare_info);
        mFareContainer = parent.findViewById(R.id.addons_header_fare_container);

        setTitle(locJourney);
    }

    /**
     * Uses the first segment's STD for both the date and the departure time and the last segment's
     * STA for the arrival time, giving text shaped like "<date>, A <time> - C <time>"; needs at
     * least one segment.
     */
    private static String getHeaderSubTitleText(LocJourney locJourney) {
        String text;
        Segment firstSsrSegment = locJourney.locSSRSegments.get(0).segment;
        Segment lastSsrSegment = locJourney.locSSRSegments.get(locJourney.locSSRSegments.size() - 1).segment;

        text = new StringBuffer()
                .append(DateTimeHelper.dateToEEEMMMddyyyy(firstSsrSegment.STD))
                .append(", ")
                .append(firstSsrSegment.DepartureStation)
                .append(" ")
                .append(CalendarDateUtils.formatTime(firstSsrSegment.STD))
                .append(" - ")
                .append(HelpKtxKt.getArrivalStation(lastSsrSegment))
                .append(" ")
                .append(CalendarDateUtils.formatTime(lastSsrSegment.STA))
                .toString();

        return text;
    }

    /**
     * Walks every leg of every segment: the first leg adds its origin, and each leg then appends "
     * - " and its destination, so legs A→B and B→C give "A - B - C". Each station shows its
     * StationDAO name when the lookup finds one, otherwise the raw code.
     */
    private static String getHeaderTitleText(LocJourney locJourney) {
        String from, to;
        StringBuilder headerTitle = new StringBuilder();
        for (LocSegment locSegment : locJourney.locSSRSegments) {
            for (Leg leg : locSegment.segment.Legs) {
                from = leg.getDepartureStation();
                to = leg.getArrivalStation();

                Station origin = StationDAO.getStation(from);
                Station destination = StationDAO.getStation(to);

                // An empty builder marks the very first leg; after it the builder always holds at
                // least " - ", so only one origin is ever written.
                if (TextUtils.isEmpty(headerTitle.toString())) {
                    headerTitle.append(origin != null ? StationDAO.getName(origin) : from);
                }
                headerTitle.append(" - ");
                headerTitle.append(destination != null ? StationDAO.getName(destination) : to);
            }
        }

        return headerTitle.toString();
    }

    public void setTitle(LocJourney locJourney) {
        setTitle(getHeaderTitleText(locJourney));
        setSubTitle(getHeaderSubTitleText(locJourney));
        setFareText(locJourney);
    }

    public void setFareText(LocJourney locJourney) {
        // A null product class leaves the badge untouched, an unrecognised code hides the
        // container, and F3 and F5 share the blue background.
        if (locJourney.productClass != null) {
            if (ProductClass.F1.name().equals(locJourney.productClass)) {
                mFareText.setText(mContext.getString(R.string.select_flight_fare_f1));
                mFareContainer.setBackgroundResource(R.color.hk_purple);
            } else if (ProductClass.F2.name().equals(locJourney.productClass)) {
                mFareText.setText(mContext.getString(R.string.select_flight_fare_f2));
                mFareContainer.setBackgroundResource(R.color.hk_gray);
            } else if (ProductClass.F3.name().equals(locJourney.productClass)) {
                mFareText.setText(mContext.getString(R.string.select_flight_fare_f3));
                mFareContainer.setBackgroundResource(R.color.hk_blue);
            } else if (ProductClass.F4.name().equals(locJourney.productClass)) {
                mFareText.setText(mContext.getString(R.string.select_flight_fare_f4));
                mFareContainer.setBackgroundResource(R.color.hk_pink);
            } else if (ProductClass.F5.name().equals(locJourney.productClass)) {
                mFareText.setText(mContext.getString(R.string.select_flight_fare_f5));
                mFareContainer.setBackgroundResource(R.color.hk_blue);
            } else {
                mFareContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attached to the fare info icon only; setMyOnClickListener handles the general info icon.
     */
    public void setMyFareOnClickListener(View.OnClickListener l) {
        mFareInfo.setOnClickListener(l);
    }

    public void setMyOnClickListener(View.OnClickListener l) {
        mInfo.setOnClickListener(l);
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
