/*
 * Builds the cancel card: a header followed by one tappable row per journey that MMBHelper allows
 * to be cancelled, outbound first, then inbound. Each check passes the booking's other journey as
 * the second argument. Rows, not the card body, carry the click listener, and the card is hidden
 * when neither journey can be cancelled.
 */
package com.drarelio.android.fragments.myflight.mybooking.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.mmb.MMBHelper;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;

public class CancelCard extends BaseMyBookingCard {

    public CancelCard(ViewGroup parent, Booking booking, View.OnClickListener listener) {
        super(parent, booking, listener);
        this.initHeader();
        this.initChild();
    }

    @Override
    protected int getHeaderIconRes() {
        return R.drawable.ic_myflights_cancel;
    }

    @Override
    protected int getHeaderTitleRes() {
        return R.string.my_booking_cancel;
    }

    /**
     * Row ids tell which journey was tapped, but the id and listener are set only when a listener
     * was supplied; hasTopBorder only selects the rounded white background.
     */
    private void addItem(String journeyTitle, String journeyDate, int viewId, boolean hasTopBorder) {
        View childView = mInflater.inflate(R.layout.mybooking_card_item, mContainer, false);
        if (hasTopBorder) {
            childView.setBackgroundResource(R.drawable.click_surface_white_round);
        }
        TextView title = (TextView) childView.findViewById(R.id.mb_card_item_title);
        TextView subtitle = (TextView) childView.findViewById(R.id.mb_card_item_subtitle);
        title.setText(journeyTitle);
        subtitle.setText(journeyDate);
        if (mListener != null) {
            childView.setId(viewId);
            childView.setOnClickListener(mListener);
        }
        mContainer.addView(childView);
    }

    @Override
    protected void initHeader() {
        this.addDefaultHeader();
        // A disabled container does not perform clicks, so the listener set in the base class
        // fires only from the rows.
        mContainer.setEnabled(false);
    }

    @Override
    protected void initChild() {
        // With no booking or no journeys the card keeps just its header and stays visible.
        if (mBooking != null && mBooking.getJourneys() != null) {
            Journey outboundJourney = mBooking.getOutboundJourney();
            boolean canCancelOutbound = MMBHelper.isAllowedToCancel(outboundJourney, mBooking.getInboundJourney());
            if (canCancelOutbound) {
                // The rounded background goes to the outbound row only on a one-way booking; the
                // inbound row always gets it.
                this.addItem(this.getJourneyTitle(outboundJourney),
                        this.getJourneyDate(outboundJourney),
                        R.id.mmb_cancel_outbound,
                        !mBooking.isRoundTrip());
            }
            Journey inboundJourney = mBooking.getInboundJourney();
            boolean canCancelInbound = MMBHelper.isAllowedToCancel(inboundJourney, outboundJourney);
            if (canCancelInbound) {
                this.addItem(this.getJourneyTitle(inboundJourney),
                        this.getJourneyDate(inboundJourney),
                        R.id.mmb_cancel_inbound,
                        true);
            }
            if (!canCancelOutbound && !canCancelInbound) {
                mCardView.setVisibility(View.GONE);
            }
        }
    }
}
