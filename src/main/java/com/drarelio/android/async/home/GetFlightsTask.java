/*
 * Looks up flights for a route, carrier and flight number through the booking service, in a
 * four-hour window from the given date, and reports the result to a listener. The constructor
 * fixes every request field. doInBackground builds the request with getRequest and calls the
 * service. onPostExecute then picks onStatusRetrieved or onError. The inherited mException carries
 * any failure from the background step to the UI step.
 */
package com.drarelio.android.async.home;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.TMABaseTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.pritarel.navitaire.operation.datacontracts.InventoryJourneyDateMarket;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightsRequest;

import java.util.Date;
import java.util.List;

public class GetFlightsTask extends TMABaseTask<Void, Void, List<InventoryJourneyDateMarket>> {
	
	private BookingService mService;
	private Date mDepTime;
	private String mDepart, mFlightNumber, mArrive, mCarrierCode;
	
	private OnFlightStatusRetrieved mListener;
	
	public GetFlightsTask (IFlowActivity activity, String departure, String arrival, String flightNumber, String carrierCode, Date date,
			OnFlightStatusRetrieved listener) {
		super((Activity) activity);
		
		// Null stations and flight number become empty strings and a null carrier becomes "UO", so
		// neither the request nor the listener callbacks get null for these; the date is kept as
		// given, null included.
		this.mDepart = departure == null ? "" : departure;
		this.mArrive = arrival == null ? "" : arrival;
		this.mCarrierCode = carrierCode == null ? "UO" : carrierCode;
		this.mFlightNumber = flightNumber == null ? "" : flightNumber;
		
		this.mDepTime = date;
		
		this.mService = activity.getBookingService();
		this.mListener = listener;
		
		
	}

	
	private GetFlightsRequest getRequest(Date date) {
		GetFlightsRequest request = new GetFlightsRequest();
		request.setArrivalStation(mArrive);
		request.setDepartureStation(mDepart);
		request.setCarrierCode(mCarrierCode);
		request.setFlightNumber(mFlightNumber);
		request.setStationDateTime(date);
		// Asks for flights within four hours after the given station date and time.
		request.setHoursForward(4);
		
		return request;
	}
	
	@Override
	protected List<InventoryJourneyDateMarket> doInBackground(Void... nothing) {
		try {
			GetFlightsRequest req = getRequest(mDepTime);
			
			return mService.getFlights(req);
		} catch (Exception ex) {
			// The failure is kept rather than rethrown so onPostExecute can turn it into onError.
			mException = ex;
			return null;
		}
		
	}
	
	@Override
	protected void onPostExecute(List<InventoryJourneyDateMarket> status) {
		// An empty list is treated the same as an exception or null, so onStatusRetrieved only
		// ever receives at least one journey.
		if(mException != null || status == null || status.size() == 0) {
			if(mListener != null)
				mListener.onError(mDepart, mArrive, mFlightNumber);
		} else {
			if(mListener != null)
				mListener.onStatusRetrieved(status, mDepart, mArrive, mFlightNumber);
		}
	}
	
	public interface OnFlightStatusRetrieved {

		public void onStatusRetrieved(List<InventoryJourneyDateMarket> response, String departure, String arrival, String flightNumber);
		
		public void onError(String departure, String arrival, String flightNumber);
		
	}

}
