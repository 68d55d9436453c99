/*
 * Hosts the travel document reading flow. onCreate reads the caller's extras and applies a locale
 * from the language code. It exits with a result code when APPIDValidate is missing or NFC is
 * unavailable, sends config and init requests, then shows the intro fragment, or an error when a
 * group has no names. While resumed, NFC foreground dispatch brings IsoDep tags to onNewIntent,
 * which starts a chip read with a BACKey when ReadChipFragment is shown. Callbacks in this package
 * read and write the public fields directly, and the static lists are shared across instances.
 * Quitting through finishWithResult, quitSdk, back or home sends a quit message and sets the
 * result only when the caller's package equals callingPackage.
 */
package com.zenlabex.sbd.RetrieveTravelDocument;

import android.Manifest;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drarelio.android.R;
import com.zenlabex.sbd.Domain.PassengerDetailsList;
import com.zenlabex.sbd.Domain.PassengerName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import camera.CameraFragment;
import app.travel.document.IntroScanFragment;
import app.travel.document.MessageDialog;
import app.travel.document.ReadChipFragment;
import document.StatusDialog;
import document.DocumentType;
import app.network.TravelDocumentTokenFetcher;
import app.travel.scan.DocumentScanHandler;
import app.travel.scan.PassportReader;
import app.scan.ScanController;

import org.jmrtd.BACKey;

public class RetrieveTravelDocumentActivity extends AppCompatActivity {

    /**
     * Status dialog shared with ScanStatusListener and the match callbacks. showSuccessDialog and
     * showReadyDialog create it on demand, and finishWithResult sets it to null.
     */
    public StatusDialog sendMessageDialog;
    public String callingPackage;
    public String appId;
    public String hashedApiKey;
    public String timestamp;
    public String language;
    /**
     * Static, so stored matches survive across instances. It is not assigned in this class and
     * must exist before PassengerMatchCallback adds to it.
     */
    public static ArrayList<PassengerDetailsList> passengerDetailsList;
    public static boolean isGroup;
    /**
     * Static list of expected passengers. onCreate reads its size when isGroup is true, so it must
     * be non-null by then.
     */
    public static ArrayList<PassengerName> passengerNames;
    public static ArrayList<String> nameList;
    public String lastName;
    public String firstName;
    public MessageDialog dialog;
    /**
     * Read when the success status is cancelled: true finishes with 0, false shows the
     * next-passenger prompt.
     */
    public boolean allMatch = false;
    public DocumentType type;
    /**
     * Emptied in onCreate and then filled by SdkConfigCallback with entries that have their spaces
     * removed.
     */
    public static ArrayList<String> blockList;

    /**
     * These three values build both the PassportReader and the BACKey in onNewIntent, so they must
     * be set before a tag arrives.
     */
    public String documentNumber;
    public String birthDate;
    public String expDate;

    /**
     * Both counters are kept by ScanStatusListener. Each code-3 status adds one to invalidCount
     * and clears readErrorCount, and the third in a row resets invalidCount and shows the skip
     * prompt.
     */
    public int invalidCount = 0;
    public int readErrorCount = 0;
    /**
     * Start of the current timing window. Result requests send the elapsed time since it, and it
     * is reset after each success and when a new person is prompted.
     */
    public Date startTime;
    /*
     *	============================================
     *   Activity Life Cycle
     *	============================================
     */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This only asks for the camera permission. Setup continues without waiting, and
        // onRequestPermissionsResult handles a denial.
        int permCamera = 0; //0 (Not granted)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            permCamera = 1;
        }
        if (permCamera == 0) {    //denied
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }

        new ColorDrawable(Color.parseColor("#000000"));
        // Errors while hiding the title are ignored so setup continues.
        try {
            if (this.getSupportActionBar() != null) {
                ActionBar actionBar = this.getSupportActionBar();
                actionBar.setDisplayShowTitleEnabled(false);
            } else {
                if (this.getActionBar() != null) {
                    this.getActionBar().setDisplayShowTitleEnabled(false);
                }
            }
        } catch (Exception e) {
        }


        //          LANGUAGE
        setContentView(R.layout.activity_retrieve_travel_document);
        callingPackage = getIntent().getStringExtra("packageName");
        // Read before any early finish: finishWithResult logs the quit with them.
        appId = getIntent().getStringExtra("appId");
        hashedApiKey = getIntent().getStringExtra("hashedAPIKey");
        timestamp = getIntent().getStringExtra("timestamp");
        //INITIALIZE Language
        language = getIntent().getStringExtra("language");
        Locale locale = null;
        Configuration config = null;
        // language must be non-null because toUpperCase is called on it, which makes the codes
        // case-insensitive. An unlisted code leaves locale null and the default locale unchanged.
        if (language.toUpperCase().equals("ENG")) {
            locale = new Locale("en");
            Locale.setDefault(locale);
        } else if (language.toUpperCase().equals("KOR")) {
            locale = new Locale("ko");
            Locale.setDefault(locale);
        } else if (language.toUpperCase().equals("JAP")) {
            locale = new Locale("ja");
            Locale.setDefault(locale);
        } else if (language.toUpperCase().equals("CHS")) {
            // Both Chinese codes map to region-specific locales, China for CHS and Hong Kong for
            // CHT.
            locale = new Locale("zh", "CN");
            Locale.setDefault(locale);
        } else if (language.toUpperCase().equals("CHT")) {
            locale = new Locale("zh", "HK");
            Locale.setDefault(locale);
        }
        Resources res = getResources();
        config = res.getConfiguration();
        config.setLocale(locale);
        // The locale is applied before any dialog strings are fetched below, so they resolve in
        // the chosen language.
        res.updateConfiguration(config, res.getDisplayMetrics());
        // A missing APPIDValidate extra, which defaults to -1, ends the activity with -4 before
        // NFC is checked.
        if (getIntent().getIntExtra("APPIDValidate", -1) == -1) {
            finishWithResult(-4);
            return;

        }
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // No adapter, a disabled adapter or any exception while checking all end the activity
            // with -10.
            if (nfcAdapter == null) {
                //device do not have NFC
                finishWithResult(-10);
                return;
            }
            else {
                boolean enabled = nfcAdapter.isEnabled();
                if (!enabled) {
                    //NFC is Off
                    finishWithResult(-10);
                    return;
                }

            }
        }catch (Exception e){
            finishWithResult(-10);
            return;
        }


        lastName = getIntent().getStringExtra("surname");
        firstName = getIntent().getStringExtra("givenName");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        nameList = new ArrayList<>();
        // Defaults for the chip timeout (60 s), app URL and cutoff date are set before the config
        // request, whose callback may overwrite them.
        ReadChipFragment.TIMEOUT_MS = 60000;
        CameraFragment.appUrl = "";
        ScanController.cutoffDate = "20190514";
        blockList = new ArrayList<>();

        // The response to this config request is handled by SdkConfigCallback, which fills
        // blockList, so blockList must be created first, as it is above.
        TravelDocumentTokenFetcher e = new TravelDocumentTokenFetcher(appId, hashedApiKey, timestamp, language.toUpperCase(), "GetSDKConfig", this);
        e.responseListener = new SdkConfigCallback();

        // Starts timing here so the first result request measures from setup.
        startTime = Calendar.getInstance().getTime();

        TravelDocumentTokenFetcher logForInit = new TravelDocumentTokenFetcher(appId, hashedApiKey, timestamp, "Init Android SDK", "UploadLogMessage", this);



        // A group with an empty name list shows an error whose OK and cancel both finish with -1.
        // Otherwise the intro fragment gets the caller's credentials and language.
        if (isGroup && passengerNames.size() == 0) {
            OnClickListener onPNL = new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    finishWithResult(-1);
                }
            };
            OnCancelListener cancel = new OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface di) {
                    finishWithResult(-1);
                }
            };
            dialog = new MessageDialog(this);
            dialog.showSingleButton("", "Name list is null", this.getResources().getString(R.string.frs_label_ok), onPNL, cancel);
            dialog.show();
        } else {
            Fragment fragment = new IntroScanFragment();
            Bundle data = new Bundle();
            data.putString("appId", appId);
            data.putString("hashedAPIKey", hashedApiKey);
            data.putString("timestamp", timestamp);
            data.putString("lang", language);
            fragment.setArguments(data);
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.enter_from_left, R.animator.enter_from_right, R.animator.enter_from_left, R.animator.enter_from_right).replace(R.id.fragmentRetrieveTravelDocument, fragment).commit();
        }
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        // Closes the status dialog if one is still open when the activity is destroyed.
        if (sendMessageDialog != null)
            sendMessageDialog.dismiss();
    }

    @Override
    public final void onResume() {
        super.onResume();

        NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mAdapter != null) {
            // A SINGLE_TOP intent back to this activity makes tag discoveries arrive through
            // onNewIntent rather than a new instance. FLAG_MUTABLE lets the system add the tag
            // extras, and only IsoDep tags are dispatched.
            Intent nfcAdapterintent = new Intent(this.getApplicationContext(), this.getClass());
            nfcAdapterintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfcAdapterintent, PendingIntent.FLAG_MUTABLE);
            mAdapter.enableForegroundDispatch(this, pendingIntent, null, new String[][]{new String[]{IsoDep.class.getName()}});
        }

    }

    @Override
    public final void onPause() {
        super.onPause();

        NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mAdapter != null) {
            // Foreground dispatch is allowed only while the activity is resumed, so it is turned
            // off on pause.
            mAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        String intentAction = intent.getAction();
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragmentRetrieveTravelDocument);

        // Tags are ignored unless ReadChipFragment is the current fragment and the action is
        // TECH_DISCOVERED.
        if (fragment instanceof ReadChipFragment) {
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intentAction)) {
                // The first check creates and shows the dialog when it is null. The second shows
                // it again if it exists but is hidden. After the first call the dialog is showing,
                // so the second does nothing.
                if (sendMessageDialog == null) {
                    showReadyDialog();
                }
                if (!sendMessageDialog.isShowing()) {
                    showReadyDialog();
                }

                Bundle bundle = intent.getExtras();
                Tag tag = (Tag) bundle.getParcelable(NfcAdapter.EXTRA_TAG);
                getFragmentManager().findFragmentById(R.id.fragmentRetrieveTravelDocument);
                DocumentScanHandler documentScanHandler = new DocumentScanHandler();
                // documentNumber, birthDate and expDate must be set before a tag arrives. The same
                // three values build both the reader and the BACKey.
                PassportReader passportReader = new PassportReader(tag, documentNumber, birthDate, expDate, documentScanHandler);

                BACKey DgKey = new BACKey(documentNumber, birthDate, expDate);
                DgKey.getKey();
                IsoDep nfc = IsoDep.get(tag);
                // ReadTask is an inner class built through this reader with the IsoDep connection
                // and the key. Scan progress reaches the ScanStatusListener set on
                // documentScanHandler.
                passportReader.new ReadTask(nfc, DgKey).execute();

                // set call back
                documentScanHandler.listener = new ScanStatusListener(this);
            }
        }
    }


    @Override
    public final void onBackPressed() {

        // Back always finishes, but -99 is set as the result only when the caller's package
        // matches callingPackage. getCallingActivity must be non-null, so the activity has to be
        // started for a result.
        TravelDocumentTokenFetcher logForKey = new TravelDocumentTokenFetcher(appId, hashedApiKey, timestamp, "Quit SDK Code: " + String.valueOf(-99), "UploadLogMessage", this);
        String packageName = getCallingActivity().getPackageName();
        if (packageName.equals(callingPackage)) {
            setResult(-99, getIntent());
            getIntent().putExtra("Remarks", "");
        }
        finish();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home sends the same -99 result and message as back. Unlike back, it does not finish when
        // the packages differ, and the message is sent after the check.
        if (itemId == android.R.id.home) {
            String packageName = getCallingActivity().getPackageName();
            if (packageName.equals(callingPackage)) {
                getIntent().putExtra("Remarks", "");
                setResult(-99, getIntent());
                finish();
            }
            String msg = "Quit SDK Code: " + String.valueOf(-99);
            TravelDocumentTokenFetcher logForKey = new TravelDocumentTokenFetcher(appId, hashedApiKey, timestamp, msg, "UploadLogMessage", this);

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 matches the camera request in onCreate. A denied camera permission
            // shows a dialog whose OK and cancel finish with -7.
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (permission.equals(Manifest.permission.CAMERA)) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            // user has not granted permission
                            OnClickListener noCameraPermission = new OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    finishWithResult(-7);
                                }
                            };
                            OnCancelListener cancel = new OnCancelListener() {
                                @Override
                                public final void onCancel(DialogInterface di) {
                                    finishWithResult(-7);
                                }
                            };
                            dialog = new MessageDialog(this);
                            dialog.showSingleButton("", this.getResources().getString(R.string.frs_message_cameraPermi), this.getResources().getString(R.string.frs_label_ok), noCameraPermission, cancel);
                            dialog.show();

                        }
                    }
                }
                break;
            }
        }
    }

    /*
     *	============================================
     *   UI Updating
     *	============================================
     */

    public final void showContinueDialog(String title, String message, final int result, boolean isPromptNextPerson) {
        // The single dialog field is reused, so any open dialog is closed first.
        if (dialog != null) {
            dialog.dismiss();
        }
        // When a new person is prompted, timing restarts and the intro fragment returns before the
        // dialog appears.
        if (isPromptNextPerson) {
            startTime = Calendar.getInstance().getTime();
            replaceFragmentWithExit();
        }
        // Continue only closes the dialog, leaving the current screen in place for another try.
        OnClickListener retry = new OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
            }
        };

        // Skip and cancel behave the same way. In a group they go to the next-passenger prompt.
        // Otherwise they finish with the given code, such as -8 from ScanStatusListener.
        OnClickListener skip = new OnClickListener() {
            @Override
            public final void onClick(View view) {

                if (isGroup) {
                    dialog.dismiss();
                    showNextPassengerDialog();
                } else {
                    finishWithResult(result);

                }
            }
        };
        OnCancelListener cancelInvalidDialog = new OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface di) {

                if (isGroup) {
                    dialog.dismiss();
                    showNextPassengerDialog();
                } else {
                    finishWithResult(result);

                }
            }
        };
        dialog = new MessageDialog(this);
        dialog.showTwoButtons(title, message, this.getResources().getString(R.string.frs_label_continue), this.getResources().getString(R.string.frs_label_skip), retry, skip, cancelInvalidDialog);
        dialog.show();

    }

    public final void showSuccessDialog() {
        if (sendMessageDialog == null)
            sendMessageDialog = new StatusDialog(this);

        // The listener is set on every call and replaces the empty one from showReadyDialog. It
        // reads allMatch only when it fires.
        sendMessageDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface di) {

                if (allMatch) {
                    finishWithResult(0);
                } else {
                    showNextPassengerDialog();
                }
            }
        });
        // After 2000 ms the status dialog is cancelled rather than dismissed, which runs the
        // listener above. If finishWithResult has set the field to null by then, nothing happens.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {

                if (sendMessageDialog != null)
                    sendMessageDialog.cancel();
            }
        }, 2000);
        sendMessageDialog.setStatus(this.getResources().getString(R.string.frs_message_success), 0, "");

        if (!sendMessageDialog.isShowing()) {
            sendMessageDialog.show();

        }

    }

    public final void showReadyDialog() {


        if (sendMessageDialog == null)
            sendMessageDialog = new StatusDialog(this);

        // The four permit document types get status code 2, and all other types get 1.
        if (type == DocumentType.ExitEntryPermit || type == DocumentType.HomeReturnPermit || type == DocumentType.HomeReturnPermitTaiwan || type == DocumentType.HomeReturnPermitOld) {
            sendMessageDialog.setStatus(this.getResources().getString(R.string.frs_label_ready), 2, this.getResources().getString(R.string.frs_message_beforeScan));
        } else {
            sendMessageDialog.setStatus(this.getResources().getString(R.string.frs_label_ready), 1, this.getResources().getString(R.string.frs_message_beforeScan));
        }

        if (!sendMessageDialog.isShowing())
            sendMessageDialog.show();

        // Cancelling a ready status does nothing, which replaces any success handler set earlier.
        sendMessageDialog.setOnCancelListener(new EmptyCancelListener());

    }

    public final void finishWithResult(int result) {

        // Errors while closing dialogs are swallowed so the quit message and result still go out.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (sendMessageDialog != null && sendMessageDialog.isShowing())
                sendMessageDialog.dismiss();
            // Setting both fields to null lets the delayed success timer and later null checks see
            // that no dialog remains.
            dialog = null;
            sendMessageDialog = null;

        } catch (Exception e) {
            e.toString();
        }
        String msg = "Quit SDK Code: " + String.valueOf(result);
        TravelDocumentTokenFetcher logForKey = new TravelDocumentTokenFetcher(appId, hashedApiKey, timestamp, msg, "UploadLogMessage", this);
        // getCallingActivity must be non-null. When its package differs from callingPackage, the
        // result is not set and the activity does not finish.
        String packageName = getCallingActivity().getPackageName();
        if (packageName.equals(callingPackage)) {
            setResult(result, getIntent());
            finish();
        }

    }

    /*
     *	============================================
     *   Fragment Operation
     *	============================================
     */

    public final void replaceFragmentWithExit() {
        // Shows the same intro fragment and arguments as onCreate, but with exit animations, to
        // start the next person's scan.
        Fragment toBeShown = new IntroScanFragment();
        Bundle data = new Bundle();
        data.putString("appId", appId);
        data.putString("hashedAPIKey", hashedApiKey);
        data.putString("timestamp", timestamp);
        data.putString("lang", language);
        toBeShown.setArguments(data);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.exit_to_left, R.animator.exit_to_right, R.animator.exit_to_left, R.animator.exit_to_right).replace(R.id.fragmentRetrieveTravelDocument, toBeShown).commit();
    }

    //=== Show Proceed Dialog ===
    public final void showNextPassengerDialog() {

        // Yes returns to the intro screen for another document, No finishes with 0 with the
        // matches made so far, and cancel only closes the prompt.
        OnClickListener onClickYesListener = new OnClickListener() {
            public final void onClick(View view) {
                replaceFragmentWithExit();
                dialog.dismiss();

            }
        };
        OnClickListener onClickNoListener = new OnClickListener() {
            public final void onClick(View view) {
                finishWithResult(0);
            }
        };
        OnCancelListener cancel = new OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface di) {
                dialog.dismiss();
            }
        };
        String title = this.getResources().getString(R.string.frs_message_nextPax);
        String message = this.getResources().getString(R.string.frs_message_nextTD);
        dialog = new MessageDialog(this);
        dialog.showTwoButtons(title, message, this.getResources().getString(R.string.frs_message_yes), this.getResources().getString(R.string.frs_message_no), onClickYesListener, onClickNoListener, cancel);
        dialog.show();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////// Helper Method for quick Exit the SDK /////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public final void quitSdk() {

        // Matches the home button: it sends the -99 quit message, then sets the result and
        // finishes only when the caller matches.
        String msg = "Quit SDK Code: " + String.valueOf(-99);
        TravelDocumentTokenFetcher logForKey = new TravelDocumentTokenFetcher(appId, hashedApiKey, timestamp, msg, "UploadLogMessage", this);
        String packageName = getCallingActivity().getPackageName();
        if (packageName.equals(callingPackage)) {
            getIntent().putExtra("Remarks", "");
            setResult(-99, getIntent());
            finish();

        }
    }


}
