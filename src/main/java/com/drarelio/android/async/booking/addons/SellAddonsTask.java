/*
 * Sells the chosen add-ons and decides which booking step comes next. The background phase sells
 * the add-ons, applies the session's stored ancillary pricing to the SSRs, and reloads the
 * booking. In the BOOKING flow it may also fetch the SMS fee once. It then rebuilds the cart.
 * Non-booking flows with nothing to pay commit straight away and skip payment; every other case
 * loads payment fees and goes to PAYMENT. On the main thread, errors first record Crashlytics
 * keys. Success navigates to the returned step and logs analytics for three flow types.
 */
package com.drarelio.android.async.booking.addons;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.async.TaskFactory;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dependencies.helper.SMSHelper;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.helper.AdobeHelper;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import com.pritarel.tma.navitaire.helper.NVPassengerFeeHelper;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsTracker;

import java.math.BigDecimal;

public class SellAddonsTask extends ProgressTask<Void, Void, EBookingState> {

	private BookingService mBookingService;
	private BookingSession mSession;
	private BaseFlowFragment mFlowFragment;
	
	
	public SellAddonsTask(BaseFlowFragment flowFragment) {
		super(flowFragment.getActivity());
		mFlowFragment = flowFragment;
        mBookingService = flowFragment.getBookingService();
        mSession = flowFragment.getBookingSession();
	}

    /**
     * Runs only when there is a session with a booking. The "Round trip" key holds the journey
     * count, for example "2" for an outbound and a return.
     */
    private void addCrashlyticsLogs() {
            if (mSession != null && mSession.getBooking() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("Flow Type: ",mSession.getFlowType().name());
            FirebaseCrashlytics.getInstance().setCustomKey("PNR: ",mSession.getBooking().getRecordLocator());
            FirebaseCrashlytics.getInstance().setCustomKey("Round trip: ",mSession.getBooking().getJourneys().size()+"");
            FirebaseCrashlytics.getInstance().setCustomKey("Addons: ",getAddonsLogs(mSession.getBooking()));
        }
    }

    /**
     * Collects every SSR whose code contains "PB" anywhere as CODE/DEP-ARR/passenger/SSR number,
     * with ", \n" between entries. For example, one SSR PB1 from AAA to BBB for passenger 0 with
     * SSR number 1 gives "PB1/AAA-BBB/0/1". If nothing matches, the result is an empty string.
     * Segments and SSRs are null-checked here, but journeys and segment lists are not.
     */
    public static String getAddonsLogs(Booking newBooking) {
        StringBuilder sb = new StringBuilder("");
        for (Journey journey : newBooking.getJourneys()) {
            for (Segment segment : journey.Segments) {
                if (segment != null && segment.PaxSSRs != null) {
                    for (PaxSSR paxSSR : segment.PaxSSRs) {
                        if (paxSSR != null && paxSSR.getSSRCode()!= null && paxSSR.getSSRCode().contains("PB")) {
                            if (sb.length() > 0)
                                sb.append(", \n");
                            sb.append(paxSSR.getSSRCode());
                            sb.append("/");
                            sb.append(paxSSR.getDepartureStation());
                            sb.append("-");
                            sb.append(paxSSR.getArrivalStation());
                            sb.append("/");
                            sb.append(paxSSR.getPassengerNumber());
                            sb.append("/");
                            sb.append(paxSSR.getSSRNumber());
                        }
                    }
                }
            }
        }
        return sb.toString();
    }

	@Override
	protected EBookingState doInBackground(Void... arg0) {
		try {

            mBookingService.sellAddons(mSession);
            mBookingService.overridePaxSSRsWithDeepAirPrice(mSession, mSession.getDeepairAncillaryPricingResponse());
            // Reloads so the booking read below reflects the sold add-ons and the overridden
            // prices.
            mBookingService.getBookingFromState(mSession);
            // here we check the sms itin fee availability
            if (mSession.getFlowType() == FlowType.BOOKING && !SMSHelper.isSMSAvailable(mSession.smsPassengerFee)) {
                mBookingService.sellFee(mSession, "SMS", 0, null, "SMS itin. fee"); //  navitaire code: SMS
                mBookingService.getBookingFromState(mSession);
                PassengerFee smsFee = NVPassengerFeeHelper.getNewestPassengerFee(mSession.getBooking(), 0, "SMS");
                mSession.smsPassengerFee = smsFee;
                // once the fee has been read, it is removed again
                mBookingService.cancelFee(mSession, smsFee.getFeeNumber(), 0);
                mBookingService.getBookingFromState(mSession);
            }
            mBookingService.newCartBookingAndCartHelper(mSession);
            ShoppingCartHelper shoppingcartHelper = mSession.getCartHelper();
            FlowType flowType = mSession.getFlowType();

            // Outside BOOKING, payment is skipped when there is no cart helper, no balance, or a
            // balance of zero or less. A balance of 0.00 makes compareTo return 0, so the booking
            // commits; 15.00 leads to PAYMENT. The BOOKING flow always goes to PAYMENT.
            if (FlowType.BOOKING != flowType && (shoppingcartHelper == null || shoppingcartHelper.balanceDue == null || shoppingcartHelper.balanceDue.getAmount().compareTo(BigDecimal.ZERO) <= 0)) {
                new TaskFactory().getCommitWithoutAddPayment(mBookingService, mSession);
                // After the commit, CHECKIN continues to HAZMAT and every other non-booking flow
                // goes to CONFIRMATION.
                if (FlowType.CHECKIN == flowType) {
                    return EBookingState.HAZMAT;
                }
                return EBookingState.CONFIRMATION;
            } else {
                // Loads the fees for the four listed payment codes, preselects PFCC, and rebuilds
                // the cart again with those session values in place.
                mSession.paymentFees = mBookingService.getPaymentFees(mSession, new String[]{ "PFCC",
                "PFAP", "PFUP", "PFWW"});
                mSession.selectedPaymentMethod = "PFCC";
                mBookingService.newCartBookingAndCartHelper(mSession);
                return EBookingState.PAYMENT;
            }
		} catch (SoapFaultException e) {
			mSoapFaultException = e;
		} catch (Exception e) {
			mException = e;
		}
		// Reached only after an exception. The null result makes onPostExecute skip navigation.
		return null;
	}
	
	@Override
	protected void onPostExecute(final EBookingState result) {
		super.onPostExecute(result);

		if (mSoapFaultException != null) {
            // The Crashlytics keys are set before the handler runs, so they describe the booking
            // at the moment of failure.
            addCrashlyticsLogs();
			handleSoapException();
		} else if (mException != null) {
            addCrashlyticsLogs();
			handleException();
		} else {
			if (result != null) {

				mFlowFragment.goToStep(result);

				// Analytics are logged only for BOOKING, MMB_CHANGE_ADDONS and MMB_CHANGE_Flight,
				// and always after navigating. CHECKIN and other flows log nothing here.
				if(mSession.getFlowType() == FlowType.BOOKING) {
					HKEAnalytics.getInstance().logAddons(mSession);
					AdobeHelper.sendAdobeTrackData("Addons", mSession,
							mSession.getCartHelper(), false);
					AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.BOOKING.getValue(), "addons",
							mSession.getBooking(), mFlowFragment.getDefaultAnalyticsExtras(mSession));
				} else if (mSession.getFlowType() == FlowType.MMB_CHANGE_ADDONS) {
					HKEAnalytics.getInstance().logPageEvent(HKEAnalyticsPage.MMB_ADDONS, null, mSession);
					AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.MANAGE_BOOKING.getValue(), "addons",
							mSession.getBooking(), mFlowFragment.getDefaultAnalyticsExtras(mSession));
				} else if (mSession.getFlowType() == FlowType.MMB_CHANGE_Flight) {
					HKEAnalytics.getInstance().logPageEvent(HKEAnalyticsPage.CHANGE_ADDONS, null, mSession);
					AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.CHANGE_FLIGHT.getValue(), "addons",
							mSession.getBooking(), mFlowFragment.getDefaultAnalyticsExtras(mSession));
				}
			}
		}
	}

}
