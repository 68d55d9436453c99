/*
 * Click handler that finishes the activity with result code -6. The not-eligible dialog's single
 * OK button uses it, with QuitCancelListener handling cancels.
 */
package app.travel.document;

import android.view.View;

import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

public final class QuitClickListener implements View.OnClickListener {
    public final RetrieveTravelDocumentActivity activity;

    public QuitClickListener(RetrieveTravelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishWithResult(-6);
    }
}
