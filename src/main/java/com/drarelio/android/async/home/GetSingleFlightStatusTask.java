/*
 * Fetches status information for one flight through the booking service and hands it to a
 * listener. The constructor keeps route, carrier, flight number and date exactly as passed, nulls
 * included. doInBackground wraps a single request in a one-element array, since getFlightStatus
 * takes an array, and casts the first element of the returned list. onPostExecute logs any
 * exception first, then calls onError or onStatusRetrieved.
 */
package com.drarelio.android.async.home;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.TMABaseTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.pritarel.navitaire.operation.datacontracts.FlightInformationRequestData;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightInformationRequest;
import com.pritarel.navitaire.operation.servicecontracts.GetFlightInformationResponse;

import java.util.Date;
import java.util.List;

public class GetSingleFlightStatusTask extends TMABaseTask<Void, Void, GetFlightInformationResponse> {
	
	/**
	 * Set when the background request fails and read in onPostExecute to choose onError.
	 */
	private Exception mException;
	private BookingService mService;
	private Date mDepTime;
	private String mDepart, mFlightNumber, mArrive, mCarrierCode;
	
	private OnFlightStatusRetrieved mListener;
	
	public GetSingleFlightStatusTask (IFlowActivity activity, String departure, String arrival, String flightNumber, String carrierCode, Date date,
			OnFlightStatusRetrieved listener) {
		super((Activity) activity);
		
		this.mDepart = departure;
		this.mArrive = arrival;
		this.mCarrierCode = carrierCode;
		this.mFlightNumber = flightNumber;
		
		this.mDepTime = date;
		
		this.mService = activity.getBookingService();
		this.mListener = listener;
		
		
	}

	
	private GetFlightInformationRequest getRequest(Date date) {
		GetFlightInformationRequest request = new GetFlightInformationRequest();
		FlightInformationRequestData flightRequest = new FlightInformationRequestData();
		
		flightRequest.ArrivalStation = mArrive;
		flightRequest.DepartureStation = mDepart;
		flightRequest.CarrierCode = mCarrierCode;
		flightRequest.FlightNumber = mFlightNumber;
		flightRequest.DepartureDate = date;
		// Covers the four hours after the departure date.
		flightRequest.HoursForward = 4;
		request.flightInformationRequestData = flightRequest;
		
		return request;
	}
	
	@Override
	protected GetFlightInformationResponse doInBackground(Void... nothing) {
		try {
			GetFlightInformationRequest req = getRequest(mDepTime);
			GetFlightInformationRequest[] reqArr = new GetFlightInformationRequest[1];
			reqArr[0] = req;
			
			List<?> status = mService.getFlightStatus(reqArr);
			
			// An empty result list throws IndexOutOfBoundsException and an element of another type
			// throws ClassCastException; both are caught below and end in onError.
			return (GetFlightInformationResponse) status.get(0);
		} catch (Exception ex) {
			mException = ex;
			
			return null;
		}
		
	}
	
	@Override
	protected void onPostExecute(GetFlightInformationResponse status) {
		logException();
		// A null response counts as a failure even when no exception was recorded.
		if(mException != null || status == null) {
			if(mListener != null)
				mListener.onError(mDepart, mArrive, mFlightNumber);
		} else {
			if(mListener != null)
				mListener.onStatusRetrieved(status, mDepart, mArrive, mFlightNumber);
		}
	}
	
	public interface OnFlightStatusRetrieved {

		public void onStatusRetrieved(GetFlightInformationResponse response, String departure, String arrival, String flightNumber);
		
		public void onError(String departure, String arrival, String flightNumber);
		
	}

}
