/*
 * Confirm-button handler that ends the service session in the same order as BaseDialogActivity:
 * requestConfig unless the current page is 10, mark closed, unbind, release, stop the monitor. It
 * then reports the session finished, closes the activity and clears dialogShown.
 */
package dialog;

import android.content.DialogInterface;

import sbd.SbdConnection;
import sbd.WebSocketServiceConnection;

public final class ConfirmListener implements DialogInterface.OnClickListener {
    public ConfirmListener(BaseDialogActivity dialog, String lang, int pageId) {
        this.dialog = dialog;
    }

    public final BaseDialogActivity dialog;

    @Override
    public final void onClick(final DialogInterface d, final int i) {
        if (SbdConnection.currentPage != 10) {
            dialog.service.requestConfig();
        }

        SbdConnection.closed = true;
        final WebSocketServiceConnection connection = SbdConnection.serviceConnection;
        dialog.service.context.unbindService(connection);
        dialog.service.release();
        SbdConnection.monitor.stop();
        dialog.service.sessionEndListener.onFinished(dialog.context);
        dialog.finish();
        dialog.dialogShown = false;
    }
}
