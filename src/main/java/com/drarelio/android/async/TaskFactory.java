/*
 * Runs the blocking service-call sequences of the booking flow: committing a booking, preparing it
 * for payment, and loading add-on state for a flight session. Each method calls the booking
 * service step by step on the caller's thread. It reloads the session booking from server state
 * after changes, because later steps read fees and passengers from that booking. Service failures
 * propagate to the caller, except the queue commit and analytics calls, which are only logged.
 */
package com.drarelio.android.async;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarelio.android.HKApplication;
import com.drarelio.android.booking.helper.SaveBookingHelper;
import com.drarelio.android.booking.helper.addons.BookingAddonsHelper;
import com.drarelio.android.booking.helper.general.MyFlightAddonHelper;
import com.drarelio.android.booking.helper.queue.QueueHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.QueueCode;
import com.drarelio.android.dependencies.helper.InsuranceHelper;
import com.drarelio.android.dependencies.helper.SMSHelper;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponse;
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponseKt;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.analyticsimplementation.TMAAnalyticsBoxeverMapping;
import com.drarelio.android.utils.boxever.Boxever;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.queue.CommitBookingQueueRequest;
import com.pritarel.navitaire.tma.util.NVBookingCalculator;

import logging.AppLogger;
import com.pritarel.tma.navitaire.helper.NVPassengerFeeHelper;

import java.math.BigDecimal;

public class TaskFactory {

	/**
	 * True only if the passenger with this number has a fee with this code whose summed service
	 * charges are above zero. A fee with a zero total counts as absent. Callers pass 0 for both
	 * the SMS and INS checks, so only passenger 0's fees are inspected.
	 */
	private boolean isPassengerFeeExist(Booking booking, String feeCode,
										int passengerNumber) {
		boolean isExist = false;
		for (Passenger pax : booking.getPassengers()) {
			if (pax.getPassengerFees() != null
					&& pax.getPassengerNumber().intValue() == passengerNumber) {
				for (PassengerFee fee : pax.getPassengerFees()) {

					if (feeCode.equals(fee.getFeeCode())) {

						BigDecimal chargeAmount = NVBookingCalculator
								.sumServiceCharges(fee.getServiceCharges());

						// For example, charges summing to 0.00 compare as 0, so the search
						// continues to the next fee.
						if (chargeAmount.compareTo(BigDecimal.ZERO) == 1) {
							isExist = true;
							return isExist;
						}

					}
				}
			}
		}
		return isExist;

	}

	/**
	 * Commits, reloads and saves locally before the queue step, so a failure while queueing cannot
	 * block the committed booking; that failure is only logged and reported.
	 */
	public void getCommitWithoutAddPayment(BookingService mBookingService,
										   BookingSession bookingSession)  throws Exception {
		// Commit
		mBookingService.commit(bookingSession, true);

		// Reloads from server state so the saved copy and the record locator used below reflect
		// the commit.
		mBookingService.getBookingFromState(bookingSession);

		// Save
		SaveBookingHelper.saveBooking(bookingSession.getBooking());
		try {

			// Check-in flows skip putting the booking on the itinerary queue.
			if (bookingSession.getFlowType() != FlowType.CHECKIN) {
				CommitBookingQueueRequest commitBookingQueueRequest = QueueHelper
						.getCommitBookingQueueRequest(
								QueueCode.getItineraryQueueCode(),
								bookingSession.getBooking().getRecordLocator());
				mBookingService.commitBookingQueue(
						bookingSession.getSignature(),
						commitBookingQueueRequest);
			}

		} catch (Exception e) {
			AppLogger.log(e);
            FirebaseCrashlytics.getInstance().recordException(e);
		}

		FlowType currentFlowType= bookingSession.getFlowType();
		// Only the three MMB change flows log out here; every other flow type leaves the session
		// open.
		if(currentFlowType== FlowType.MMB_CHANGE_Flight ||
		currentFlowType==FlowType.MMB_CHANGE_ADDONS||currentFlowType==FlowType.MMB_CHANGE_PASSENGER)
		{
			mBookingService.logout(bookingSession);
		}

	}

	/**
	 * Adds the selected SMS, COVID opt-out and insurance charges, then opens the payment
	 * transaction. The last argument is true for every flow except BOOKING. It returns without any
	 * service call when the session has no booking.
	 */
	public void prePayment(BookingService mBookingService,
						   BookingSession bookingSession, String paymentMode) throws Exception {

		Booking booking = bookingSession.getBooking();
		if (booking == null) {
			return;
		}

		//Add SMS FEE

		if(SMSHelper.isSMSSelected(bookingSession)) {

			// Selling is skipped when passenger 0 already carries a charged SMS fee, so a repeated
			// call does not add a second one.
			boolean isExisted = isPassengerFeeExist(booking, "SMS", 0);

			if (!isExisted) {
				mBookingService.sellFee(bookingSession, "SMS", 0,
						booking.getCurrencyCode(),
						"SMS itin. fee");
				// Get Booking
				mBookingService.getBookingFromState(bookingSession);
				// An analytics failure is only printed, so it cannot stop the payment preparation.
				try {
					Boxever.getInstance().logEvent(HKEAnalyticsPage.PAYMENT.name(),
							TMAAnalyticsBoxeverMapping
									.generateSMSRequest(
											HKEAnalyticsPage.PAYMENT.name(),
											bookingSession));
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		}

		//Add COVID insurance opt-out SSR

		if(bookingSession.isOptOutCovidInsSelected)
		{
			// Sold on every call while the flag is set, with no existing-fee check like the SMS
			// and insurance steps have.
			mBookingService.sellCovidInsuranceOptoutSSR(bookingSession);
		}


		//Add Insurance ssr

		if(InsuranceHelper.isInsuranceSelected(bookingSession))
		{
			boolean isExisted = isPassengerFeeExist(booking, "INS", 0);
			if (!isExisted) {
				for (Passenger passenger : bookingSession.getBooking().getPassengers()) {
					try {
						ChubbInsuranceQuoteResponse.Offer offerResponse = bookingSession.getInsuranceResponse
								.getOffers().get(0);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Each passenger gets an INS fee with an empty description. The amounts are
					// replaced by the overrides below.
					mBookingService.sellFee(bookingSession, "INS",
							passenger.getPassengerNumber(),
							booking.getCurrencyCode(),
							"");
				}



				mBookingService.getBookingFromState(bookingSession);
				Booking myBooking = bookingSession.getBooking();

				// Infants count in the split even though they are not separate passengers. For
				// example, a total of 300 with 2 adults and 1 infant gives 3 heads.
				int paxCount = myBooking.getPassengers().size() + myBooking.getAmountOfInfants();

				double insurancePrice = ChubbInsuranceQuoteResponseKt
						.getTotalPricing(bookingSession.getInsuranceResponse).doubleValue();
				// The floor drops any remainder, so 300 over 3 gives 100 each, while 100 over 3
				// gives 33 each, 99 in all.
				int costPerPaxPerJourney = (int) Math.floor(new BigDecimal(insurancePrice).doubleValue() / paxCount);

				for (Passenger passenger : myBooking.getPassengers()) {

					PassengerFee addedFee = NVPassengerFeeHelper.getNewestPassengerFee(myBooking,
							passenger.getPassengerNumber().intValue(), "INS");

					// Passengers for whom the helper finds no INS fee keep their sold amount,
					// because no override is sent for them.
					if (addedFee != null) {
						BigDecimal amount = new BigDecimal(costPerPaxPerJourney);

						// A passenger with an infant pays twice the share to cover the infant
						// counted above. In the 300 example that gives 100 plus 200, which is 300.
						if (passenger.getInfant() != null) {
							amount = amount.add(amount);
						}

						mBookingService.overrideFee(bookingSession,
								addedFee.getFeeNumber(),
								passenger.getPassengerNumber(), amount);
					}
				}

				// Reloads so the session booking carries the overridden amounts before the
				// transaction starts.
				mBookingService.getBookingFromState(bookingSession);
			}
		}
		//Pre transaction
		mBookingService.preTransaction(bookingSession,
				HKApplication.getInstance().getLocation(),
				paymentMode,
				bookingSession.getFlowType() != FlowType.BOOKING);
	}

	/**
	 * Rebuilds the session's add-on state from the booking's SSR availability. It records the
	 * resulting journeys and the booking's seats as the original selections, prunes baggage per
	 * journey, then sets up the cart.
	 */
	public void preloadAddonInMMB(BookingService mBookingService,MyFlightSession myFlightSession) throws Exception
	{

		// Resets the previous originals before they are set again from the fresh availability
		// below.
		myFlightSession.originSelectedSSRs=null;

		if(myFlightSession.originSelectedSeats!=null)
		{
			myFlightSession.originSelectedSeats.clear();
		}



		//GetSSRAvailableForBooking and set to session for allowing add
		myFlightSession.locJourneys = BookingAddonsHelper.parseSSRAvailabilityForBookingResponse(
				mBookingService.getSSRAvailabilityForBooking(myFlightSession), myFlightSession);
		myFlightSession.setOriginSelectedSSRs(myFlightSession.locJourneys);
		myFlightSession.setOriginSelectedSeats(myFlightSession.getBooking());
		for(LocJourney locJourney:myFlightSession.locJourneys)
		{
			MyFlightAddonHelper.removeLowerRankBaggage(myFlightSession,locJourney.locSSRSegments);

		}
		// Runs last, so the cart is set up after the journeys and original selections above are in
		// place.
		mBookingService.newCartBookingAndCartHelper(myFlightSession);
	}

}
