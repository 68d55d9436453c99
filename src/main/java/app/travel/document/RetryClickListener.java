/*
 * Click handler with the same effect as ProceedClickListener: it finishes the activity with result
 * code 0. It is the "no" button of the group-mode not-eligible dialog.
 */
package app.travel.document;

import android.view.View;

import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

public final class RetryClickListener implements View.OnClickListener {
    public final RetrieveTravelDocumentActivity activity;

    public RetryClickListener(RetrieveTravelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finishWithResult(0);
    }
}
