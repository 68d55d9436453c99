/*
 * Click handler that dismisses whichever dialog the activity's dialog field holds at click time.
 * It is the "yes" button after a repeated scan.
 */
package app.travel.document;

import android.view.View;

import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final RetrieveTravelDocumentActivity activity;

    public DismissClickListener(RetrieveTravelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialog.dismiss();
    }
}
