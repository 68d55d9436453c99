/*
 * Builds the manage-my-booking card: a header followed by up to three option rows, add-ons, name
 * change and flight change, each added only when MMBHelper allows it for the booking. Rows carry
 * the shared listener under fixed ids while the card body is disabled, and the whole card is
 * hidden when no option is available.
 */
package com.drarelio.android.fragments.myflight.mybooking.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.mmb.MMBHelper;
import com.pritarel.navitaire.booking.Booking;

public class MMBCard extends BaseMyBookingCard {

    public MMBCard(ViewGroup parent, Booking booking, View.OnClickListener listener) {
        super(parent, booking, listener);
        this.initHeader();
        this.initChild();
    }

    @Override
    protected int getHeaderIconRes() {
        return R.drawable.ic_myflights_mmb;
    }

    @Override
    protected int getHeaderTitleRes() {
        return R.string.my_booking_manage_my_booking;
    }

    private void addChangeAddons() {
        this.addItem(R.string.my_booking_manage_my_booking_addons,
                R.string.my_booking_manage_my_booking_addons_description,
                R.id.mmb_change_addon,
                false);
    }

    private void addChangeName() {
        // Permission is checked again here, so the row appears only when both this check and the
        // one in initChild pass.
        if (MMBHelper.isBookingAllowedToChangeName(mBooking)) {
            this.addItem(R.string.my_booking_manage_my_booking_change_name,
                    R.string.my_booking_manage_my_booking_change_name_description,
                    R.id.mmb_change_name,
                    false);
        }
    }

    private void addChangeFlight() {
        // Flight change is added last and is the only row given the rounded background.
        this.addItem(R.string.my_booking_manage_my_booking_change_flight,
                R.string.my_booking_manage_my_booking_change_flight_description,
                R.id.mmb_change_flight,
                true);
    }

    /**
     * Works like the cancel card's rows but takes string resource ids; id and listener are set
     * only when a listener exists, and hasTopBorder only selects the rounded background.
     */
    private void addItem(int titleRes, int subtitleRes, int viewId, boolean hasTopBorder) {
        View childView = mInflater.inflate(R.layout.mybooking_card_item, mContainer, false);
        if (hasTopBorder) {
            childView.setBackgroundResource(R.drawable.click_surface_white_round);
        }
        TextView title = (TextView) childView.findViewById(R.id.mb_card_item_title);
        TextView subtitle = (TextView) childView.findViewById(R.id.mb_card_item_subtitle);
        title.setText(titleRes);
        subtitle.setText(subtitleRes);
        if (mListener != null) {
            childView.setId(viewId);
            childView.setOnClickListener(mListener);
        }
        mContainer.addView(childView);
    }

    @Override
    protected void initHeader() {
        this.addDefaultHeader();
        // Disabled so clicks on the card body do not trigger the listener; only the rows do.
        mContainer.setEnabled(false);
    }

    @Override
    protected void initChild() {
        // With no booking or no journeys the header stays visible with no rows.
        if (mBooking != null && mBooking.getJourneys() != null) {
            boolean hasAddon = MMBHelper.isBookingAllowedToChangeAddon(mBooking);
            if (hasAddon) {
                this.addChangeAddons();
            }
            boolean hasChangeName = MMBHelper.isBookingAllowedToChangeName(mBooking);
            if (hasChangeName) {
                this.addChangeName();
            }
            boolean canChangeFlight = MMBHelper.isBookingAllowedToChangeFlight(mBooking);
            if (canChangeFlight) {
                this.addChangeFlight();
            }
            if (!hasAddon && !hasChangeName && !canChangeFlight) {
                mCardView.setVisibility(View.GONE);
            }
        }
    }
}
