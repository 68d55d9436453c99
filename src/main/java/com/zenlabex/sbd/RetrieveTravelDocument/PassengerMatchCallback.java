/*
 * Handles the answer to a passenger match request made for one scanned passport. On result 0 it
 * finds the passenger whose uuid was returned, flags it, and stores that passenger with
 * passportDetail in the activity's shared passengerDetailsList. It then shows the success status.
 * allMatch is set by comparing stored matches with expected names, so cancelling the status either
 * finishes the flow or asks for the next passenger. On any other result it shows the returned msg
 * in a failure dialog and then moves on to the next-passenger prompt. Every answer sends a request
 * with code 3 on success or 4 on failure, with the elapsed time since startTime.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;
import android.view.View.OnClickListener;

import com.drarelio.android.R;
import com.zenlabex.sbd.Domain.PassengerDetailsList;
import com.zenlabex.sbd.Domain.PassengerName;
import com.zenlabex.sbd.Domain.PassportDetail;

import java.util.Calendar;
import java.util.Date;

import app.travel.document.MessageDialog;

import app.network.TravelDocumentTokenFetcher;
import app.network.TravelDocumentTokenFetcher.TokenResponseListener;

import util.DateFormatter;

public final class PassengerMatchCallback implements TokenResponseListener {
    public final ScanStatusListener scanListener;
    public final PassportDetail passportDetail;
    public final String requestType;
    public PassengerMatchCallback(ScanStatusListener scanListener, PassportDetail passportDetail, String requestType){

        this.scanListener = scanListener;
        this.passportDetail = passportDetail;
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
         * Match the scanned passport with a passenger
         * if pass ->   1. create passenger details list     2.show success dialog   3.update boolean
         * else -> 1. error dialog      2. next passenger dialog
         */

        if (result == 0) {
            /** store pass person info*/
            int i = 0;
            // The counter i tracks the loop position so the matched entry can be fetched by index.
            // Only the first passenger whose uuid equals the returned uuid is taken, and name.uuid
            // must be non-null. If no uuid matches, nothing is flagged or stored.
            for (PassengerName name : scanListener.activity.passengerNames) {
                if (name.uuid.equals(uuid)) {
                    scanListener.activity.passengerNames.get(i).Flagged = true;
                    // Pairs the matched passenger with the passport detail this callback was built
                    // with.
                    PassengerDetailsList passengerDetails = new PassengerDetailsList(scanListener.activity.passengerNames.get(i),passportDetail);
                    scanListener.activity.passengerDetailsList.add(passengerDetails);
                    break;
                }
                i++;
            }

            // The branch compares counts, not distinct passengers. With 3 names and 1 stored match
            // the sizes differ, so allMatch becomes false and cancelling the status leads to the
            // next-passenger prompt. At 3 of 3, allMatch is true and cancelling finishes with 0.
            if (scanListener.activity.passengerDetailsList.size() != scanListener.activity.passengerNames.size()) {
                /*
                 *	Show success dialog
                 */
                scanListener.activity.showSuccessDialog();
                scanListener.activity.allMatch = false;
                // Elapsed time is taken before startTime is reset, so each passenger's request
                // carries the time since the previous reset.
                new TravelDocumentTokenFetcher(scanListener.activity.appId, scanListener.activity.hashedApiKey, scanListener.activity.timestamp, requestType, 3, DateFormatter.elapsedSince(scanListener.activity.startTime), scanListener.activity);
                Date now = Calendar.getInstance().getTime();
                scanListener.activity.startTime = now;
            } else {
                scanListener.activity.showSuccessDialog();
                scanListener.activity.allMatch = true;
                new TravelDocumentTokenFetcher(scanListener.activity.appId, scanListener.activity.hashedApiKey, scanListener.activity.timestamp, requestType, 3, DateFormatter.elapsedSince(scanListener.activity.startTime), scanListener.activity);
                Date now = Calendar.getInstance().getTime();
                scanListener.activity.startTime = now;
            }
        } else {
            new TravelDocumentTokenFetcher(scanListener.activity.appId, scanListener.activity.hashedApiKey, scanListener.activity.timestamp, requestType, 4, DateFormatter.elapsedSince(scanListener.activity.startTime), scanListener.activity);
            // sendMessageDialog must already exist here. It is closed so the failure dialog is the
            // only one on screen.
            scanListener.activity.sendMessageDialog.dismiss();
            OnClickListener onClickOkListener = new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Unlike a failed name check, a failed match does not end the activity: OK and
                    // cancel both close the dialog and go to the next-passenger prompt.
                    scanListener.activity.dialog.dismiss();
                    scanListener.activity.showNextPassengerDialog();
                }
            };
            OnCancelListener cancel = new OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface di) {
                    scanListener.activity.dialog.dismiss();
                    scanListener.activity.showNextPassengerDialog();
                }
            };
            scanListener.activity.dialog = new MessageDialog(scanListener.activity);
            // The body is the msg passed in with the response, not a fixed string resource.
            scanListener.activity.dialog.showSingleButton(scanListener.activity.getResources().getString(R.string.frs_message_nameCheckFail), msg, scanListener.activity.getResources().getString(R.string.frs_label_ok), onClickOkListener, cancel);
            scanListener.activity.dialog.show();
        }
    }

}
