/*
 * Checks each passenger panel's loyalty program number against the booking service on a background
 * thread, and reports one result to a listener. Panels are checked in list order, and a found
 * person's id is written back to the panel as its customer number. The first panel with no match
 * stops the loop and is returned, so its error can be shown on the UI thread. Null panels and
 * panels with an empty program number are skipped.
 */
package com.drarelio.android.async.booking.passenger;

import android.text.TextUtils;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.panel.PaxPanelBase;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;

import java.util.List;

/**
 * Helper task for verifying loyalty numbers
 */
public class ValidateLoyaltyNumberTask extends ProgressTask<Void, Void, PaxPanelBase> {

    public interface OnValidateLoyaltyResult {
        void onVerifyResult(boolean isLoyaltyValid);
    }

    private BookingSession mSession;
    private BookingService mBookingService;
    private List<PaxPanelBase> mPaxPanels;
    private OnValidateLoyaltyResult mListener;
    /**
     * Set only in the catch block, to tell a thrown lookup apart from a null result meaning no
     * panel failed.
     */
    private boolean mLookupFailed;

    public ValidateLoyaltyNumberTask(BaseFlowFragment fragment, List<PaxPanelBase> paxPanels, OnValidateLoyaltyResult listener) {
        super(fragment.getActivity());
        mBookingService = fragment.getBookingService();
        mSession = fragment.getBookingSession();
        mPaxPanels = paxPanels;
        mListener = listener;
    }

    @Override
    protected PaxPanelBase doInBackground(Void... params) {
        try {
            if (mSession != null && mPaxPanels != null) {
                for (final PaxPanelBase paxPanel : mPaxPanels) {
                    if (paxPanel != null && !TextUtils.isEmpty(paxPanel.getProgramNumber())) {
                        final String customerId = mBookingService.findPerson(paxPanel.getProgramNumber(), paxPanel.getFirstName(), paxPanel.getLastName());
                        if (TextUtils.isEmpty(customerId)) {
                            // Later panels are not looked up, and earlier panels keep the customer
                            // numbers already set on them.
                            return paxPanel;
                        } else {
                            paxPanel.setCustomerNumber(customerId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A logged exception falls through to null and marks the lookup as failed, so the
            // numbers are not reported as valid.
            mLookupFailed = true;
            logException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(final PaxPanelBase failedPaxPanel) {
        super.onPostExecute(failedPaxPanel);

        // The error is shown only when the task is not cancelled, but the listener below is
        // notified either way.
        if (!isCancelled() && failedPaxPanel != null) {
            failedPaxPanel.showProgramNumberError();
        }
        if (mListener != null) {
            // Reports valid whenever no panel failed and no lookup threw, including when there was
            // no session or no panels.
            mListener.onVerifyResult(failedPaxPanel == null && !mLookupFailed);
        }
    }
}
