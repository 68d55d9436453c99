/*
 * Cancel listener that finishes the activity with result code -6, the same as QuitClickListener.
 * Cancelling the not-eligible dialog therefore ends the flow just like pressing OK.
 */
package app.travel.document;

import android.content.DialogInterface;

import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

public final class QuitCancelListener implements DialogInterface.OnCancelListener {
    public final RetrieveTravelDocumentActivity activity;

    public QuitCancelListener(RetrieveTravelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finishWithResult(-6);
    }
}
