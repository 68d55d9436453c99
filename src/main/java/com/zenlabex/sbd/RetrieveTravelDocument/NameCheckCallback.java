/*
 * Handles the answer to a name check that the activity reached through scanListener sends. A
 * result of 0 sends a request with code 3, restarts the activity's timer, shows the success status
 * and sets allMatch. When the success status is cancelled, allMatch makes the flow finish with 0.
 * Any other result sends code 4 and shows a failure dialog that ends the activity with -5. All
 * shared state, including the dialog fields, startTime and allMatch, lives on the activity.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;
import android.view.View.OnClickListener;

import com.drarelio.android.R;

import java.util.Calendar;
import java.util.Date;

import app.travel.document.MessageDialog;

import app.network.TravelDocumentTokenFetcher;
import app.network.TravelDocumentTokenFetcher.TokenResponseListener;

import util.DateFormatter;

public final class NameCheckCallback implements TokenResponseListener {
    public final ScanStatusListener scanListener;
    public final String requestType;
    public NameCheckCallback(ScanStatusListener scanListener, String requestType){

        this.scanListener = scanListener;
        this.requestType = requestType;
    }
    /*
     *	============================================
     *   Call Back Interface
     *	============================================
     */


    @Override
    public final void onResponse(int result, String msg, String uuid) {
        /**
         * Result of the name check
         * if pass ->   1. show success dialog   2. update boolean
         * else -> error dialog, which quits the SDK
         */

        if (result == 0) {

            // The elapsed time is measured before startTime is reset on the next lines, so the
            // request carries the time spent on this step.
            new TravelDocumentTokenFetcher(scanListener.activity.appId, scanListener.activity.hashedApiKey, scanListener.activity.timestamp, requestType, 3, DateFormatter.elapsedSince(scanListener.activity.startTime), scanListener.activity);
            Date now = Calendar.getInstance().getTime();
            scanListener.activity.startTime = now;
            /*
             *	Show success dialog
             */
            scanListener.activity.showSuccessDialog();
            // Setting allMatch after showSuccessDialog still works because that dialog's cancel
            // handler reads the field only when it fires, about two seconds later.
            scanListener.activity.allMatch = true;

        } else {

            new TravelDocumentTokenFetcher(scanListener.activity.appId, scanListener.activity.hashedApiKey, scanListener.activity.timestamp, requestType, 4, DateFormatter.elapsedSince(scanListener.activity.startTime), scanListener.activity);
            OnClickListener onClickOkListener = new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // OK and cancel both end the activity with -5, so a failed name check always
                    // leaves the flow.
                    scanListener.activity.finishWithResult(-5);
                }
            };
            OnCancelListener cancel = new OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface di) {
                    scanListener.activity.finishWithResult(-5);
                }
            };
            // This replaces the activity's shared dialog field, so later dismiss calls on
            // activity.dialog act on this failure dialog.
            scanListener.activity.dialog = new MessageDialog(scanListener.activity);
            scanListener.activity.dialog.showSingleButton(scanListener.activity.getResources().getString(R.string.frs_message_nameCheckFail), scanListener.activity.getResources().getString(R.string.frs_message_nameNotMatch), scanListener.activity.getResources().getString(R.string.frs_label_ok), onClickOkListener, cancel);
            scanListener.activity.dialog.show();
        }
    }

}
