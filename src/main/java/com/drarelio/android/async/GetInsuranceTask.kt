/*
 * Fetches an insurance quote in the background and hands the result to a callback. The activity
 * must implement IFlowActivity, which supplies the booking service and session. doInBackground
 * stores the quote directly on the session. onPostExecute clears it if the call failed or returned
 * no offers, so the callback receives either a response with offers or null.
 */
package com.drarelio.android.async

import android.app.Activity
import com.drarelio.android.activities.IFlowActivity
import com.drarelio.android.dependencies.services.BookingService
import com.drarelio.android.dependencies.sessions.BookingSession
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponse
import com.pritarel.navitaire.soapclient.SoapFaultException

/**
 * Helper class to undergo calling service to fetch insurance task ChubbInsuranceQuoteResponse
 */
class GetInsuranceTask(activity: Activity, var callback: (ChubbInsuranceQuoteResponse?) -> Unit) : ProgressTask<Void, Void, Void>(activity) {

    private val mBookingService: BookingService
    private val mSession: BookingSession

    init {
        // The `as` cast throws ClassCastException if the activity is not an IFlowActivity.
        val componentActivity = (activity as IFlowActivity)
        mBookingService = componentActivity.bookingService
        mSession = componentActivity.bookingSession
    }

    override fun doInBackground(vararg params: Void?) : Void? {
        try {
            mSession.getInsuranceResponse = mBookingService.getChubbInsuranceQuote(mSession)
        } catch (e: SoapFaultException) {
            mSoapFaultException = e
        } catch (e: Exception) {
            mException = e
        }
        return null
    }

    override fun onPostExecute(v: Void?) {
        super.onPostExecute(v)
        if (mSoapFaultException != null) {
            mSession.getInsuranceResponse = null

        } else if (mException != null) {
            mSession.getInsuranceResponse = null
        }

        if (mSession.getInsuranceResponse != null
                && (mSession.getInsuranceResponse?.offers != null)) {
            callback.invoke(mSession.getInsuranceResponse)
        } else {
            mSession.getInsuranceResponse = null
            callback.invoke(null)
        }

    }

}
