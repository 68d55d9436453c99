/*
 * Click handler with the same effect as ConfirmTimeCancelListener: a click resets the activity's
 * start time to now and dismisses the activity's current dialog.
 */
package app.travel.document;

import android.view.View;

import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

import java.util.Calendar;

public final class ConfirmTimeClickListener implements View.OnClickListener {
    public final RetrieveTravelDocumentActivity activity;

    public ConfirmTimeClickListener(RetrieveTravelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startTime = Calendar.getInstance().getTime();
        this.activity.dialog.dismiss();
    }
}
