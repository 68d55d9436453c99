/*
 * Adds a "HealthDeclarationAdded" comment to the current booking and commits the booking through
 * the booking service on a background thread, then reports the result on the UI thread.
 * doInBackground does not throw: it stores a SOAP fault or any other exception in inherited
 * fields. onPostExecute checks those fields, SOAP fault first, and runs the callback only when
 * neither was set. The service and session come from the hosting activity at construction, so that
 * activity must implement IFlowActivity.
 */
package com.drarelio.android.async.checkin

import com.drarelio.android.activities.IFlowActivity
import com.drarelio.android.async.ProgressTask
import com.drarelio.android.dependencies.services.BookingService
import com.drarelio.android.dependencies.sessions.BookingSession
import com.drarelio.android.fragments.BaseFragment
import com.pritarel.navitaire.NavitaireEnums
import com.pritarel.navitaire.booking.BookingComment
import com.pritarel.navitaire.soapclient.SoapFaultException

class HealthDeclarationTask(fragment: BaseFragment, val callback: () -> Unit) :
        ProgressTask<Void, Void, Void>(fragment.activity) {

    /**
     * A null activity fails on the !! and one that is not an IFlowActivity fails on the cast, both
     * while the task is being constructed.
     */
    private val mBookingService: BookingService? = (mActivity as IFlowActivity?)!!.bookingService
    private val mBookingSession : BookingSession? = (mActivity as IFlowActivity?)!!.bookingSession

    override fun doInBackground(vararg p0: Void?): Void? {
        // With a null service the block is skipped and no error field is set, so onPostExecute
        // goes on to invoke the callback.
        mBookingService?.let { bookingService ->
            try {
                val bookingComment = BookingComment().apply {
                    commentText = "HealthDeclarationAdded"
                    commentType = NavitaireEnums.CommentType.Default
                }

                // The comment goes into the in-memory booking's list before the commit, and the
                // same object is passed to the commit call.
                mBookingSession!!.booking.bookingComments.add(bookingComment)

                bookingService.commitWithCommentExistingBooking(mBookingSession, true, bookingComment)
            } catch (e: SoapFaultException) {
                mSoapFaultException = e
            } catch (e: Exception) {
                mException = e
            }
        }
        return null
    }

    override fun onPostExecute(p0: Void?) {
        super.onPostExecute(p0)
        // A SoapFaultException is checked first because it is caught before the general Exception
        // handler and stored in a separate field.
        if (mSoapFaultException != null) {
            handleSoapException()
        } else if (mException != null) {
            handleException()
        } else {
            callback()
        }
    }
}
