/*
 * Changes the flights of an existing booking. On a background thread it sells the newly selected
 * journeys, recalculates FareSurcharge-based spoil fees against the origin booking, and decides
 * the next flow step. On the main thread it moves the owning BaseFlowFragment to that step or
 * hands the error to the inherited handlers. Booking state lives in the MyFlightSession taken from
 * the fragment, and the BookingService calls read and update it in a fixed order. A null result
 * means "go to the next step"; PAYMENT or CONFIRMATION means jump to that step with the cart
 * shown.
 */
package com.drarelio.android.async.myflights;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.async.TaskFactory;
import com.drarelio.android.booking.CartBooking;
import com.drarelio.android.booking.helper.addons.BookingAddonsHelper;
import com.drarelio.android.booking.helper.addons.SeatMapHelper;
import com.drarelio.android.booking.helper.cart.CartBookingHelper;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Fare;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxFare;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingResponse;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.booking.SellRequest;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import vendor.mobile.analytics.tracking.AnalyticsEvents;
import shared.analytics.core.tracking.AnalyticsTracker;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.booking.core.model.search.ItineraryQuery;
import shared.booking.core.model.search.SearchFlightForm;
import common.booking.core.flight.requests.SellRequestBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ChangeFlightTask extends ProgressTask<Void, Void, EBookingState> {

    private BookingService mBookingService;
    private ItineraryQuery mSelectForm;
    private MyFlightSession mSession;
    private BaseFlowFragment mFlowFragment;
    private SearchFlightForm mSearchForm;

    public ChangeFlightTask(BaseFlowFragment flowFragment, ItineraryQuery selectForm) {
        super(flowFragment.getActivity());
        mFlowFragment = flowFragment;
        mBookingService = flowFragment.getBookingService();
        // The session must be a MyFlightSession, or this cast throws ClassCastException; the
        // search form is read from it once, here.
        mSession = (MyFlightSession) flowFragment.getBookingSession();
        mSelectForm = selectForm;
        mSearchForm = mSession.searchFlightForm;
    }

    /**
     * Sums FareSurcharge amounts per adult (ADT) and child (CHD) pax type for the new booking and
     * for the origin booking. It then adds one SPOILC fee per passenger for the difference,
     * computed as origin minus new. Any exception passes on to doInBackground.
     */
    private void funflexWaive() throws Exception {
        BigDecimal newADTFlexAmt = new BigDecimal(0);
        BigDecimal newCHDFlexAmt = new BigDecimal(0);
        BigDecimal OGADTFlexAmt = new BigDecimal(0);
        BigDecimal OGCHDFlexAmt = new BigDecimal(0);
        Booking obooking = mSession.getOriginBooking().getBooking();
        Booking nbooking = mSession.getBooking();

        for (Journey nnJourney : nbooking.getJourneys()) {
            // The loop stops at the first journey whose product class is not F5, so only a leading
            // run of F5 journeys is summed; a booking that starts with another class keeps zero
            // totals.
            if (!nnJourney.getProductClass().equalsIgnoreCase(ProductClass.F5.name())) {
                break;
            }
            for (Segment newSeg : nnJourney.Segments) {
                for (Fare newFare : newSeg.Fares) {
                    for (PaxFare newPaxFare : newFare.PaxFares) {
                        for (BookingServiceCharge charge : newPaxFare.ServiceCharges) {
                            // Only charges of type FareSurcharge count; the charge type comparison
                            // ignores case, but the pax type comparison does not.
                            if (charge.ChargeType.equalsIgnoreCase("FareSurcharge") && newPaxFare.PaxType.equals("ADT")) {
                                newADTFlexAmt = newADTFlexAmt.add(charge.Amount);
                            }
                            if (charge.ChargeType.equalsIgnoreCase("FareSurcharge") && newPaxFare.PaxType.equals("CHD")) {
                                newCHDFlexAmt = newCHDFlexAmt.add(charge.Amount);
                            }
                        }
                    }
                }
            }
        }

        for (Journey ooldJourney : obooking.getJourneys()) {
            if (!ooldJourney.getProductClass().equalsIgnoreCase(ProductClass.F5.name())) {
                break;
            }
            for (Segment oldSeg : ooldJourney.Segments) {
                for (Fare oldFare : oldSeg.Fares) {
                    for (PaxFare oldPaxFare : oldFare.PaxFares) {
                        for (BookingServiceCharge charge : oldPaxFare.ServiceCharges) {
                            if (charge.ChargeType.equalsIgnoreCase("FareSurcharge") && oldPaxFare.PaxType.equals("ADT")) {
                                OGADTFlexAmt = OGADTFlexAmt.add(charge.Amount);
                            }
                            if (charge.ChargeType.equalsIgnoreCase("FareSurcharge") && oldPaxFare.PaxType.equals("CHD")) {
                                OGCHDFlexAmt = OGCHDFlexAmt.add(charge.Amount);
                            }
                        }
                    }
                }
            }
        }
        try {
            // Fees are added only when the adult totals differ; when they are equal no fee is
            // added, even if the child totals differ.
            if (newADTFlexAmt.compareTo(OGADTFlexAmt) != 0) {
                // One addSpoilFee call is made per passenger, so three passengers give three
                // SPOILC fees.
                for (Passenger pax : nbooking.getPassengers()) {
                    if (SeatMapHelper.isPassengerChild(pax)) {
                        // A child gets the child difference only when both child totals are
                        // non-zero and differ; otherwise the adult difference is used. Example:
                        // origin ADT 30, new ADT 10, origin CHD 0, new CHD 5 gives a fee of 20 to
                        // every passenger, child included.
                        if (newCHDFlexAmt.compareTo(BigDecimal.ZERO) != 0 && OGCHDFlexAmt.compareTo(BigDecimal.ZERO) != 0
                                && newCHDFlexAmt.compareTo(OGCHDFlexAmt) != 0) {
                            mBookingService.addSpoilFee(mSession, OGCHDFlexAmt.subtract(newCHDFlexAmt), "SPOILC", "");
                        } else {
                            mBookingService.addSpoilFee(mSession, OGADTFlexAmt.subtract(newADTFlexAmt), "SPOILC", "");
                        }
                    } else {
                        mBookingService.addSpoilFee(mSession, OGADTFlexAmt.subtract(newADTFlexAmt), "SPOILC", "");
                    }
                }
            }
        } catch (Exception e) {
            // A fee failure is printed and passed on, so the change does not go ahead with
            // incomplete fees.
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * Collects the sell keys of the directions the search form includes, skipping any direction
     * whose journey is null; with neither direction included the list is empty.
     */
    private List<String> getAllowedJourneyKeys(Booking booking) {
        List<String> allowedKeys = new ArrayList<>();
        if (mSearchForm.includeDeparture) {
            Journey departureJourney = booking.getOutboundJourney();
            if (departureJourney != null) {
                allowedKeys.add(departureJourney.JourneySellKey);
            }
        }
        if (mSearchForm.includeReturn) {
            Journey returnJourney = booking.getInboundJourney();
            if (returnJourney != null) {
                allowedKeys.add(returnJourney.JourneySellKey);
            }
        }
        return allowedKeys;
    }

    @Override
    protected EBookingState doInBackground(Void... params) {
        EBookingState nextStep = null;
        try {
            SellRequest sellRequest = SellRequestBuilder.buildSellRequest(mSelectForm, mSearchForm);
            // Each following call works on the session left by the one before it, so the order is
            // kept: sell, newOriginBooking, fetch from state, cancel the SPOILS and SPOILC fees,
            // transfer origin pax SSRs, and only then let funflexWaive add new SPOILC fees.
            mBookingService.sellJourney(mSession, sellRequest, mSelectForm.outboundProductClass);
            // clear OG after change
            mBookingService.newOriginBooking(mSession);
            mBookingService.getBookingFromState(mSession);
            //update funflex amount
            mBookingService.cancelSpoilFee(mSession, "SPOILS", null);
            mBookingService.cancelSpoilFee(mSession, "SPOILC", null);

            mBookingService.transferOriginPaxSSRs(mSession);
            funflexWaive();

            // Called again after the fee changes, before anything below reads
            // mSession.getBooking().
            mBookingService.getBookingFromState(mSession);
            // Runs when at least one direction is excluded; the selected sell keys are then
            // limited to the included directions.
            if (mSearchForm != null && (!mSearchForm.includeDeparture || !mSearchForm.includeReturn)) {
                List<String> allowedKeys = getAllowedJourneyKeys(mSession.getBooking());
                mSession.selectedJourneySellKeys = allowedKeys;
            }

            // Flows other than MMB_CHANGE_Flight return null and so go to the next step.
            if (mSession.getFlowType() == FlowType.MMB_CHANGE_Flight) {
                List<Journey> departureJourneys = mSession.getDepartureJourneysAfter(48);
                if (departureJourneys != null && !departureJourneys.isEmpty()) {
                    TaskFactory taskFactory = new TaskFactory();
                    taskFactory.preloadAddonInMMB(mBookingService, mSession);
                    // Returning null here makes onPostExecute hide the cart and call goNextStep
                    // once preloadAddonInMMB has returned.
                    return null;
                } else {
                    ShoppingCartHelper cartHelper = new ShoppingCartHelper(mSession.getBooking(), mSession, EBookingState.SELECT_FLIGHT);
                    mSession.setCartHelper(cartHelper);
                    CartBooking cartBooking = new CartBooking(CartBookingHelper.clonedBooking(mSession.getBooking()));
                    mSession.setCartBooking(cartBooking);
                    SSRAvailabilityForBookingResponse ssrAvailabilityForBookingResponse = mBookingService.getSSRAvailabilityForBooking(mSession);
                    mSession.locJourneys = BookingAddonsHelper.parseSSRAvailabilityForBookingResponse(ssrAvailabilityForBookingResponse, mSession);

                    // A positive balance due leads to PAYMENT; a zero, negative or null balance
                    // commits at once and skips payment.
                    if (cartHelper.balanceDue != null && cartHelper.balanceDue.getAmount().compareTo(BigDecimal.ZERO) > 0) {
                        nextStep = EBookingState.PAYMENT;
                    } else {
                        try {
                            TaskFactory taskFactory = new TaskFactory();
                            taskFactory.getCommitWithoutAddPayment(mBookingService, mSession);
                            nextStep = EBookingState.CONFIRMATION;
                        } catch (Exception e) {
                            // A failed commit is logged and stored; nextStep stays null, and
                            // onPostExecute handles the error instead of navigating.
                            logException(e);
                            mException = e;
                        }
                    }
                }
            }
        } catch (SoapFaultException sfe) {
            mSoapFaultException = sfe;
        } catch (Exception e) {
            mException = e;
        }
        return nextStep;
    }

    @Override
    protected void onPostExecute(EBookingState nextStep) {
        super.onPostExecute(nextStep);
        // A SOAP fault takes precedence over a general exception when both are set.
        if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            // Navigation is skipped when the fragment has no activity or its activity is
            // finishing, but the analytics event below is still logged.
            if (mFlowFragment != null && mFlowFragment.getActivity() != null && !mFlowFragment.getActivity().isFinishing()) {
                if (nextStep != null) {
                    mFlowFragment.toggleCart(true);
                    mFlowFragment.goToStep(nextStep);
                } else {
                    mFlowFragment.toggleCart(false);
                    mFlowFragment.goNextStep();
                }
            }
            AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.CHANGE_FLIGHT.getValue(), AnalyticsEvents.CHANGE_FLIGHT, mSession.getBooking(), mFlowFragment.getDefaultAnalyticsExtras(mSession));
        }
    }

}
