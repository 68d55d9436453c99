/*
 * Sends the check-in passenger form to the booking service and reloads what the next step needs.
 * In order, it updates the passengers, reloads the booking from state, asks for SSR availability
 * and parses it into the session, saves the original selection once, trims lower-rank baggage and
 * builds a new cart booking. On success onPostExecute moves the flow on and logs two analytics
 * events; on failure it calls the inherited handlers.
 */
package com.drarelio.android.async.checkin;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.form.PassengersForm;
import com.drarelio.android.booking.helper.addons.BookingAddonsHelper;
import com.drarelio.android.booking.helper.general.MyFlightAddonHelper;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingResponse;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.analytics.core.tracking.AnalyticsTracker;

public class UpdateCheckinPassengerTask extends ProgressTask<Void, Void, Void> {

    private BaseFlowFragment mFlowFragment;
    private BookingService mBookingService;
    private MyFlightSession mSession;
    private PassengersForm mPassengersForm;

    public UpdateCheckinPassengerTask(BaseFlowFragment fragment, PassengersForm form) {
        super(fragment.getActivity());

        this.mFlowFragment = fragment;
        this.mBookingService = fragment.getBookingService();
        this.mSession = (MyFlightSession) fragment.getBookingSession();
        this.mPassengersForm = form;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            // Sends the adult, child and infant lists from the form in one call.
            mBookingService.updatePassengers(mSession, mPassengersForm.adults, mPassengersForm.children, mPassengersForm.infants);
            
            // The booking is reloaded before SSR availability is requested, so the next steps work
            // on the updated passengers.
            mBookingService.getBookingFromState(mSession);
            SSRAvailabilityForBookingResponse ssrResponse = mBookingService.getSSRAvailabilityForBooking(mSession);

            mSession.locJourneys = BookingAddonsHelper.parseSSRAvailabilityForBookingResponse(ssrResponse, mSession);

            // Save original selection from checkin step
            if(mSession.originSelectedSSRs == null  && mSession.originSelectedSeats == null) {
                // Runs only when both values are null, as OpenCheckinFlowTask leaves them, so
                // later runs in the same flow keep the first saved selection. It takes the parsed
                // journeys before the baggage trim below.
                mSession.setOriginSelectedSSRs(mSession.locJourneys);
                mSession.setOriginSelectedSeats(mSession.getBooking());
            }
            // The trim runs after the original selection is saved, so it does not affect that
            // saved copy.
            for (LocJourney journey : mSession.locJourneys) {
                MyFlightAddonHelper.removeLowerRankBaggage(mSession, journey.locSSRSegments);
            }
            mBookingService.newCartBookingAndCartHelper(mSession);
            
        } catch (SoapFaultException e) {
            mSoapFaultException = e;
        } catch (Exception e) {
            mException = e;
        }
        return null;
    }
    
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            // Moves the flow on before logging; neither analytics event is sent when an exception
            // was stored.
            mFlowFragment.goNextStep();
            
            HKEAnalytics.getInstance().logPageEvent(HKEAnalyticsPage.CHECKIN_PASSENGERS, null, mSession);
            // Records the check-in passengers page with the session's booking and the fragment's
            // default extras.
            AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.CHECK_IN.getValue(), AnalyticsPageNames.PASSENGERS.getPageName(), mSession.getBooking(), mFlowFragment.getDefaultAnalyticsExtras(mSession));
        }
    }
}
