/*
 * Keeps the seat-discount SSR selection of one LocSegment in step with its changed seats.
 * updateSeatDiscountSSRs clears the discount for every passenger, re-adds it for each passenger
 * with a changed seat when the discount applies, and posts a cart update. A discounted price adds
 * the matching SSR price to the seat price.
 */
package com.drarelio.android.booking.helper.addons;

import androidx.fragment.app.Fragment;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocPaxSeat;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.cart.UpdateShoppingCartEvent;
import com.pritarel.navitaire.booking.Passenger;

import java.math.BigDecimal;
import java.util.List;

public class SeatDiscountHelper {

    private LocSegment mLocSegment;

    public SeatDiscountHelper(LocSegment locSegment) {
        mLocSegment = locSegment;
    }

    /**
     * Puts the passenger's discount SSR for each changed seat; the value is null when
     * seatDiscountList has no entry for that passenger.
     */
    private void addSeatDiscountSSR() {
        for (LocPaxSeat locPaxSeat : mLocSegment.changedPaxSeats) {
            int passengerNumber = locPaxSeat.getPassengerNumber();
            mLocSegment.putSelectedLocSSR(passengerNumber, AddonCategory.SEAT_DISCOUNT,
                    getSeatDiscountLocSSR(passengerNumber));
        }
    }

    /**
     * Returns the first seatDiscountList entry for the passenger number, or null when the list is
     * null, empty or has none.
     */
    private LocSSR getSeatDiscountLocSSR(int passengerNumber) {
        List<LocSSR> seatDiscountSSRList = mLocSegment.seatDiscountList;
        if (seatDiscountSSRList == null || seatDiscountSSRList.size() <= 0) {
            return null;
        }

        for (LocSSR locSSR : seatDiscountSSRList) {
            if (locSSR.passengerNumber == passengerNumber) {
                return locSSR;
            }
        }

        return null;
    }

    /**
     * True only in the BOOKING flow, for the outbound journey of a round trip whose product class
     * AddonSeatHelper does not treat as included in the fare bundle.
     */
    public static boolean isSeatDiscountAllowed(LocJourney locJourney, FlowType flowType) {
        boolean isRetrieveAddonFlow = flowType == FlowType.BOOKING;
        boolean isValidRouteType = AddonSeatHelper.isIncludedInFareBundle(locJourney.productClass);
        return isRetrieveAddonFlow && (
                        !isValidRouteType
                        && locJourney.isOutboundJourney
                        && locJourney.isRoundTrip
                );
    }

    private void removeSeatDiscountSSR() {
        for (Passenger passenger : mLocSegment.passengers) {
            mLocSegment.removeSelectedLocSSR(null, passenger, AddonCategory.SEAT_DISCOUNT, null);
        }
    }

    /**
     * The SSR price is added as is, e.g. 30.00 with a price of -5.00 gives 25.00; without a
     * matching SSR the price is unchanged.
     */
    public BigDecimal getSeatDiscountedPrice(BigDecimal originalPrice, int passengerNumber) {
        LocSSR seatDiscountLocSSR = getSeatDiscountLocSSR(passengerNumber);
        if (seatDiscountLocSSR != null) {
            return originalPrice.add(seatDiscountLocSSR.price);
        }

        return originalPrice;
    }

    public boolean isSeatDiscountSSRAvailable() {
        return (mLocSegment.seatDiscountList != null && mLocSegment.seatDiscountList.size() > 0);
    }

    /**
     * The fragment's activity must implement IFlowActivity. This requires listed discount SSRs, a
     * session with insurance selected, an inbound journey and at least one changed seat.
     */
    public boolean isSeatDiscounted(Fragment fragment) {
        BookingSession bookingSession = ((IFlowActivity) fragment.getActivity()).getBookingSession();
        return isSeatDiscountSSRAvailable()
                && bookingSession != null
                && bookingSession.isInsuranceSelected
                && bookingSession.getBooking().getInboundJourney() != null
                && mLocSegment.changedPaxSeats != null
                && mLocSegment.changedPaxSeats.size() > 0;
    }

    public void updateSeatDiscountSSRs(Fragment fragment) {
        // Clearing first means a discount drops away when the conditions no longer hold.
        removeSeatDiscountSSR();

        if (isSeatDiscounted(fragment)) {
            addSeatDiscountSSR();
        }

        BusProvider.getInstance().post(new UpdateShoppingCartEvent());
    }
}
