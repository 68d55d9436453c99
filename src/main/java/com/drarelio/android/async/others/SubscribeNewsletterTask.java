/*
 * Runs the subscription off the UI thread. doInBackground turns the middleware's status code into
 * a Boolean, and onPostExecute, back on the UI thread, either calls the listener or logs the kept
 * exception and shows an alert.
 */
package com.drarelio.android.async.others;

import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.MiddlewareService;
import com.drarelio.android.helper.Helper;

/**
 * Subscribes an e-mail address to the newsletter in the app's language. A 2xx answer counts as
 * subscribed; anything else, or a failed call, shows an error.
 */
public class SubscribeNewsletterTask extends ProgressTask<Void, Void, Boolean> {

    public interface OnSubscribeNewsLetterListener {
        void onSubscribed();
    }

    private MiddlewareService mMiddlewareService;
    private String mEmail;
    private OnSubscribeNewsLetterListener mListener;

    public SubscribeNewsletterTask(MainActivity activity, String email, OnSubscribeNewsLetterListener listener) {
        super(activity);
        mMiddlewareService = activity.getMiddlewareService();
        mEmail = email;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            int code = mMiddlewareService.subscribeNewsletter(mEmail, null, null, Helper.getBookingContactCultureCode());
            // Only codes 200 to 299 count: 204 gives true, while 301 or 400 give false.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            // Kept so that logException in onPostExecute can record it.
            mException = e;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean subscribed) {
        super.onPostExecute(subscribed);
        if (subscribed) {
            // Called without a null check, so the constructor needs a non-null listener.
            mListener.onSubscribed();
        } else {
            logException();
            showAlterDialog(R.string.error_unexpected_error_try_again);
        }
    }
}
