/*
 * Rebuilds the add-on step of the MyFlight flow. It asks for SSR availability for the booking,
 * parses it into the session's locJourneys, removes lower-rank baggage from each journey's
 * segments, builds a new cart booking, and on success moves the fragment to the ADDONS step. The
 * service and session come from the fragment, and the session must be a MyFlightSession.
 */
package com.drarelio.android.async.checkin;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.helper.addons.BookingAddonsHelper;
import com.drarelio.android.booking.helper.general.MyFlightAddonHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingResponse;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class ReloadCheckInAddonStepTask extends ProgressTask<Void, Void, Void> {
    
    private BaseFlowFragment mFlowFragment;

    private MyFlightSession mSession;

    private BookingService mBookingService;

    public ReloadCheckInAddonStepTask(BaseFlowFragment fragment) {
        super(fragment.getActivity());
        this.mFlowFragment = fragment;
        this.mSession = (MyFlightSession) fragment.getBookingSession();
        this.mBookingService = fragment.getBookingService();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            SSRAvailabilityForBookingResponse ssrResponse = mBookingService.getSSRAvailabilityForBooking(mSession);
            // Replaces locJourneys as a whole; unlike UpdateCheckinPassengerTask, it does not save
            // an original selection.
            mSession.locJourneys = BookingAddonsHelper.parseSSRAvailabilityForBookingResponse(ssrResponse, mSession);

            // Runs over each journey's locSSRSegments, so the baggage is trimmed separately for
            // each journey.
            for (LocJourney journey : mSession.locJourneys) {
                MyFlightAddonHelper.removeLowerRankBaggage(mSession, journey.locSSRSegments);
            }
            // Runs after the trim; if any earlier call throws, it is skipped and the exception is
            // stored.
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
            // The step changes only when no exception was stored; on failure the fragment stays
            // where it is.
            mFlowFragment.goToStep((EBookingState.ADDONS));
        }
    }
}
