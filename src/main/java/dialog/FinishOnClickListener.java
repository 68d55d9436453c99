/*
 * Click handler used by showDialogAndUnbind, which tears down the connection before the click;
 * this only reports the session finished, closes the activity and clears dialogShown.
 */
package dialog;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener{
    public FinishOnClickListener(BaseDialogActivity baseDialogActivity) {
        this.dialog = baseDialogActivity;
    }

    public final BaseDialogActivity dialog;

    @Override
    public void onClick(DialogInterface d, int i) {
        dialog.service.sessionEndListener.onFinished(dialog.context);
        dialog.finish();
        dialog.dialogShown = false;
    }
}
