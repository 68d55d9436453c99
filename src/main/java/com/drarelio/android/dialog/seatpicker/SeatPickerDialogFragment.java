/*
 * Keeps one segment's seat choices while the dialog is open. show() copies the segment's
 * passengers into insertion-ordered maps, seeds each one's seat from the segment's already changed
 * seats, then opens the dialog. onCreateView starts a seat availability request, and its callback
 * fills the price per seat group and builds the seat map and the header. Seat taps replace the
 * current passenger's entry. Done writes the chosen seats back to the segment before
 * AssignSeatsTask runs. show must run before the view is created, because onCreateView reads
 * mLocSegment.
 */
package com.drarelio.android.dialog.seatpicker;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentManager;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.booking.addons.AssignSeatsTask;
import com.drarelio.android.async.booking.addons.GetSeatAvailabilityTask;
import com.drarelio.android.booking.models.LocPaxSeat;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.BaseDialogFragmentFullScreen;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.SeatAvailabilityResponse;
import com.pritarel.navitaire.booking.SeatGroupPassengerFee;
import com.pritarel.navitaire.booking.SeatInfo;
import com.pritarel.navitaire.tma.util.NVBookingCalculator;
import com.pritarel.tma.android.shared.lib.models.Amount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seat map of one segment: the passengers of the segment take turns (SeatPickerHeader), the map
 * (SeatSelector) marks each one's seat, and Done sends the changed seats through AssignSeatsTask.
 */
public class SeatPickerDialogFragment extends BaseDialogFragmentFullScreen
        implements SeatSelector.OnSeatClickedListener, GetSeatAvailabilityTask.OnSeatAvailabilityReceived {

    private LocSegment mLocSegment;
    private int mCurrentPassenger;
    private AssignSeatsTask.OnSeatReassignedListener mOnSeatReassignedListener;
    /**
     * Keyed by passenger number, in the segment's passenger order.
     */
    private final Map<Integer, Passenger> mPassengers = new LinkedHashMap<>();
    /**
     * One key per passenger of the segment; a null value means no seat has been picked for that
     * passenger.
     */
    private final Map<Integer, LocPaxSeat> mSelectedSeats = new LinkedHashMap<>();
    /**
     * Seat group to the summed charges of that group, in the currency of the group's first charge.
     */
    private final Map<Integer, Amount> mSeatPrices = new HashMap<>();
    private SeatSelector mSeatSelector;
    private SeatPickerHeader mHeader;
    private View mRoot;

    public void show(FragmentManager fragmentManager, LocSegment locSegment, Integer passengerNumber,
                     AssignSeatsTask.OnSeatReassignedListener listener) {
        mLocSegment = locSegment;
        // The Integer is unboxed here, so a null passengerNumber throws a NullPointerException.
        mCurrentPassenger = passengerNumber;
        mOnSeatReassignedListener = listener;
        for (Passenger passenger : locSegment.passengers) {
            mPassengers.put(passenger.getPassengerNumber(), passenger);
            // The null placeholder gives every passenger a key in passenger order, so the infant
            // and Done loops visit everyone.
            mSelectedSeats.put(passenger.getPassengerNumber(), null);
        }
        if (locSegment.changedPaxSeats != null) {
            for (LocPaxSeat seat : locSegment.changedPaxSeats) {
                // An already changed seat replaces the placeholder; for the same passenger, the
                // later entry in changedPaxSeats wins.
                mSelectedSeats.put(seat.getPassengerNumber(), seat);
            }
        }
        show(fragmentManager, SeatPickerDialogFragment.class.getSimpleName());
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.dialog_seat_picker_segment, container, false);
        mRoot.findViewById(R.id.seat_picker_done).setOnClickListener(v -> onDoneButtonClick());
        // The request starts each time the view is created; its answer arrives in
        // OnSeatsRetrieved.
        GetSeatAvailabilityTask task = new GetSeatAvailabilityTask((IFlowActivity) getActivity(), mLocSegment);
        task.setOnSeatAvailabilityReceivedListener(this);
        task.execute();
        return mRoot;
    }

    @Override
    public void OnSeatsRetrieved(SeatAvailabilityResponse response, com.drarelio.android.utils.GetFlightNumberManifestResponse manifestResponse) {
        // The answer can arrive after the dialog has been closed; without an activity or view it
        // is dropped.
        if (getActivity() == null || mRoot == null) {
            return;
        }
        for (SeatGroupPassengerFee fee : response.getSeatGroupPassengerFees()) {
            List<BookingServiceCharge> charges = fee.getPassengerFee().getServiceCharges();
            // With no charges, the currency is null and the amount is the calculator's sum over an
            // empty list; a seat group listed twice keeps the later price.
            String currency = charges.isEmpty() ? null : charges.get(0).CurrencyCode;
            mSeatPrices.put(fee.getSeatGroup(), new Amount(NVBookingCalculator.sumServiceCharges(charges), currency));
        }
        // The seat map exists only from here on, so anything that uses mSeatSelector before this
        // point finds it null.
        mSeatSelector = new SeatSelector(this, getBookingSession().getFlowType());
        mSeatSelector.setOnSeatClickedListener(this);
        mSeatSelector.setNavHeader((SeatPickerNavHeader) mRoot.findViewById(R.id.seat_picker_nav_header));
        ((ScrollView) mRoot.findViewById(R.id.seat_picker_scroll)).addView(mSeatSelector);
        mSeatSelector.setSeatResponse(response, mSelectedSeats, mCurrentPassenger, mPassengers,
                mLocSegment.getDepArr(), mSeatPrices, new ArrayList<>());
        // The seat sets are read from the map that setSeatResponse has just loaded.
        mSeatSelector.updateSeatSetWithInft(getInfantSeatSets());
        mSeatSelector.mHeaderChecker = new Handler();
        mSeatSelector.mHeaderChecker.post(mSeatSelector);
        // The header is built after the seat map, so getSeatInfoForCurrentPassenger can find the
        // current seat by then.
        mHeader = new SeatPickerHeader(this);
        mHeader.initHeader(mRoot);
    }

    /**
     * Seat sets already taken by another passenger of this segment who travels with an infant.
     */
    private List<Integer> getInfantSeatSets() {
        // Example: passenger 0 has an infant and seat 12A in seat set 3, and passenger 1 is
        // current; the result is [3]. Two infant passengers in one set add it twice.
        List<Integer> seatSets = new ArrayList<>();
        for (Map.Entry<Integer, LocPaxSeat> entry : mSelectedSeats.entrySet()) {
            Passenger passenger = mPassengers.get(entry.getKey());
            // The Integer key is unboxed for this comparison, so it compares numbers, not
            // references; passengers with no seat are skipped.
            if (entry.getKey() != mCurrentPassenger && entry.getValue() != null && passenger.getInfant() != null) {
                SeatInfo seatInfo = mSeatSelector.getSeatByDesignator(entry.getValue().getUnitDesignator());
                // A seat missing from the loaded map, or one without a seat set, adds nothing.
                if (seatInfo != null && seatInfo.getSeatSet() != null) {
                    seatSets.add(seatInfo.getSeatSet());
                }
            }
        }
        return seatSets;
    }

    @Override
    public void onSeatClicked(SeatInfo seatInfo) {
        // A fresh seat replaces any earlier pick of the current passenger.
        LocPaxSeat seat = new LocPaxSeat();
        seat.setPassengerNumber(mCurrentPassenger);
        seat.setUnitDesignator(seatInfo.getSeatDesignator());
        seat.setCompartmentDesignator(seatInfo.getCompartmentDesignator());
        seat.setDepartureStation(mLocSegment.segment.DepartureStation);
        seat.setArrivalStation(mLocSegment.segment.ArrivalStation);
        seat.setSeatGroup(seatInfo.getSeatGroup());
        Amount price = mSeatPrices.get(seatInfo.getSeatGroup());
        // Without a price for the seat group, the seat keeps LocPaxSeat's default price.
        if (price != null) {
            seat.setPrice(price.getAmount());
        }
        // The map is updated before the seat map and header refresh, so they see the new pick.
        mSelectedSeats.put(mCurrentPassenger, seat);
        mSeatSelector.updateSelection(mLocSegment, seatInfo);
        mHeader.updateHeader(seatInfo);
    }

    @Override
    protected void onDoneButtonClick() {
        // Built in passenger order, leaving out passengers still without a seat; this list
        // replaces the segment's previous changedPaxSeats.
        List<LocPaxSeat> changedPaxSeats = new ArrayList<>();
        for (LocPaxSeat seat : mSelectedSeats.values()) {
            if (seat != null) {
                changedPaxSeats.add(seat);
            }
        }
        mLocSegment.changedPaxSeats = changedPaxSeats;
        // The selector is null when the availability answer never arrived.
        if (mSeatSelector != null) {
            mSeatSelector.quitting = true;
        }
        // The task gets the activity and listener before super closes the dialog.
        new AssignSeatsTask((IFlowActivity) getActivity(), mLocSegment, mOnSeatReassignedListener).execute();
        super.onDoneButtonClick();
    }

    public Map<Integer, Passenger> getPassengers() {
        // The live map is returned, so callers see later changes.
        return mPassengers;
    }

    public Map<Integer, Amount> getSeatPrices() {
        return mSeatPrices;
    }

    public BookingSession getBookingSession() {
        // Throws when the dialog is detached or its activity is not an IFlowActivity.
        return ((IFlowActivity) getActivity()).getBookingSession();
    }

    public SeatInfo getSeatInfoForCurrentPassenger() {
        LocPaxSeat seat = mSelectedSeats.get(mCurrentPassenger);
        // Null when the current passenger has no seat or the seat map is not built yet.
        return seat == null || mSeatSelector == null ? null : mSeatSelector.getSeatByDesignator(seat.getUnitDesignator());
    }

    public int getCurrentPassenger() {
        return mCurrentPassenger;
    }

    public void setCurrentPassenger(int passengerNumber) {
        // Only stores the number; switchPassenger must follow for the seat map to change.
        mCurrentPassenger = passengerNumber;
    }

    /**
     * Hands the passenger chosen in the header to the seat map.
     */
    public void switchPassenger() {
        // Needs OnSeatsRetrieved to have built the seat map.
        mSeatSelector.passengerSwitch(mCurrentPassenger, mPassengers.get(mCurrentPassenger));
        // The infant seat sets are recomputed because they exclude the passenger who is now
        // current.
        mSeatSelector.updateSeatSetWithInft(getInfantSeatSets());
    }
}
