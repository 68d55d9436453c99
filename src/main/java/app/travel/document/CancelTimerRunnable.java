/*
 * Runnable that cancels the activity's send-message dialog when it runs, and does nothing if that
 * dialog field is null at that moment.
 */
package app.travel.document;

import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

public final class CancelTimerRunnable implements Runnable {
    public final RetrieveTravelDocumentActivity activity;

    public CancelTimerRunnable(RetrieveTravelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.sendMessageDialog != null)
            this.activity.sendMessageDialog.cancel();
    }
}
