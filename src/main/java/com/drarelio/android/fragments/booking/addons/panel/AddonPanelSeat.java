/*
 * Shows one row per passenger for seat add-ons on a segment, each with the chosen seat, its seat
 * fee and, when a seat discount applies, the full price struck through beside the discounted one.
 * addChildItemView builds the rows, keeps the container and tags each selection view with the
 * passenger number. updateAllChildren later walks that container and uses the tags to redraw every
 * row. After a seat is picked in the dialog, or insurance changes, the discount SSRs are refreshed
 * before the rows are redrawn, because the shown price depends on them. Both the row text and the
 * group count read the segment's changedPaxSeats list.
 */
package com.drarelio.android.fragments.booking.addons.panel;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.async.booking.addons.AssignSeatsTask;
import com.drarelio.android.booking.helper.addons.SeatDiscountHelper;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dialog.seatpicker.SeatPickerDialogFragment;
import com.drarelio.android.fragments.booking.addons.panel.childitem.AddonPanelChildViewBase;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;

import com.pritarel.navitaire.tma.util.NVBookingCalculator;

import java.math.BigDecimal;
import java.util.List;

public class AddonPanelSeat extends BaseAddonPanel {

	/**
	 * Set by addChildItemView and null until the first row is added; while it is null,
	 * updateAllChildren does nothing.
	 */
	private ViewGroup mContainer;

	public interface OnSweetSeatUpdatedListener {
		void onSweetSeatUpdated(Segment segment);
	}

	/**
	 * May be null, so it is checked before each call.
	 */
	private OnSweetSeatUpdatedListener mOnSweetSeatUpdatedListener;

	public AddonPanelSeat(Fragment fragment, LocSegment locSegment,
	                      AddonCategory category, LocJourney locJourney,
	                      OnSweetSeatUpdatedListener onSweetSeatUpdatedListener) {
		super(fragment, locSegment, category, locJourney);
		mOnSweetSeatUpdatedListener = onSweetSeatUpdatedListener;
	}


	/**
	 * Returns the passenger's seat fee whose flight reference contains the given departure/arrival
	 * string, picking the one with the highest fee number, or null if none match. For example, two
	 * matching seat fees numbered 1 and 3 give the one numbered 3. Starting the maximum at -1 lets
	 * a fee numbered 0 win.
	 */
	private PassengerFee getPassengerFeeForPaxSeat(Passenger passenger, String departureArrivalStation) {
		PassengerFee result = null;
		int maxFeeNumber = -1;
		for (PassengerFee passengerFee : passenger.getPassengerFees()) {
			if (NavitaireEnums.FeeType.SeatFee.name().equals(passengerFee.getFeeType())
					&& passengerFee.getFlightReference().contains(departureArrivalStation)
					&& passengerFee.getFeeNumber() > maxFeeNumber) {
					maxFeeNumber = passengerFee.getFeeNumber();
					result = passengerFee;
			}
		}

		return result;
	}

	/**
	 * Returns the first changed seat for this passenger, or null when the passenger has none. The
	 * caller has already checked that the list is neither null nor empty.
	 */
	private PaxSeat getPaxSeatByPassenger(Passenger passenger) {
		for (PaxSeat paxSeat : getLocSegment().changedPaxSeats) {
			if (paxSeat.getPassengerNumber() == passenger.getPassengerNumber()) {
				return paxSeat;
			}
		}

		return null;
	}

	/**
	 * Puts a row back to its no-seat state so a redraw never keeps the seat, price or
	 * strike-through from an earlier pass.
	 */
	private void resetItemViews(TextView txtSelection, TextView txtPrice, TextView txtStrikePrice) {
		txtSelection.setText(getMContext().getString(R.string.addons_no_seat_assigned));
		txtPrice.setText("");
		if (txtStrikePrice.getVisibility() == View.VISIBLE) {
			txtStrikePrice.setVisibility(View.GONE);
		}
	}

	@Override
	public void showSelectedItem(Passenger pax, TextView mTxtName, TextView mTxtSelection, TextView mTxtPrice) {
		// Seat rows use the overload that also takes the strike-through price view.
	}

	/**
	 * Fills the row step by step and stops at the first missing piece. No changed seats, or no
	 * seat for this passenger, leaves the reset text. A seat without a matching seat fee shows the
	 * seat but no price. A fee whose summed charges have a negative integer value also shows no
	 * price.
	 */
	private void showSelectedItem(Passenger pax, TextView mTxtName, TextView mTxtSelection, TextView mTxtPrice, TextView mTxtStrikePrice) {
		// First resetting TextViews first.
		resetItemViews(mTxtSelection, mTxtPrice, mTxtStrikePrice);

		if (getLocSegment().changedPaxSeats == null || getLocSegment().changedPaxSeats.size() <= 0) {
			return;
		}

		String departureArrivalStation = getLocSegment().getDepArr();
		PaxSeat paxSeat = getPaxSeatByPassenger(pax);
		if (paxSeat == null) {
			return;
		}

		mTxtSelection.setText(getMContext().getString(R.string.seat_picker_seat_x, paxSeat.getUnitDesignator()));
		PassengerFee fee = getPassengerFeeForPaxSeat(pax, departureArrivalStation);
		if (fee == null) {
			return;
		}

		// The currency is read from the first service charge, so the fee must carry at least one
		// charge.
		String currencyCode = fee.getServiceCharges().get(0).CurrencyCode;
		BigDecimal price = NVBookingCalculator.sumServiceCharges(fee.getServiceCharges());
		if (price.intValue() < 0) {
			return;
		}
		String priceStr = getSession().priceFormatter.getFormattedPrice(price, currencyCode);
		
		SeatDiscountHelper helper = new SeatDiscountHelper(getLocSegment());
		// When discounted, the struck-through view gets the full price and the main price view
		// gets this passenger's discounted price.
		if (helper.isSeatDiscounted(getMFragment())) {
			showStrikePrice(mTxtStrikePrice, priceStr);
			BigDecimal discountedPrice = helper.getSeatDiscountedPrice(price, pax.getPassengerNumber());
			priceStr = getSession().priceFormatter.getFormattedPrice(discountedPrice, currencyCode);
		}
		
		mTxtPrice.setText(priceStr);
	}
	
	private void showStrikePrice(TextView strikePriceView, String priceStr) {
		// ORs the strike flag into the existing flags, so the view's other paint flags are kept.
		strikePriceView.setPaintFlags(strikePriceView.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
		strikePriceView.setVisibility(View.VISIBLE);
		strikePriceView.setText(priceStr);
	}

	private void updateAllChildren() {

		if (mContainer == null) {
			return;
		}

		for (int i = 0; i < mContainer.getChildCount(); i++) {
			View v = mContainer.getChildAt(i);
			TextView mTxtName = (TextView) v.findViewById(R.id.addons_child_item_name);
			TextView mTxtSelection = (TextView) v.findViewById(R.id.addons_child_item_selection);
			TextView mTxtPrice = (TextView) v.findViewById(R.id.addons_child_item_price);
			TextView mTxtStrikePrice = (TextView) v.findViewById(R.id.addons_child_item_strike_price);

			// Views without a tag are skipped; the tag is the passenger number set in
			// addChildItemView.
			if (mTxtSelection != null && mTxtSelection.getTag() != null) {
				// Get PassengerNumber from TAG.
				Integer currentPassengerNumber = (Integer) mTxtSelection.getTag();
				List<Passenger> paxList = getLocSegment().passengers;
				for (Passenger pax : paxList) {
					// Compared with equals because both sides are objects, not primitives.
					if (pax.getPassengerNumber().equals(currentPassengerNumber)) {
						showSelectedItem(pax, mTxtName, mTxtSelection, mTxtPrice, mTxtStrikePrice);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void addChildItemView(ViewGroup container, Passenger pax) {

		// Kept so later refreshes can redraw every row of this panel.
		this.mContainer = container;
		AddonPanelChildViewBase childView = new AddonPanelChildViewBase(getMContext());
		childView.initValues(this, pax);
		// The row is filled before the tag is set, since only later redraws through
		// updateAllChildren need the tag.
		showSelectedItem(childView.getPax(), childView.getTxtName(), childView.getTxtSelection(), childView.getTxtPrice(), childView.getTxtStrikePrice());
		childView.setTagForSelectionView(pax.getPassengerNumber());
		container.addView(childView);
	}

	@Override
	public void onChildViewClicked(final Passenger pax, TextView mTxtName, TextView mTxtSelection, TextView mTxtPrice) {

        // Without a segment the click does nothing. The dialog opens for this one passenger, and
        // the row views passed in go unused because the callback redraws every row.
        if(getLocSegment() != null) {
            new SeatPickerDialogFragment().show(getMFragment().getFragmentManager(),
                    getLocSegment(),
                    pax.getPassengerNumber(),
                    new AssignSeatsTask.OnSeatReassignedListener() {
                        @Override
                        public void onSeatReassigned() {
                            updateSeatDiscountSSRs(); // seat changed, re-calculate discount
                            updateAllChildren(); // re-calculate price base
                            updateGroupAmountIndicator();
                            if (mOnSweetSeatUpdatedListener != null) {
                                mOnSweetSeatUpdatedListener.onSweetSeatUpdated(getLocSegment().segment);
                            }
                        }
                    });
        }
	}
	
	/**
	 * Does nothing unless a seat discount SSR exists for the segment. Otherwise it refreshes the
	 * discount SSRs, shows or hides the discount tag according to isIncluded, and redraws every
	 * row so the prices reflect the change.
	 */
	public void onInsuranceUpdated(boolean isIncluded) {
		
		SeatDiscountHelper helper = new SeatDiscountHelper(getLocSegment());
		if (helper.isSeatDiscountSSRAvailable()) {
			updateSeatDiscountSSRs();
			updateDiscountTagView(isIncluded);
			updateAllChildren();
		}
	}
	
	private void updateDiscountTagView(boolean isDiscounted) {
		if (isDiscounted) {
			showDiscountView(R.string.addon_seat_discount_tag);
		} else {
			hideDiscountTag();
		}
	}

	/**
	 * Both gates must pass: the journey and flow type must allow a seat discount, and a discount
	 * SSR must be available on the segment.
	 */
	private void updateSeatDiscountSSRs() {
		if (!SeatDiscountHelper.isSeatDiscountAllowed(getMLocJourney(), getLocSegment().flowType)) {
			return;
		}
		
		SeatDiscountHelper helper = new SeatDiscountHelper(getLocSegment());
		if (helper.isSeatDiscountSSRAvailable()) {
			helper.updateSeatDiscountSSRs(getMFragment());
		}
	}

	@Override
	protected void updateGroupAmountIndicator() {

		// Counts passenger/seat pairs with equal passenger numbers. For example, three passengers
		// with changed seats for passengers 1 and 3 give 2. With no changed seats the count stays
		// 0.
		int selectionCount = 0;

		List<Passenger> paxList = getLocSegment().passengers;
		if (paxList != null && getLocSegment().changedPaxSeats != null && getLocSegment().changedPaxSeats.size() > 0) {

			for (Passenger pax : getLocSegment().passengers) {
				for (PaxSeat paxSeat : getLocSegment().changedPaxSeats) {
					if (paxSeat.getPassengerNumber() == pax.getPassengerNumber()) {
						selectionCount++;
					}
				}
			}
		}

		setGroupAmountText(selectionCount);		
	}
}
