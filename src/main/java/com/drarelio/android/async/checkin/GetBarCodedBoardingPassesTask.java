/*
 * Fetches the bar-coded boarding passes for every passenger on every segment of one journey, saves
 * them to the local boarding-pass table and gives them to a listener. The constructor takes the
 * booking service and session from the activity. doInBackground looks up the booking, requests
 * passes, logs out, asks for each pass's bar code and stores the passes that have one.
 * onPostExecute sends a stored failure to the inherited handlers, treats an empty list as a
 * failure, and otherwise passes the list to the listener.
 */
package com.drarelio.android.async.checkin;

import android.app.Activity;
import android.content.ContentValues;

import com.drarelio.android.HKApplication;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.helper.checkin.BoardingPassHelper;
import com.drarelio.android.dao.AirportTerminalDAO;
import com.drarelio.android.database.TableBoardingPassHelper;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;
import com.pritarel.navitaire.operation.servicecontracts.GetBarCodedBoardingPassesRequest;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class GetBarCodedBoardingPassesTask extends ProgressTask<Void, Void, List<BarCodedBoardingPass>> {

    /**
     * May be null; it is called only when no exception was stored and the list is not empty.
     */
    private OnBoardingPassReceivedListener mListener;

    private BookingService mService;

    private BookingSession mSession;

    private Journey mJourney;

    private List<Passenger> mPaxList;

    private String mRecordLocator;
    
    private String mLastName;

    /**
     * The emailOrLastName value is stored unchanged as mLastName and passed as is to the booking
     * lookup.
     */
    public GetBarCodedBoardingPassesTask(IFlowActivity activity, String currentRecordLocator, String emailOrLastName,
            List<Passenger> passengers, Journey journey, OnBoardingPassReceivedListener listener) {
        super((Activity) activity);
        this.mListener = listener;
        this.mService = activity.getBookingService();
        this.mSession = activity.getBookingSession();
        this.mJourney = journey;
        this.mPaxList = passengers;
        this.mRecordLocator = currentRecordLocator;
        this.mLastName = emailOrLastName;
    }

    @Override
    protected List<BarCodedBoardingPass> doInBackground(Void... params) {
        // Stays empty when mJourney is null, and onPostExecute then reports an error.
        List<BarCodedBoardingPass> result = new ArrayList<BarCodedBoardingPass>();

        String recordLocator = null;
        try {
            // Every pass request uses the record locator from the booking that comes back, not the
            // constructor's mRecordLocator; if the lookup throws, no passes are requested.
            recordLocator = mService.getBookingByLastName(mSession, mRecordLocator, mLastName, 2).getRecordLocator();

            if(mJourney != null)
            {
                
                // One request is made per passenger per segment, so 2 passengers and 3 segments
                // give 6 calls, and each response may hold several passes.
                for(Passenger p: mPaxList)
                {
                    for(Segment s: mJourney.Segments){
                        GetBarCodedBoardingPassesRequest request = BoardingPassHelper.buildGetBarCodedBoardingPassesRequest(p, s, recordLocator);
                        
                        for(BarCodedBoardingPass bcbp : mService.getBarCodedBoardingPasses(mSession.getSignature(), request).BarCodedBoardingPasses)
                        {
                            // Infant passes are dropped, so only the other passes reach storage
                            // and the listener.
                            if(!bcbp.infantBoardingPass)
                            {
                                result.add(bcbp);
                            }
                        }
                    }
                }
            }
            // Logs out after all pass requests and before the bar codes are fetched; it also runs
            // when no pass was found.
            mService.logout(mSession);
            
            //If have boarding pass, store database
            if(result.size() > 0){
                for(BarCodedBoardingPass passBoard : result){
                    // The return value is not kept; the check below reads this pass's own barCode
                    // fields after the call.
                    mService.getBarCodeForBoardingPass(passBoard, 250, 250);
                    // A pass missing its record locator or bar code data is not stored, but it
                    // stays in result and still reaches the listener.
                    if(passBoard.recordLocator != null && passBoard.barCode != null && passBoard.barCode.barCodeData != null){
                        // A storage failure for one pass is only logged, so the loop moves to the
                        // next pass and the task still succeeds.
                        try{
                            TableBoardingPassHelper helper = new TableBoardingPassHelper();
                            ContentValues values = helper.getContentValues(passBoard);
                            helper.insertOrUpdatePass(HKApplication.getAppContext(), passBoard, values);
                        }catch (Exception e) {
                            AppLogger.logException(e);
                        }
                    }
                }
                //Load airport terminal data
                AirportTerminalDAO.loadData();
            }
        } catch (SoapFaultException e) {
            // A null result makes onPostExecute use the stored exception, which it checks before
            // the result.
            mSoapFaultException = e;
            return null;
        } catch (Exception e) {
            mException = e;
            return null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<BarCodedBoardingPass> result) {
        super.onPostExecute(result);

        // A SOAP fault is checked first, then any other exception, then cancellation; only after
        // these is the result used.
        if (mSoapFaultException != null) {
            handleSoapException();
        } else if (mException != null) {
            handleException();
        } else if (isCancelled()) {
            return;
        } else {
            // An empty list has no stored exception, yet it goes to the generic error handler and
            // the listener is not called.
            if (result == null || result.size() == 0) {
                handleException();
                return;
            }
            if (mListener != null) {
                mListener.onBoardingPassesReceived(result);
            }
        }
    }

    public interface OnBoardingPassReceivedListener {
        public void onBoardingPassesReceived(List<BarCodedBoardingPass> passes);
    }
}
