/*
 * It accepts an AttachBagTagActivity and holds it through its BaseDialogActivity type; clearing
 * dialogShown lets the guarded show methods open a new dialog.
 */
package dialog;

import android.content.DialogInterface;

import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.AttachBagTagActivity;

/**
 * Listener that resets the dialogShown flag when clicked.
 */
public final class ResetFlagListener implements DialogInterface.OnClickListener {
    public ResetFlagListener(AttachBagTagActivity baseDialogActivity) {
        this.dialog = baseDialogActivity;
    }

    public final BaseDialogActivity dialog;
    @Override
    public void onClick(DialogInterface d, int i) {
        dialog.dialogShown = false;
    }
}
