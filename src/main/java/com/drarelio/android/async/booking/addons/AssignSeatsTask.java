/*
 * Re-seats passengers on one segment and keeps the booking and the segment model in step with the
 * result. The background phase unassigns seats, then assigns the changed ones. In flows other than
 * BOOKING it also rebuilds the spoil fees. It then reloads the booking, points the LocSegment at
 * the fresh segment and passenger objects, and re-prices the selected seats. The LocSegment passed
 * in is changed in place, so any caller holding it sees the new segment and passengers. On the
 * main thread either the inherited error handler runs, or a cart-refresh event is posted and the
 * optional listener is called.
 */
package com.drarelio.android.async.booking.addons;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.helper.addons.AddonSeatHelper;
import com.drarelio.android.booking.helper.addons.BookingAddonsHelper;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocPaxSeat;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.cart.NewShoppingCartEvent;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.SellSeatRequest;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import com.pritarel.tma.navitaire.helper.NVPaxSeatHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AssignSeatsTask extends ProgressTask<Void, Void, Void> {

    private BookingService mBookingService;
    private BookingSession mSession;
    /**
     * Shared with the caller and updated in place by updateLocSegment.
     */
    private LocSegment mLocSegment;
    private OnSeatReassignedListener mOnSeatReassignedListener;
    public AssignSeatsTask(IFlowActivity activity, LocSegment locSegment, OnSeatReassignedListener callback) {
        super((Activity) activity);
        mBookingService = activity.getBookingService();
        mSession = activity.getBookingSession();
        mLocSegment = locSegment;
        mOnSeatReassignedListener = callback;
    }
    public interface OnSeatReassignedListener {
        public void onSeatReassigned();
    }

    /**
     * Compares segments by BookingAddonsHelper.getSegmentKey, and every booking segment with the
     * same key overwrites the stored one. If the booking and the segment model have the same
     * passenger count, the whole booking passenger list is taken. Otherwise only the booking
     * passengers whose numbers appear in the old list are kept, in the old list's order. For
     * example, booking passengers 0, 1 and 2 with a model holding 0 and 2 gives the booking's
     * objects for 0 and 2.
     */
    private void updateLocSegment(Booking booking) {
        String segmentKey = BookingAddonsHelper.getSegmentKey(mLocSegment.segment);
        for (Journey journey : booking.getJourneys()) {
            for (Segment seg : journey.Segments) {
                if (BookingAddonsHelper.getSegmentKey(seg).equals(segmentKey)) {
                    mLocSegment.segment = seg;
                    if (booking.getPassengers().size() != mLocSegment.passengers.size()) {
                        // keep only the booking passengers that belong to this segment
                        List<Passenger> passengers = new ArrayList<Passenger>(mLocSegment.passengers.size());
                        for (Passenger p : mLocSegment.passengers) {
                            for (Passenger passenger : booking.getPassengers()) {
                                // Compares with intValue so equal numbers match even when they are
                                // separate boxed objects.
                                if (p.getPassengerNumber().intValue() == passenger.getPassengerNumber().intValue()) {
                                    passengers.add(passenger);
                                }
                            }
                        }
                        mLocSegment.passengers = passengers;
                    } else {
                        mLocSegment.passengers = booking.getPassengers();
                    }
                }
            }
        }
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            // first unassign the seats
            List<PaxSeat> paxSeats = AddonSeatHelper.getSeatsToUnassign(mLocSegment);
            // Unassignment does not depend on changedPaxSeats, so it runs even when no seat was
            // changed.
            if (paxSeats.size() > 0) {
                SellSeatRequest sellSeatRequest = NVPaxSeatHelper.buildSellSeatRequest(mLocSegment.segment, paxSeats);
                mBookingService.unassignSeatsForSegment(mSession, sellSeatRequest);
            }
            if (mLocSegment.changedPaxSeats.size() != 0) {
                paxSeats = AddonSeatHelper.getSeatsToAssign(mLocSegment);
                if (paxSeats.size() > 0) {
                    SellSeatRequest sellSeatRequest = NVPaxSeatHelper.buildSellSeatRequest(mLocSegment.segment, paxSeats);
                    mBookingService.assignSeatForSegment(mSession, sellSeatRequest);
                    // For any flow other than BOOKING the session is cast to MyFlightSession. Any
                    // other session type throws ClassCastException, which lands in the generic
                    // catch.
                    if (mSession.getFlowType() != FlowType.BOOKING) {
                        // The same key, built from the SEAT category name and the segment's
                        // getDepArr value, is used to cancel the spoil fees and to add each new
                        // one.
                        String key = AddonCategory.SEAT.name()+mLocSegment.getDepArr();
                        mBookingService.cancelSpoilFee((MyFlightSession) mSession, "SPOILS", key);
                        // add a spoil fee for every seat that differs from the originally selected one
                        for(LocPaxSeat seat : mLocSegment.changedPaxSeats){
                            LocPaxSeat originPaxSeat = ((MyFlightSession) mSession).getOriginSelectedSeat(mLocSegment.segment, seat.getPassengerNumber());
                            // A fee needs a known original seat whose designator differs from the
                            // new one. In MMB_CHANGE_Flight any move counts; in other flows only
                            // an original group of -1 or a change of group counts. For example,
                            // moving from group 2 to another group-2 seat in MMB_CHANGE_ADDONS
                            // adds nothing, while moving to group 3 adds the original seat's
                            // price.
                            if (originPaxSeat != null && originPaxSeat.getUnitDesignator() != null && !originPaxSeat.getUnitDesignator().equals(seat.getUnitDesignator())) {
                                if (mSession.getFlowType() == FlowType.MMB_CHANGE_Flight ||
                                        originPaxSeat.getSeatGroup() == -1 || seat.getSeatGroup() != originPaxSeat.getSeatGroup()) {
                                    BigDecimal price = originPaxSeat.getPrice();
                                    mBookingService.addSpoilFee(mSession, price, "SPOILS", key);
                                }
                            }
                        }
                    }
                    mBookingService.getBookingFromState(mSession);
                }
            }
            // This reload runs on every successful path, so updateLocSegment below reads the
            // booking as it stands after the seat calls.
            mBookingService.getBookingFromState(mSession);

            updateLocSegment(mSession.getBooking());
            mSession.overridePassengerSelectedSeatPricingWithOptimizedDeepairValues(mLocSegment, mBookingService);
            // Reloads once more after the pricing override so the session's booking includes the
            // overridden seat prices.
            mBookingService.getBookingFromState(mSession);
        } catch (SoapFaultException e) {
            mSoapFaultException = e;
        } catch (Exception e) {
            mException = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        super.onPostExecute(result);
        // A SOAP fault is checked first. The listener runs only when neither error was recorded.
        if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            BusProvider.getInstance().post(new NewShoppingCartEvent());
            if (mOnSeatReassignedListener != null) {
                mOnSeatReassignedListener.onSeatReassigned();
            }
        }
    }
}
