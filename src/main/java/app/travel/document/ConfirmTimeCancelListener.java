/*
 * Cancel listener for the activity's shared dialog. On cancel it resets the activity's start time
 * to the current moment, then dismisses the dialog.
 */
package app.travel.document;

import android.content.DialogInterface;

import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

import java.util.Calendar;

public final class ConfirmTimeCancelListener implements DialogInterface.OnCancelListener {
    public final RetrieveTravelDocumentActivity activity;

    public ConfirmTimeCancelListener(RetrieveTravelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // startTime feeds the elapsed-time values that later fetchers compute with
        // DateFormatter.elapsedSince, so this restarts that measurement.
        this.activity.startTime = Calendar.getInstance().getTime();
        this.activity.dialog.dismiss();
    }
}
