/*
 * Renders the check-in card: for the first journey, and the second when present, it shows the
 * route, the passengers still awaiting check-in and a status line. The status is time-based only
 * when both the booking and the journey are eligible per CheckinHelper, otherwise UNAVAILABLE. A
 * section becomes clickable, with the listener from the base class, only when check-in is open and
 * someone still has to check in; the same status and pending flag decide the status text and
 * whether it is green. Journeys beyond the second are not shown.
 */
package com.drarelio.android.fragments.myflight.mybooking.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.checkin.CheckinHelper;
import com.drarelio.android.booking.models.CheckinStatus;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;

public class CheckInCard extends BaseMyBookingCard {

    @Override
    protected int getHeaderIconRes() {
        return R.drawable.ic_myflights_checkin;
    }

    @Override
    protected int getHeaderTitleRes() {
        return R.string.check_in_title;
    }

    public CheckInCard(ViewGroup parent, Booking booking, View.OnClickListener listener) {
        super(parent, booking, listener);
        this.initHeader();
        this.initChild();
    }

    private CheckinStatus getCheckinStatus(Journey journey) {
        // Both eligibility checks must pass; otherwise the time-based status is never consulted.
        boolean eligibleMci = CheckinHelper.isBookingEligibleForMCI(mBooking);
        boolean eligibleJme = CheckinHelper.isJourneyEligibleForMCI(journey);
        CheckinStatus status;
        if (eligibleMci && eligibleJme) {
            status = CheckinHelper.getCheckStatusByTime(journey);
        } else {
            status = CheckinStatus.UNAVAILABLE;
        }
        return status;
    }

    /**
     * The listener is removed as well as the view disabled, so a closed or fully checked-in
     * section passes no click on.
     */
    private void isLayoutEnabled(CheckinStatus status, View layout, boolean hasPaxToCheckIn) {
        if (CheckinStatus.OPEN == status && hasPaxToCheckIn) {
            layout.setEnabled(true);
            layout.setOnClickListener(mListener);
        } else {
            layout.setEnabled(false);
            layout.setOnClickListener(null);
        }
    }

    private void setStatusText(CheckinStatus status, Journey journey, TextView view, boolean hasPaxToCheckIn) {
        String result = "";
        // Gray is the default; only OPEN with someone left to check in switches to green, so OPEN
        // with everyone checked in still reads open but in gray.
        int color = R.color.text_gray_light;
        if (status == CheckinStatus.OPEN) {
            result = mContext.getString(R.string.check_in_status_open);
            if (hasPaxToCheckIn) {
                color = R.color.text_green;
            }
        } else if (status == CheckinStatus.OPEN_AT) {
            String dateTime = CheckinHelper.getOpenAtDateString(journey);
            result = mContext.getString(R.string.check_in_status_opens_at_x, dateTime);
        } else if (status == CheckinStatus.CLOSED) {
            result = mContext.getString(R.string.check_in_status_closed);
        } else if (status == CheckinStatus.UNAVAILABLE) {
            result = mContext.getString(R.string.check_in_status_not_allowed);
        } else {
            // Any other status, including null, shows the same not-allowed text as UNAVAILABLE.
            result = mContext.getString(R.string.check_in_status_not_allowed);
        }

        view.setText(result);
        // The color is a resource id and has to be resolved through the resources before it is
        // applied.
        view.setTextColor(mContext.getResources().getColor(color));
    }

    protected String getPassengerNames(Journey journey) {
        StringBuilder nameBuilder = new StringBuilder();

        for (Passenger pax : mBooking.getPassengers()) {
            // Uses the first name entry of each passenger awaiting check-in; for two such
            // passengers A B and C D, the second with suffix EXST, the text is "A B, C D (EXST)".
            if (CheckinHelper.isPassengerAwaitingCheckIn(journey, pax)) {
                if (pax.getNames() != null && pax.getNames().size() > 0) {
                    BookingName bookingName = pax.getNames().get(0);
                    if (nameBuilder.length() > 0) {
                        nameBuilder.append(", ");
                    }
                    nameBuilder.append(bookingName.getFirstName());
                    nameBuilder.append(" ");
                    nameBuilder.append(bookingName.getLastName());
                    if ("EXST".equals(pax.getNames().get(0).getSuffix())) {
                        nameBuilder.append(" (EXST)");
                    }
                }
            }
        }

        String results = nameBuilder.toString();
        // Empty text, whether no one is awaiting check-in or those awaiting have no names, is
        // replaced by the all-checked-in message.
        if (TextUtils.isEmpty(results)) {
            results = mContext.getString(R.string.my_booking_all_passengers_checked_in);
        }

        return results;
    }

    @Override
    protected void initHeader() {
        this.addDefaultHeader();
    }

    @Override
    protected void initChild() {
        // Delegates to updateChild; each call to it inflates and appends another child layout
        // rather than refreshing the existing one.
        this.updateChild();
    }

    protected void updateChild() {
        // Nothing is added unless the container exists and the booking has at least one journey.
        if (mContainer != null && mBooking != null && mBooking.getJourneys() != null && mBooking.getJourneys().size() != 0) {
            LinearLayout child = (LinearLayout) mInflater.inflate(R.layout.mybooking_card_checkin_child, mContainer, false);
            mContainer.addView(child);

            // Outbound
            View outboundLayout = child.findViewById(R.id.mb_card_checkin_outbound_layout);
            TextView outboundTitle = (TextView) child.findViewById(R.id.mb_card_checkin_outbound_title);
            TextView outboundPax = (TextView) child.findViewById(R.id.mb_card_checkin_outbound_pax);
            TextView outboundStatus = (TextView) child.findViewById(R.id.mb_card_checkin_outbound_status);

            // Inbound
            View inboundLayout = child.findViewById(R.id.mb_card_checkin_inbound_layout);
            TextView inboundTitle = (TextView) child.findViewById(R.id.mb_card_checkin_inbound_title);
            TextView inboundPax = (TextView) child.findViewById(R.id.mb_card_checkin_inbound_pax);
            TextView inboundStatus = (TextView) child.findViewById(R.id.mb_card_checkin_inbound_status);

            // Set Outbound
            Journey outboundJourney = mBooking.getJourneys().get(0);
            CheckinStatus status = this.getCheckinStatus(outboundJourney);
            outboundTitle.setText(this.getJourneyTitle(outboundJourney));
            outboundPax.setText(this.getPassengerNames(outboundJourney));
            // The pending flag comes from hasPassengerToCheckIn, separately from the awaiting
            // check used for the names, and drives both the status color and clickability.
            boolean hasPaxToCheckIn = CheckinHelper.hasPassengerToCheckIn(outboundJourney, mBooking.getPassengers());
            this.setStatusText(status, outboundJourney, outboundStatus, hasPaxToCheckIn);
            this.isLayoutEnabled(status, outboundLayout, hasPaxToCheckIn);

            // Set Inbound
            if (mBooking.getJourneys().size() > 1) {
                inboundLayout.setVisibility(View.VISIBLE);
                Journey inboundJourney = mBooking.getJourneys().get(1);
                inboundTitle.setText(this.getJourneyTitle(inboundJourney));
                status = this.getCheckinStatus(inboundJourney);
                inboundPax.setText(this.getPassengerNames(inboundJourney));
                hasPaxToCheckIn = CheckinHelper.hasPassengerToCheckIn(inboundJourney, mBooking.getPassengers());
                this.setStatusText(status, inboundJourney, inboundStatus, hasPaxToCheckIn);
                this.isLayoutEnabled(status, inboundLayout, hasPaxToCheckIn);
            } else {
                inboundLayout.setVisibility(View.GONE);
            }
        }
    }
}
