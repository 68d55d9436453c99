/*
 * Shows a boarding-pass card for one journey: below the standard header it lists the journey's
 * route and the names of the booking's passengers who are checked in on that journey. Card-level
 * clicks go to the listener set in the base class, and the supplied view id is stored as the
 * container tag.
 */
package com.drarelio.android.fragments.myflight.mybooking.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.checkin.CheckinHelper;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingName;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;

public class BoardingPassCard extends BaseMyBookingCard {

    private Journey mJourney;
    /**
     * Stored on the container as its tag, where the shared click listener can read it back with
     * getTag.
     */
    private int mViewId;

    @Override
    protected int getHeaderIconRes() {
        return R.drawable.ic_myflights_pass;
    }

    @Override
    protected int getHeaderTitleRes() {
        return R.string.my_flight_boarding_passes;
    }

    public BoardingPassCard(ViewGroup parent, Booking booking, Journey journey, int viewId, View.OnClickListener listener) {
        super(parent, booking, listener);
        this.mJourney = journey;
        this.mViewId = viewId;
        this.initHeader();
        this.initChild();
    }

    @Override
    protected void initChild() {
        // A null journey leaves the card with only its header.
        if (mJourney != null) {
            LinearLayout body = (LinearLayout) mInflater.inflate(R.layout.mybooking_card_pass_child, mContainer, false);
            mContainer.addView(body);

            mContainer.setTag(mViewId);

            TextView title = (TextView) body.findViewById(R.id.mb_card_pass_journey);
            TextView names = (TextView) body.findViewById(R.id.mb_card_pass_names);

            title.setText(this.getJourneyTitle(mJourney));

            StringBuilder nameBuilder = new StringBuilder();

            // Only each passenger's first name entry is used, passengers with no names are
            // skipped, and names are joined with ", "; if nobody is checked in the text stays
            // empty.
            for (Passenger pax : mBooking.getPassengers()) {
                if (CheckinHelper.isPassengerCheckedIn(mJourney, pax)) {
                    if (pax.getNames() != null && pax.getNames().size() > 0) {
                        BookingName bookingName = pax.getNames().get(0);
                        if (nameBuilder.length() > 0) {
                            nameBuilder.append(", ");
                        }
                        nameBuilder.append(bookingName.getFirstName());
                        nameBuilder.append(" ");
                        nameBuilder.append(bookingName.getLastName());
                    }
                }
            }

            names.setText(nameBuilder.toString());
        }
    }

    @Override
    protected void initHeader() {
        this.addDefaultHeader();
    }
}
