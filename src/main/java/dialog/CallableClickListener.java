/*
 * A failing callback only has its stack trace printed, so dialogShown is still cleared and the
 * guarded show methods of BaseDialogActivity can open the next dialog. The activity arrives as an
 * AttachBagTagActivity and is held through its BaseDialogActivity type.
 */
package dialog;

import android.content.DialogInterface;

import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.AttachBagTagActivity;

import java.util.concurrent.Callable;

import tasks.CallbackTask;

/**
 * Listener that calls a Callable and resets the dialogShown flag when clicked.
 */
public final class CallableClickListener implements DialogInterface.OnClickListener {
    public CallableClickListener(AttachBagTagActivity baseDialogActivity, CallbackTask callbackTask) {
        this.activity = baseDialogActivity;
        this.callback = callbackTask;
    }

    public final Callable callback;
    public final BaseDialogActivity activity;

    @Override
    public void onClick(DialogInterface d, int i) {
        try { callback.call(); } catch(Exception e) { e.printStackTrace(); }
        activity.dialogShown = false;
    }
}
