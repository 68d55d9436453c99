/*
 * Drives a two-tab header that switches between the outbound and inbound journeys of the add-on
 * pages. The constructor looks up the indicator layout, both tabs and both titles inside the given
 * parent. init shows the header only when there are at least two journeys, titles the tabs from
 * the first two and selects outbound. setPosition recolours the titles and moves the selected
 * state when the page changes, and setMyOnClickListener sends taps on either tab to one listener.
 */
package com.drarelio.android.fragments.booking.addons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.models.LocJourney;

import java.util.List;

public class AddonPagerIndicator {
    private Context mContext;

    private View mIndicatorLayout;
    private View mOutboundTab;
    private View mInboundTab;
    private TextView mOutboundTitle;
    private TextView mInboundTitle;

    public AddonPagerIndicator(ViewGroup parent) {
        mContext = parent.getContext();
        mIndicatorLayout = parent.findViewById(R.id.addons_header_indicator);
        mOutboundTab = parent.findViewById(R.id.addons_header_outbound_tab);
        mInboundTab = parent.findViewById(R.id.addons_header_inbound_tab);
        mOutboundTitle = parent.findViewById(R.id.addons_header_outbound_title);
        mInboundTitle = parent.findViewById(R.id.addons_header_inbound_title);
    }

    /**
     * Builds "first departure - last arrival" from the journey's segments, so a journey A→B→C
     * reads "A - C"; it needs at least one segment, otherwise get(0) throws.
     */
    private static String getSectionText(LocJourney locJourney) {
        //get list of stations represents this flight
        String firstDepStation = locJourney.locSSRSegments.get(0).segment.DepartureStation;
        String lastArrivalStation = locJourney.locSSRSegments.get(locJourney.locSSRSegments.size() - 1).segment.ArrivalStation;

        return firstDepStation + " - " + lastArrivalStation;
    }

    /**
     * init the header title
     */
    public void init(List<LocJourney> locJourneys) {
        // Requires a non-null list; with zero or one journey the header is hidden and no titles
        // are set, and journeys after the second are not shown.
        if (locJourneys.size() > 1) {
            mIndicatorLayout.setVisibility(View.VISIBLE);
            mOutboundTab.setSelected(true);
            setOutboundTitle(getSectionText(locJourneys.get(0)));
            setInboundTitle(getSectionText(locJourneys.get(1)));
            setPosition(0);
        } else {
            mIndicatorLayout.setVisibility(View.GONE);
        }
    }

    public void setInboundTitle(String inboundTitle) {
        mInboundTitle.setText(inboundTitle);
    }

    /**
     * Both tabs share this listener, so it must tell them apart from the view passed to onClick.
     */
    public void setMyOnClickListener(View.OnClickListener l) {
        mOutboundTab.setOnClickListener(l);
        mInboundTab.setOnClickListener(l);
    }

    public void setOutboundTitle(String outboundTitle) {
        mOutboundTitle.setText(outboundTitle);
    }

    /**
     * Only 0 highlights outbound; any other value is treated as inbound. Each branch clears the
     * other tab's selected state.
     */
    public void setPosition(int position) {
        if (position == 0) {
            mOutboundTitle.setTextColor(mContext.getResources().getColor(R.color.text_default));
            mInboundTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray_light));
            mOutboundTab.setSelected(true);
            mInboundTab.setSelected(false);
        } else {
            mOutboundTitle.setTextColor(mContext.getResources().getColor(R.color.text_gray_light));
            mInboundTitle.setTextColor(mContext.getResources().getColor(R.color.text_default));
            mOutboundTab.setSelected(false);
            if (!mInboundTab.isSelected()) {
                mInboundTab.setSelected(true);
            }
        }
    }
}
