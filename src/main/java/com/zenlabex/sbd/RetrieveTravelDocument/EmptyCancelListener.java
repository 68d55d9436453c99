/*
 * A dialog cancel listener that does nothing; showReadyDialog installs it to replace earlier
 * cancel handlers.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.content.DialogInterface;

public final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface di) {
    }
}
