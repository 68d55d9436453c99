/*
 * Camera screen that reads a document's machine-readable zone and routes the user based on the
 * result. onCreate puts a CameraFragment in the child container, passing it an OCRHandler and the
 * four credential strings, and sets that handler's result listener. Each result is handled one
 * second later on the fragment's handler. An empty document number shows the continue dialog, and
 * a number already in the activity's static nameList offers to scan another document. A blocked
 * type or issuer, or the DVLD flag, leads to a not-eligible dialog. An accepted document has its
 * fields stored on the activity and moves on to ReadChipFragment.
 */
package app.travel.document;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import document.DocumentType;
import util.DateFormatter;
import app.network.TravelDocumentTokenFetcher;
import camera.CameraFragment;
import com.drarelio.android.R;
import com.zenlabex.sbd.Camera.OCRHandler;
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

public final class ScanMrzFragment extends Fragment {

    /**
     * Read from the arguments in onCreate; these stay null when there are no arguments.
     */
    public String appId, hashedApiKey, timestamp, lang;
    /**
     * Shared with the camera fragment through its arguments; the listener assigned in onCreate
     * receives the scan results.
     */
    public final OCRHandler ocrHandler = new OCRHandler();

    /**
     * Used to post each scan result with a 1000 ms delay before acting on it.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments nothing is set up: no camera fragment is added and the OCR handler
        // gets no listener.
        if (getArguments() != null) {
            appId = getArguments().getString("appId", "");
            hashedApiKey = getArguments().getString("hashedAPIKey", "");
            timestamp = getArguments().getString("timestamp", "");
            lang = getArguments().getString("lang", "");
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            bundle.putString("hashedAPIKey", hashedApiKey);
            bundle.putString("timestamp", timestamp);
            bundle.putString("lang", lang);
            // Replaces this fragment's own arguments with a bundle holding only the four strings
            // read above.
            setArguments(bundle);

            // The camera goes into the child fragment manager, so it is removed together with this
            // fragment.
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();

            Fragment cameraFragment = new CameraFragment();
            Bundle cameraBundle = new Bundle();
            cameraBundle.putParcelable("ocrhandler_key", ocrHandler);
            cameraBundle.putString("appId", appId);
            cameraBundle.putString("hashedAPIKey", hashedApiKey);
            cameraBundle.putString("timestamp", timestamp);
            cameraBundle.putString("lang", lang);
            cameraFragment.setArguments(cameraBundle);

            // commit only schedules the transaction, so the listener below is in place before the
            // camera fragment starts.
            fragmentTransaction.replace(R.id.fragmentSacnMRZContainerView, cameraFragment).commit();
            ocrHandler.listener = new OCRHandler.ResultListener() {
                @Override
                public final void onScanResult(String mrz, final String documentNumber, final String birthDay, final String expiryDate,
                              final Boolean anDVLD, final DocumentType permitType, final String issuerCode) {
                    // Results that arrive while the fragment is detached are dropped.
                    if (getActivity() != null) {
                        // The activity is fetched again inside the runnable because the fragment
                        // can be detached during the one-second wait.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                RetrieveTravelDocumentActivity activity = (RetrieveTravelDocumentActivity) getActivity();
                                if (activity == null) {
                                    return;
                                }
                                // An empty document number counts as a failed read. A null number
                                // fails this test and goes to the else branch.
                                if ("".equals(documentNumber)) {
                                    activity.showContinueDialog(activity.getResources().getString(R.string.frs_message_timeout),
                                            activity.getResources().getString(R.string.frs_message_skipReading), -9,
                                            true);
                                } else {
                                    for (String name : RetrieveTravelDocumentActivity.nameList) {
                                    }
                                    if (RetrieveTravelDocumentActivity.nameList.contains(documentNumber)) {
                                        // This document was scanned before: offer to scan another one
                                        activity.replaceFragmentWithExit();
                                        // Yes dismisses the dialog so scanning continues, no
                                        // finishes with result 0, and cancelling only dismisses.
                                        DismissClickListener dismissClickListener = new DismissClickListener(activity);
                                        ProceedClickListener proceedClickListener = new ProceedClickListener(activity);
                                        DialogInterface.OnCancelListener dismissCancelListener = new DismissCancelListener(activity);
                                        // Each branch stores a new MessageDialog in
                                        // activity.dialog. The listeners read that field when they
                                        // fire, so they act on the dialog shown here.
                                        activity.dialog = new MessageDialog(activity);
                                        activity.dialog.showTwoButtons(activity.getResources().getString(R.string.frs_message_TDScanned),
                                                activity.getResources().getString(R.string.frs_message_nextTD),
                                                activity.getResources().getString(R.string.frs_message_yes),
                                                activity.getResources().getString(R.string.frs_message_no), dismissClickListener, proceedClickListener, dismissCancelListener);
                                        activity.dialog.show();
                                    } else {
                                        // Created with a fixed message and the "UploadLogMessage"
                                        // label before any scan field is stored.
                                        TravelDocumentTokenFetcher fetcher = new TravelDocumentTokenFetcher(activity.appId,
                                                activity.hashedApiKey, activity.timestamp, "Scanned MRZ ", "UploadLogMessage", activity);
                                        // These activity fields carry the scan to later screens;
                                        // ReadChipFragment reads type and documentNumber from
                                        // them.
                                        activity.documentNumber = documentNumber;
                                        activity.birthDate = birthDay;
                                        activity.expDate = expiryDate;
                                        activity.type = permitType;
                                        // Clears the Remarks extra on the activity's intent for
                                        // this document.
                                        activity.getIntent().putExtra("Remarks", "");

                                        for (String code : RetrieveTravelDocumentActivity.blockList) {
                                        }
                                        permitType.toString();
                                        // && binds tighter than ||, so this reads as (type with
                                        // spaces removed not blocked, issuer not blocked, and not
                                        // DVLD) or group mode. Example: an unlisted type and
                                        // issuer with anDVLD false passes; the same document with
                                        // anDVLD true passes only when isGroup is true.
                                        if (!RetrieveTravelDocumentActivity.blockList.contains(permitType.toString().replace(" ", "")) &&
                                                !RetrieveTravelDocumentActivity.blockList.contains(issuerCode) && !anDVLD || RetrieveTravelDocumentActivity.isGroup) {
                                            // Outside group mode this test is always false, so
                                            // every document that passed the outer test reads its
                                            // chip. In group mode, a blocked or DVLD document is
                                            // added to nameList, so rescanning it reaches the
                                            // already-scanned dialog.
                                            if ((RetrieveTravelDocumentActivity.blockList.contains(permitType.toString()) ||
                                                    RetrieveTravelDocumentActivity.blockList.contains(issuerCode) || anDVLD) && RetrieveTravelDocumentActivity.isGroup) {
                                                RetrieveTravelDocumentActivity.nameList.add(documentNumber);
                                                // Creates a log fetcher and a status fetcher with
                                                // code 2 and the time since startTime; code 2 is the
                                                // same one the non-group blocked branch uses.
                                                TravelDocumentTokenFetcher quitLogFetcher = new TravelDocumentTokenFetcher(activity.appId, activity.hashedApiKey, activity.timestamp, "Quit SDK Code: -6", "UploadLogMessage", activity);
                                                TravelDocumentTokenFetcher rejectFetcher = new TravelDocumentTokenFetcher(activity.appId, activity.hashedApiKey, activity.timestamp, documentNumber, 2, DateFormatter.elapsedSince(activity.startTime), activity);
                                                activity.replaceFragmentWithExit();
                                                // Yes resets startTime and dismisses, so the next
                                                // document's elapsed time is measured from now. No
                                                // finishes with result 0.
                                                ConfirmTimeClickListener confirmTimeClickListener = new ConfirmTimeClickListener(activity);
                                                RetryClickListener retryClickListener = new RetryClickListener(activity);
                                                ConfirmTimeCancelListener confirmTimeCancelListener = new ConfirmTimeCancelListener(activity);
                                                activity.dialog = new MessageDialog(activity);
                                                activity.dialog.showTwoButtons(activity.getResources().getString(R.string.frs_message_notEligible),
                                                        activity.getResources().getString(R.string.frs_message_nextTD),
                                                        activity.getResources().getString(R.string.frs_message_yes),
                                                        activity.getResources().getString(R.string.frs_message_no), confirmTimeClickListener, retryClickListener, confirmTimeCancelListener);
                                                activity.dialog.show();
                                            } else {
                                                // Accepted path: creates a status fetcher with code
                                                // 1 and the elapsed time, then passes the same four
                                                // argument keys to the chip screen.
                                                TravelDocumentTokenFetcher eligibleStatusFetcher = new TravelDocumentTokenFetcher(
                                                        activity.appId, activity.hashedApiKey, activity.timestamp,
                                                        documentNumber, 1, DateFormatter.elapsedSince(activity.startTime), activity);
                                                Fragment readChipFragment = new ReadChipFragment();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("appId", activity.appId);
                                                bundle.putString("hashedAPIKey", activity.hashedApiKey);
                                                bundle.putString("timestamp", activity.timestamp);
                                                bundle.putString("lang", activity.language);
                                                readChipFragment.setArguments(bundle);

                                                // The replacement targets the activity's container
                                                // rather than the child container, so this fragment
                                                // and its camera child leave the screen.
                                                activity.getFragmentManager()
                                                        .beginTransaction()
                                                        .setCustomAnimations(
                                                                R.animator.enter_from_left,
                                                                R.animator.enter_from_right,
                                                                R.animator.enter_from_left,
                                                                R.animator.enter_from_right)
                                                        .replace(R.id.fragmentRetrieveTravelDocument, readChipFragment)
                                                        .commit();
                                            }
                                        } else {
                                            // Blocked outside group mode: creates a status fetcher
                                            // with code 2, then shows a one-button dialog with an
                                            // empty title. Both OK and cancel finish the activity
                                            // with result -6.
                                            TravelDocumentTokenFetcher blockedStatusFetcher = new TravelDocumentTokenFetcher(activity.appId, activity.hashedApiKey, activity.timestamp, documentNumber, 2, DateFormatter.elapsedSince(activity.startTime), activity);
                                            QuitClickListener quitClickListener = new QuitClickListener(activity);
                                            QuitCancelListener quitCancelListener = new QuitCancelListener(activity);
                                            activity.dialog = new MessageDialog(activity);
                                            activity.dialog.showSingleButton("",
                                                    activity.getResources().getString(R.string.frs_message_notEligible),
                                                    activity.getResources().getString(R.string.frs_label_ok), quitClickListener, quitCancelListener);
                                            activity.dialog.show();
                                        }
                                    }
                                }
                            }
                        }, 1000);
                    }
                }
            };
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain fragmentSacnMRZContainerView, the container that the camera
        // transaction in onCreate targets.
        View view = inflater.inflate(R.layout.fragment_scan_mrz_td, container, false);
        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        // The close button quits through the activity, the same as on the other screens.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RetrieveTravelDocumentActivity activity = (RetrieveTravelDocumentActivity) getActivity();
                activity.quitSdk();
            }
        });
        return view;
    }

}
