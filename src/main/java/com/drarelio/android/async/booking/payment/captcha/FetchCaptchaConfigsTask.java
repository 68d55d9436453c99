/*
 * Asks the booking service in the background whether captcha is enabled, and passes the answer to
 * an optional listener on the UI thread.
 */
package com.drarelio.android.async.booking.payment.captcha;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;

public class FetchCaptchaConfigsTask extends ProgressTask<Void, Void, Boolean> {


    public interface OnCaptchaConfigsLoaded {
        void onCaptchaConfigs(boolean enable);
    }

    private BookingService mBookingService;
    private OnCaptchaConfigsLoaded mListener;

    /**
     * Only the fragment's activity and booking service are kept; the fragment itself is not
     * stored.
     */
    public FetchCaptchaConfigsTask(BaseFlowFragment fragment, OnCaptchaConfigsLoaded listener) {
        super(fragment.getActivity());
        this.mBookingService = fragment.getBookingService();
        this.mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return mBookingService.isCaptchaEnabled();
        } catch (Exception e) {
            logException(e);
        }

        // Reached only after an exception, which is logged; captcha is then reported as enabled.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean enable) {
        super.onPostExecute(enable);

        if (mListener != null) {
            mListener.onCaptchaConfigs(enable.booleanValue());
        }
    }

}
