/*
 * Base class for the booking payment tasks. The constructor copies the flow fragment, its booking
 * service and its booking session into protected fields, which subclasses then use in
 * doInBackground and onPostExecute. A retry dialog is never shown directly. showRetryDialog first
 * runs a HandlePaymentRetryTask that cancels selected fees and re-commits redirect payments. The
 * dialog appears only when that task's listener is called, which happens when it finishes without
 * a stored error.
 */
package com.drarelio.android.async.booking.payment;

import android.app.Activity;

import com.drarelio.android.R;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dialog.paymentretry.TMAPaymentRetryDialog;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;

public abstract class BasePaymentTask<Params, Progress, Result> extends ProgressTask<Params, Progress, Result>  {

    protected BaseFlowFragment mFlowFragment;
    protected BookingService mBookingService;
    protected BookingSession mBookingSession;

    public BasePaymentTask(BaseFlowFragment fragment) {
        super(fragment.getActivity());
        this.mFlowFragment = fragment;
        this.mBookingService = fragment.getBookingService();
        this.mBookingSession = fragment.getBookingSession();
    }

    protected void showRetryDialog(final int messageId) {
        showRetryDialog(mActivity.getString(messageId));
    }

    /**
     * The message is captured by the anonymous listener and used only after the retry task
     * finishes, on the activity that task passes back.
     */
    protected void showRetryDialog(final String message) {
        new HandlePaymentRetryTask(mFlowFragment, new HandlePaymentRetryTask.OnRetryHandleListener() {
            @Override
            public void onComplete(Activity activity) {
                TMAPaymentRetryDialog dialog = new TMAPaymentRetryDialog(activity, activity.getString(R.string.error_generic_title), message, null);
                dialog.show();
            }
        }).execute();
    }
}
