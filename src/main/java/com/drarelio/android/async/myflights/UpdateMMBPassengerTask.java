/*
 * Saves edited passenger details on an existing booking and picks the next flow step. The
 * background step sends the form's adults, children and infants, reloads the booking from state,
 * then checks the cart helper's balance due: a positive amount rebuilds the cart and leads to
 * PAYMENT, otherwise the change is committed without adding payment and leads to CONFIRMATION.
 * onPostExecute handles SOAP faults, then other exceptions, and only with a non-null result moves
 * the fragment to that step and logs an analytics event.
 */
package com.drarelio.android.async.myflights;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.async.TaskFactory;
import com.drarelio.android.booking.form.PassengersForm;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.analytics.core.tracking.AnalyticsTracker;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsPageNames;

import java.math.BigDecimal;

public class UpdateMMBPassengerTask extends ProgressTask<Void, Void, EBookingState> {
	private BookingSession mSession;
	private BookingService mBookingService;
	private PassengersForm mPassengersForm;
	private BaseFlowFragment mFlowFragment;
	
	public UpdateMMBPassengerTask(BaseFlowFragment fragment, PassengersForm form) {
		super(fragment.getActivity());
		this.mFlowFragment = fragment;
		this.mBookingService = fragment.getBookingService();
		this.mSession = fragment.getBookingSession();
		this.mPassengersForm = form;		
	}
	
	@Override
	protected EBookingState doInBackground(Void... arg0) {
		try {            
			ShoppingCartHelper helper = null;
			mBookingService.updatePassengers(mSession, mPassengersForm.adults, mPassengersForm.children, mPassengersForm.infants);
			mBookingService.getBookingFromState(mSession);
			helper = mSession.getCartHelper();
			
	        // Example: a balance due of 12.50 leads to PAYMENT; a zero or negative amount, or a
	        // missing helper or balance, falls through to the commit below.
	        if (helper != null && helper.balanceDue != null && helper.balanceDue.getAmount().compareTo(BigDecimal.ZERO) > 0) {
	        	mBookingService.newCartBookingAndCartHelper(mSession);
	        	return EBookingState.PAYMENT;
	        } 
			
			TaskFactory taskFactory = new TaskFactory();
			// Reached only when nothing is owed, so the booking is committed without a payment
			// step.
			taskFactory.getCommitWithoutAddPayment(mBookingService, mSession);
			
        	return EBookingState.CONFIRMATION;
	    } catch (SoapFaultException e) {
	        mSoapFaultException = e;
	    } catch (Exception e) {
	        mException = e;
	    }
	    
	    // Reached only after an exception was stored, so onPostExecute takes one of its error
	    // branches.
	    return null;
	}

	@Override
	protected void onPostExecute(EBookingState result) {
		super.onPostExecute(result);
		
		if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else if(result != null) {
			mFlowFragment.goToStep(result);
		
			// The event is logged after the step change and carries the booking currently held by
			// the session.
			AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.MMB_CHANGE_PASSENGER.getValue(), AnalyticsPageNames.PASSENGERS.getPageName(), mSession.getBooking(), 
						mFlowFragment.getDefaultAnalyticsExtras(mSession));
        }
	}
}
