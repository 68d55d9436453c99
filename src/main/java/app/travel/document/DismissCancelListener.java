/*
 * Cancel listener that only dismisses the activity's dialog field. It reads that field when the
 * cancel happens, so it acts on whatever dialog is stored then.
 */
package app.travel.document;

import android.content.DialogInterface;

import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final RetrieveTravelDocumentActivity activity;

    public DismissCancelListener(RetrieveTravelDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.dialog.dismiss();
    }
}
