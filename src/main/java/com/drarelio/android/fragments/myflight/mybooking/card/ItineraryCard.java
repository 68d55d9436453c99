/*
 * Builds the itinerary card in two forms. With a booking, the header shows the record locator as a
 * subtitle and the body lists the first journey as outbound and the second, if any, as inbound,
 * each with route and first-flight details; the whole card is clickable only when OTAHelper
 * whitelists the booking's agent. The blank form takes a reference string instead of a booking,
 * shows a no-flights body and keeps the click setup from the base class.
 */
package com.drarelio.android.fragments.myflight.mybooking.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.mmb.OTAHelper;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;

public class ItineraryCard extends BaseMyBookingCard {

    @Override
    protected int getHeaderIconRes() {
        return R.drawable.ic_myflights_itinerary;
    }

    @Override
    protected int getHeaderTitleRes() {
        return R.string.itinerary_title;
    }

    public ItineraryCard(ViewGroup parent, Booking booking, View.OnClickListener listener) {
        super(parent, booking, listener);
        this.initHeader();
        this.initChild();
    }

    /**
     * The inbound section is made visible only when a second journey exists; otherwise it keeps
     * the visibility set in the layout.
     */
    private void initInbound(ViewGroup parent) {
        if (mBooking.getJourneys().size() > 1) {
            Journey journey = mBooking.getJourneys().get(1);
            View bodyInbound = parent.findViewById(R.id.mb_itinerary_inbound_layout);
            bodyInbound.setVisibility(View.VISIBLE);
            TextView title = (TextView) parent.findViewById(R.id.mb_itinerary_inbound_title);
            TextView subtitle = (TextView) parent.findViewById(R.id.mb_itinerary_inbound_subtitle);
            title.setText(this.getJourneyTitle(journey));
            subtitle.setText(this.getJourneyDate(journey));
        }
    }

    private void initOutbound(ViewGroup parent) {
        if (mBooking.getJourneys().size() > 0) {
            TextView title = (TextView) parent.findViewById(R.id.mb_itinerary_outbound_title);
            TextView subtitle = (TextView) parent.findViewById(R.id.mb_itinerary_outbound_subtitle);
            Journey journey = mBooking.getJourneys().get(0);
            title.setText(this.getJourneyTitle(journey));
            subtitle.setText(this.getJourneyDate(journey));
        }
    }

    private void initReference() {
        // Skipped when there is no record locator; mHeader is checked because only
        // addDefaultHeader assigns it.
        if (mBooking.getRecordLocator() != null && mHeader != null) {
            TextView subtitle = (TextView) mHeader.findViewById(R.id.mb_card_header_subtitle);
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(mContext.getString(R.string.my_booking_booking_reference_x, mBooking.getRecordLocator()));
        }
    }

    /**
     * Overrides the base listener wiring: without a whitelisted agent the container is disabled
     * and its listener cleared.
     */
    private void isLayoutEnabled() {
        boolean isOtaCall = OTAHelper.isAgentWhitelisted(mBooking);
        if (isOtaCall) {
            mContainer.setEnabled(true);
            mContainer.setOnClickListener(mListener);
        } else {
            mContainer.setEnabled(false);
            mContainer.setOnClickListener(null);
        }
    }

    @Override
    protected void initHeader() {
        this.addDefaultHeader();
        this.initReference();
    }

    @Override
    protected void initChild() {
        LinearLayout childBody = (LinearLayout) mInflater.inflate(R.layout.mybooking_card_itinerary_body, mContainer, false);
        mContainer.addView(childBody);
        // Lookups run against mContainer, so the body must be added first for its views to be
        // found.
        this.initOutbound(mContainer);
        this.initInbound(mContainer);
        this.isLayoutEnabled();
    }

    // Blank Itinerary Card
    public ItineraryCard(ViewGroup parent, String vmsRef, View.OnClickListener listener) {
        super(parent, null, listener);
        // addDefaultHeader is called directly rather than initHeader, whose initReference reads
        // the record locator from mBooking, which is null here.
        this.addDefaultHeader();
        this.initReference(vmsRef);
        LinearLayout childBody = (LinearLayout) mInflater.inflate(R.layout.mybooking_card_itinerary_body_noflights, mContainer, false);
        mContainer.addView(childBody);
    }

    private void initReference(String vmsRef) {
        // mHeader must already exist, so addDefaultHeader has to run before this.
        TextView subtitle = (TextView) mHeader.findViewById(R.id.mb_card_header_subtitle);
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(mContext.getString(R.string.my_booking_booking_reference_x, vmsRef));
    }
}
