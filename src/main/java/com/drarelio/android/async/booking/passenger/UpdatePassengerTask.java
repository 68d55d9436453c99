/*
 * Sends the passenger form to the booking service and prepares the next booking step off the UI
 * thread. It updates passengers and fetches SSR availability. When infants are present, it sells
 * infant SSRs only if enough inventory exists, otherwise recording an error message. Without that
 * message it reloads the booking, parses availability into the session's loc journeys, and
 * rebuilds the cart booking and helper. onPostExecute then handles exceptions, shows a restart
 * dialog for the message, or tracks analytics and advances the flow.
 */
package com.drarelio.android.async.booking.passenger;

import com.drarelio.android.R;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.form.PassengersForm;
import com.drarelio.android.booking.helper.addons.AddonPriorityHelper;
import com.drarelio.android.booking.helper.addons.BookingAddonsHelper;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.helper.AdobeHelper;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingResponse;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.analytics.core.tracking.AnalyticsTracker;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsPageNames;

import java.util.Iterator;

public class UpdatePassengerTask extends ProgressTask<Void, Void, Void> {

    private BaseFlowFragment mFlowFragment;
    private BookingSession mSession;
    private BookingService mBookingService;
    private PassengersForm mPassengersForm;

    private String mErrorMsg;

    public UpdatePassengerTask(BaseFlowFragment flowFragment, PassengersForm passengersForm) {
        super(flowFragment.getActivity());
        mFlowFragment = flowFragment;
        mPassengersForm = passengersForm;
        mBookingService = flowFragment.getBookingService();
        mSession = flowFragment.getBookingSession();
    }

    /**
     * Points each {@link LocSegment#segment} at the matching segment of the current booking.
     */
    private void updateLocSegments(BookingSession session) {
        // Matching is by segment key against every segment of every booking journey. When several
        // match, the last one wins, and a loc segment with no match keeps its old reference.
        for (LocJourney journey : session.locJourneys) {
            for (LocSegment locSegment : journey.locSSRSegments) {
                String key = BookingAddonsHelper.getSegmentKey(locSegment.segment);
                for (Journey booking : session.getBooking().getJourneys()) {
                    for (Segment segment : booking.Segments) {
                        if (BookingAddonsHelper.getSegmentKey(segment).equals(key)) {
                            locSegment.segment = segment;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only journeys whose product class equals ProductClass.F1's name are touched, and nothing is
     * touched at all when hasPriorityBoarding is true. For every passenger of each such segment, a
     * baggage entry is looked up by a fixed code. A priority check-in entry is also looked up
     * where the segment allows it. Both are stored through the setter that fires no event.
     */
    public void preselectAddons(BookingSession session, boolean hasPriorityBoarding) {
        for (LocJourney journey : session.locJourneys) {
            if (ProductClass.F1.name().equals(journey.productClass) && !hasPriorityBoarding) {
                for (LocSegment locSegment : journey.locSSRSegments) {
                    // Computed once per segment, since it depends only on the segment and not on
                    // the passenger.
                    final boolean isPriorityAvailable = AddonPriorityHelper.isPriorityApplicable(locSegment.segment);
                    for (Passenger passenger : locSegment.passengers) {
                        LocSSR baggageSelected = LocSegment.findLocSSR(locSegment.baggageList, passenger, "PB20");
                        locSegment.putSelectedLocSSRWithoutEvent(passenger, AddonCategory.BAGGAGE, baggageSelected);
                        if (isPriorityAvailable) {
                            LocSSR pribriortykSelected = LocSegment.findLocSSR(locSegment.priorityCheckInList, passenger, "XCKN");
                            locSegment.putSelectedLocSSRWithoutEvent(passenger, AddonCategory.PRIORITY_CHECK_IN, pribriortykSelected);
                        }
                    }
                }
            }
        }
        // Set after the loops, so the flag becomes true even when nothing was preselected.
        session.mHasPerformedPreselect = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            mBookingService.updatePassengers(mSession, mPassengersForm.adults, mPassengersForm.children, mPassengersForm.infants);

            // The same availability response serves both the infant inventory check and, later,
            // the parsing of loc journeys.
            SSRAvailabilityForBookingResponse ssrAvailabilityForBookingResponse = mBookingService.getSSRAvailabilityForBooking(mSession);
            if (mPassengersForm.infants.size() > 0) {
                // Example: with two infants, the INFT inventory check asks for 2 units; if it
                // fails, the message is set and no infant SSRs are sold.
                boolean isLapInfantAvailable = BookingAddonsHelper.isInventoryControlledAvailable(ssrAvailabilityForBookingResponse, "INFT", mPassengersForm.infants.size());
                if (!isLapInfantAvailable) {
                    mErrorMsg = mFlowFragment.getResources().getString(R.string.error_insufficient_infant_availability);
                } else {
                    mBookingService.sellInfantSSRs(mSession);
                }
            }

            // A set message skips the reload and the cart rebuild, leaving the session's cart
            // booking and helper as they were before this task.
            if (mErrorMsg == null) {
                mBookingService.getBookingFromState(mSession);
                mSession.locJourneys = BookingAddonsHelper.parseSSRAvailabilityForBookingResponse(ssrAvailabilityForBookingResponse, mSession);
                mBookingService.newCartBookingAndCartHelper(mSession);
            }
        } catch (SoapFaultException sfe) {
            mSoapFaultException = sfe;
        } catch (Exception e) {
            mException = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Exceptions take precedence over the infant message; the restart dialog appears only when
        // the background work finished without throwing.
        if (mSoapFaultException != null) {
            this.handleSoapException();
        } else if (mException != null) {
            this.handleException();
        } else {
            if (mErrorMsg != null) {
                showRestartDialog("", mErrorMsg);
            } else {
                // Tracking reads the cart helper rebuilt in the background, which is only
                // guaranteed on this success path.
                AdobeHelper.sendAdobeTrackData("Passengers", mSession, mSession.getCartHelper(), false);
                mFlowFragment.goNextStep();
                HKEAnalytics.getInstance().logPassengers(mSession);
                AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.BOOKING.getValue(), AnalyticsPageNames.PASSENGERS.getPageName(), mSession.getBooking(), mFlowFragment.getDefaultAnalyticsExtras(mSession));
            }
        }
    }

}
