/*
 * Turns scan status codes from the document reader into changes to the activity's dialogs. Code 3
 * shows an error status on a two-second timer, returns to the intro fragment and counts repeats.
 * After three in a row, a skip prompt with result -8 appears. Codes 1 and 2 change the status
 * text. Code 0 shows a read error and reveals the retry text on ReadChipFragment. Every branch
 * uses the activity's shared dialog fields and counters.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.u0_2;

import com.drarelio.android.R;

import app.travel.document.CancelTimerRunnable;
import app.travel.document.ReadChipFragment;
import document.StatusDialog;

import app.network.TravelDocumentTokenFetcher;
import app.travel.scan.DocumentScanHandler.ScanCallback;

import util.DateFormatter;

public final class ScanStatusListener implements ScanCallback {
    public final RetrieveTravelDocumentActivity activity;

    public ScanStatusListener(RetrieveTravelDocumentActivity activity) {

        this.activity = activity;
    }

    /*
     *	============================================
     *   Call Back Interface
     *	============================================
     */

    @Override
    public final void onScanStatus(int code, String msg) {

        if (code == 3) {
            // sendMessageDialog must be non-null here because it is dismissed before the null
            // check below. The continue dialog is built and then closed at once, so only the error
            // status stays visible.
            activity.sendMessageDialog.dismiss();
            activity.showContinueDialog("", activity.getResources().getString(R.string.frs_message_scanErrorNoTryAgain), -8, false);
            activity.dialog.dismiss();
            if (activity.sendMessageDialog == null)
                activity.sendMessageDialog = new StatusDialog(activity);

            activity.sendMessageDialog.setStatus(activity.getResources().getString(R.string.frs_message_error), -1, activity.getResources().getString(R.string.frs_message_invalidTD));

            if (!activity.sendMessageDialog.isShowing())
                activity.sendMessageDialog.show();

            // CancelTimerRunnable runs on the main thread after 2000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new CancelTimerRunnable(activity), 2000);

            activity.replaceFragmentWithExit();

            // Example: three code-3 results take invalidCount to 1, 2, then 3. At 3 the count is
            // above 2, so it resets to 0, the status gives way to a skip/continue prompt with -8,
            // and a request with code 5 and the document number is sent.
            activity.readErrorCount = 0;
            activity.invalidCount = activity.invalidCount + 1;
            if (activity.invalidCount > 2) {
                activity.invalidCount = 0;
                activity.sendMessageDialog.dismiss();
                activity.showContinueDialog(activity.getResources().getString(R.string.frs_message_skipReading), activity.getResources().getString(R.string.frs_message_scanErrorNoTryAgain), -8, false);
                TravelDocumentTokenFetcher eventLogForClickSkip = new TravelDocumentTokenFetcher(activity.appId, activity.hashedApiKey, activity.timestamp, activity.documentNumber, 5, DateFormatter.elapsedSince(activity.startTime), activity);
            }
        }

        if (code == 1) {
            // Codes 1 and 2 change only the text of the existing status dialog, which must already
            // exist.
            activity.sendMessageDialog.messageView.setText(activity.getResources().getString(R.string.frs_message_scanSuccess));
        }

        if (code == 2) {

            // The text is msg and a blank line followed by the scanning message, and the reading
            // icon is made visible.
            activity.sendMessageDialog.messageView.setText(u0_2.l(msg, "\n\n").append(activity.getResources().getString(R.string.frs_message_scanning)).toString());
            ImageView imageView = activity.sendMessageDialog.iconView;
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ssbd_reading_icon);
        }

        if (code == 0) {
            try {
                // The dialog is dismissed, given its new status, then shown again.
                activity.sendMessageDialog.dismiss();
                activity.sendMessageDialog.setStatus(activity.getResources().getString(R.string.frs_label_ready), -1, activity.getResources().getString(R.string.frs_message_scanError));
                if (!activity.sendMessageDialog.isShowing())
                    activity.sendMessageDialog.show();

                // After the increment the count is always above 0, so each read error reveals the
                // retry text and resets the count.
                activity.readErrorCount++;
                if (activity.readErrorCount > 0) {
                    activity.readErrorCount = 0;
                    // The cast assumes ReadChipFragment is current. Any failure here, including
                    // another fragment being shown, is caught and ignored.
                    TextView im = (TextView) ((ReadChipFragment) (activity.getFragmentManager().findFragmentById(R.id.fragmentRetrieveTravelDocument))).getView().findViewById(R.id.retryText);
                    im.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
            }

        }


    }

}
