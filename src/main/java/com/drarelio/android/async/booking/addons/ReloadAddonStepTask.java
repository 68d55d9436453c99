/*
 * Reloads the add-on options for the current booking and then sends the flow fragment to the
 * ADDONS step. In the background it fetches SSR availability, rebuilds session.locJourneys from
 * it, and rebuilds the cart. On the main thread it calls the inherited error handlers, or
 * navigates when nothing failed.
 */
package com.drarelio.android.async.booking.addons;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.helper.addons.BookingAddonsHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingResponse;
import com.pritarel.navitaire.soapclient.SoapFaultException;

public class ReloadAddonStepTask extends ProgressTask<Void, Void, Void> {
	private BookingService mBookingService;
    private BookingSession mSession;
    private BaseFlowFragment mFlowFragment;

	public ReloadAddonStepTask(BaseFlowFragment flowFragment) {
		super(flowFragment.getActivity());
		mFlowFragment = flowFragment;
        mSession = flowFragment.getBookingSession();
        mBookingService = flowFragment.getBookingService();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			SSRAvailabilityForBookingResponse ssrAvailability = mBookingService.getSSRAvailabilityForBooking(mSession);
            // Replaces the session's journey models wholesale before the cart is rebuilt from the
            // session.
            mSession.locJourneys = BookingAddonsHelper.parseSSRAvailabilityForBookingResponse(ssrAvailability, mSession);
			mBookingService.newCartBookingAndCartHelper(mSession);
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
        if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else {
            // Navigation happens only when neither exception field was set.
            mFlowFragment.goToStep(EBookingState.ADDONS);
        }
	}
}
