/*
 * Looks up a booking by record locator plus either last name or email on a background thread,
 * saves what it finds through SaveBookingHelper, and reports success or a typed error to an
 * optional listener. A separate lookup by locator alone lets it tell a wrong last name apart from
 * a booking that does not exist. The last name takes priority, so the email is used only when the
 * last name is null.
 */
package com.drarelio.android.async.myflights;

import android.app.Activity;
import android.util.Log;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.helper.SaveBookingHelper;
import com.drarelio.android.database.TableBookingsHelper;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.booking.Booking;

import logging.AppLogger;

public class GetBookingTask extends ProgressTask<Void, Void, TableBookingsHelper.BookingItem> {

    private String mLastName;
    private String mRef;
    private String mEmail;

    private OnBookingReceivedListener mListener;
    private BookingService mBookingService;
    /**
     * Set only in doInBackground and read in onPostExecute; a non-null value makes the listener
     * get the error callback instead of the success one.
     */
    private ErrorType mError;
    private Booking matchedBooking;

    public enum ErrorType {
        INVALID_LAST_NAME,
        NO_BOOKING_EXIST;
    }

    public interface OnBookingReceivedListener {
        void onGetBookingSuccess(TableBookingsHelper.BookingItem bookingItem, Booking originBooking);

        void onGetBookingError(ErrorType error);
    }


    public GetBookingTask(Activity activity, BookingService bService, String lastName, String email, String ref) {
        super(activity);
        mBookingService = bService;
        mLastName = lastName;
        mEmail = email;
        mRef = ref;
    }

    public void setOnBookingReceivedListener(OnBookingReceivedListener listener){
        mListener = listener;
    }

    @Override
    protected TableBookingsHelper.BookingItem doInBackground(Void... params) {
        TableBookingsHelper.BookingItem result = null;
        try {
            // Fetched first with a fresh BookingSession and used only to classify a failed
            // last-name match below.
            Booking checkOneWayBooking = mBookingService.getBookingByRecordLocatorOld(new BookingSession(), mRef);
            if(mLastName != null){
                matchedBooking = mBookingService.getBookingByLastName(mRef, mLastName, 0);

                // Example: locator found but last-name lookup empty gives INVALID_LAST_NAME; both
                // empty gives NO_BOOKING_EXIST; a match leaves mError null.
                boolean invalidLastName = matchedBooking == null && checkOneWayBooking != null;
                boolean noBooking = matchedBooking == null && checkOneWayBooking == null;

                if (invalidLastName) {
                    mError = ErrorType.INVALID_LAST_NAME;
                } else if (noBooking) {
                    mError = ErrorType.NO_BOOKING_EXIST;
                }
            } else {
                // An unmatched email gives NO_BOOKING_EXIST.
                matchedBooking = mBookingService.getBookingByEmail(mRef, mEmail, 0);
                if (matchedBooking == null) {
                    mError = ErrorType.NO_BOOKING_EXIST;
                }
            }

            if(matchedBooking != null){
                result = SaveBookingHelper.saveBooking(matchedBooking);
            }
            else{
                // Even without a match, an entry is saved from the last name and locator, and on
                // the email path the last name is null.
                result = SaveBookingHelper.saveEmptyBooking(mLastName, mRef);
            }

        } catch (Exception e) {
            // If an exception is thrown before mError is set, result stays null and the listener
            // gets onGetBookingSuccess with a null item.
            AppLogger.log(e);
            Log.d("Booking", "Booking 2222 : " + matchedBooking);
        }

        return result;
    }

    @Override
    protected void onPostExecute(TableBookingsHelper.BookingItem result) {
        super.onPostExecute(result);
        Log.d("Fetching Booking Item 2", "Booking Item: " + result);
        if(mListener != null){
            if(mError != null){
                mListener.onGetBookingError(mError);
            }else{
                mListener.onGetBookingSuccess(result, matchedBooking);
            }
        }
    }
}
