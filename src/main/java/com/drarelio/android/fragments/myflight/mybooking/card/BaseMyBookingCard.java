/*
 * Provides the shared frame for the booking cards: construction inflates a base card layout,
 * appends it to the given parent and puts the click listener on its inner container. Subclasses
 * fill that container through the protected fields, usually with addDefaultHeader followed by body
 * views. The journey helpers turn a journey into a route title and a flight-and-departure
 * subtitle. removeFromParent detaches the card view from that same parent.
 */
package com.drarelio.android.fragments.myflight.mybooking.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.helper.DateTimeHelper;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Segment;

public abstract class BaseMyBookingCard {

    private ViewGroup mParent;
    protected View.OnClickListener mListener;
    protected ViewGroup mHeader;
    protected ViewGroup mContainer;
    protected View mCardView;
    protected Booking mBooking;
    protected Context mContext;
    protected LayoutInflater mInflater;

    protected abstract void initHeader();
    protected abstract void initChild();
    protected abstract int getHeaderIconRes();
    protected abstract int getHeaderTitleRes();

    public BaseMyBookingCard(ViewGroup parent, Booking booking, View.OnClickListener listener) {
        this.mParent = parent;
        this.mBooking = booking;
        this.mListener = listener;
        // Only inflation happens here; subclass constructors call initHeader and initChild after
        // super returns, since their own fields are not yet assigned while this constructor runs.
        this.init();
    }

    private void init() {
        this.inflateView();
    }

    private void inflateView() {
        mInflater = LayoutInflater.from(mParent.getContext());
        mContext = mParent.getContext();
        mCardView = mInflater.inflate(R.layout.mybooking_card_base_layout, mParent, false);
        mParent.addView(mCardView);
        mContainer = (ViewGroup) mCardView.findViewById(R.id.card_base_layout);
        // Clicks anywhere on the card reach the listener unless a subclass disables the container
        // or clears its listener.
        mContainer.setOnClickListener(mListener);
    }

    protected void addDefaultHeader(){
        mHeader = (LinearLayout) mInflater.inflate(R.layout.mybooking_card_base_header, mContainer, false);
        ImageView icon = (ImageView) mHeader.findViewById(R.id.mb_card_header_icon);
        TextView title = (TextView) mHeader.findViewById(R.id.mb_card_header_title);
        icon.setImageResource(getHeaderIconRes());
        title.setText(getHeaderTitleRes());
        mContainer.addView(mHeader);
    }

    protected String getJourneyDate(Journey journey) {
        // Only the first segment is used, and an empty Segments array throws; carrier XY with
        // flight number 123 yields "XY123, " followed by the formatted departure time.
        Segment segment = journey.Segments[0];
        StringBuilder builder = new StringBuilder();
        builder.append(segment.FlightDesignator_2.getCarrierCode());
        builder.append(segment.FlightDesignator_2.getFlightNumber());
        builder.append(", ");
        builder.append(DateTimeHelper.dateToEEEddMMMyyyyHHmm(journey.Segments[0].STD));
        return builder.toString();
    }

    protected String getJourneyTitle(Journey journey) {
        StringBuilder builder = new StringBuilder();
        String depart = StationDAO.getName(journey.Segments[0].DepartureStation);
        // The route runs from the first segment's departure to the last segment's arrival, so
        // segments A to B and B to C give the names of A and C joined by " - ".
        Segment segmentEnd = journey.Segments[journey.Segments.length - 1];
        String arrive = StationDAO.getName(segmentEnd.ArrivalStation);

        builder.append(depart);
        builder.append(" - ");
        builder.append(arrive);

        return builder.toString();
    }

    public void removeFromParent() {
        mParent.removeView(mCardView);
    }
}
