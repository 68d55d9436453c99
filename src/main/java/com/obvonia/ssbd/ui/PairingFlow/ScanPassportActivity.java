/*
 * Reads a passport chip over NFC. Once the chip is readable, either through a test read or through
 * basic access control, it returns RESULT_OK to a calling activity or sends a VerifyPassport
 * request with a new nonce through the connection. onResume turns on NFC foreground dispatch for
 * IsoDep tags, so a presented chip arrives in onNewIntent, which cuts the key fields out of
 * service.deviceId at offsets chosen by its first two characters. A PassportReadTask then talks to
 * the chip off the main thread and hands its outcome to onPostExecute. Bottom sheets show the scan
 * prompt and failures, and view-model errors go to a confirmation dialog.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.drarelio.android.R;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import app.boardingpass.parse.DayLabels;
import app.model.PassportResponse;
import app.model.VerifyResponse;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;
import codes.CodeGenerator;
import dialog.BaseDialogActivity;
import messages.VerifyRequest;
import org.jmrtd.BACKey;
import org.jmrtd.BACKeySpec;
import org.jmrtd.PassportService;
import sbd.SbdConnection;
import viewmodel.PassportViewModel;
import viewmodel.PassportViewModelFactory;

public class ScanPassportActivity extends BaseDialogActivity {

    public NfcAdapter nfcAdapter;
    public PendingIntent pendingIntent;
    public String[][] techLists;
    public final static int defaultCode = 0;
    public PassportViewModel passportViewModel;
    /**
     * Any open sheet is dismissed before a new one is shown, so only one of these is visible at a
     * time.
     */
    public BottomSheetDialog scanSheet, failSheet;
    /**
     * Holds the nonce sent in the most recent verify request.
     */
    public String nonce ="";
    public LottieAnimationView scanAnimation;
    /**
     * True until the first onResume has shown the scan sheet, so later resumes do not show it
     * again.
     */
    public boolean dialogPending = true;

    @Override
    public final void onBackPressed() {
        // prevent user return to previous screen when pressing back button
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        applyLocale();

        setContentView(R.layout.activity_scan_passport);
        setupCloseListeners();

        ConstraintLayout layout = (ConstraintLayout)findViewById(R.id.layout);
        scanAnimation = (LottieAnimationView) findViewById(R.id.img_scan_passport);
        SbdConnection instance = service;

        // Languages other than "CHT" and "CHS" keep the animation set in the layout.
        if (instance.language.equals("CHT"))
        {
            scanAnimation.setAnimation(R.raw.svg_scan_passport_tc);
        }
        else if (instance.language.equals("CHS"))
        {
            scanAnimation.setAnimation(R.raw.svg_scan_passport_ts);
        }

        passportViewModel =
                new ViewModelProvider(
                        this,
                        new PassportViewModelFactory()
                ).get(PassportViewModel.class);

        passportViewModel.d.observe(this, new Observer<String>() {
            @Override
            public void onChanged(final String response) {
                try {
                    Gson gson = new Gson();
                    gson.fromJson(response, VerifyResponse.class);
                } catch (Exception ex) {
                    // parse errors are ignored
                }
            }
        });

        passportViewModel.e.observe(this, new Observer<String>() {
            @Override
            public void onChanged(final String response) {
                try {
                    Gson gson = new Gson();
                    gson.fromJson(response, PassportResponse.class);
                } catch (Exception ex) {
                    // parse errors are ignored
                }

            }
        });

        // Errors from the view model are shown in a confirmation dialog with the error's count,
        // label and value.
        passportViewModel.f.observe(this, new Observer<app.model.SbdError>() {
            @Override
            public void onChanged(final app.model.SbdError p) {
                showConfirmDialog(p.count, p.label, p.value);
            }
        });

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Without an NFC adapter, pendingIntent and techLists stay null and onResume and onPause
        // skip dispatch. SINGLE_TOP delivers the tag intent to this running instance through
        // onNewIntent, FLAG_MUTABLE lets the system add the tag extras, and the tech list limits
        // dispatch to IsoDep tags.
        if (nfcAdapter != null) {
            Intent intent = new Intent(this, getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
            techLists = new String[][] { new String[] { IsoDep.class.getName() } };
        }


    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only tech-discovered intents whose tag supports IsoDep are handled; anything else is
        // ignored.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            Tag tag = intent.getExtras().getParcelable(NfcAdapter.EXTRA_TAG);
            if (Arrays.asList(tag.getTechList()).contains(IsoDep.class.getName())) {
                String rawText = service.deviceId;
                HashMap english = DayLabels.english;

                // parse for MRZ + CSC number
                String securityCSC = "", expiryDate = "", birthDate = "";
                // Each prefix has its own fixed offsets for the three key parts. For a text
                // starting with "CR", characters 2 to 10 give the first part, 15 to 20 the expiry
                // date and 23 to 28 the birth date; "CT" differs only in taking characters 2 to 9.
                // A text shorter than the last offset used makes substring throw.
                if (rawText.startsWith("CR")) {
                    securityCSC = rawText.substring(2, 11);
                    expiryDate = rawText.substring(15, 21);
                    birthDate = rawText.substring(23, 29);
                }
                else if (rawText.startsWith("CT")) {
                    securityCSC = rawText.substring(2, 10);
                    expiryDate = rawText.substring(15, 21);
                    birthDate = rawText.substring(23, 29);
                }
                else if (rawText.startsWith("C<")) {
                    securityCSC = rawText.substring(45, 54);
                    expiryDate = rawText.substring(38, 44);
                    birthDate = rawText.substring(30, 36);
                }
                else if (rawText.startsWith("CS")) {
                    securityCSC = rawText.substring(2, 11);
                    expiryDate = rawText.substring(13, 19);
                    birthDate = rawText.substring(21, 27);
                }
                else {
                    securityCSC = rawText.substring(44, 53);
                    expiryDate = rawText.substring(65, 71);
                    birthDate = rawText.substring(57, 63);
                    String nation = rawText.substring(2, 5);
                }

                if (securityCSC != null && !securityCSC.isEmpty() && expiryDate != null && !expiryDate.isEmpty() && birthDate != null && !birthDate.isEmpty()) {
                    BACKey accessKey;
                    try {
                        // BACKey takes document number, birth date and expiry date in that order,
                        // so the first cut part is passed as the document number. A key that
                        // cannot be built, or a task that cannot start, shows the failure sheet.
                        accessKey = new BACKey(securityCSC, birthDate, expiryDate);
                        new PassportReadTask(IsoDep.get(tag), accessKey).execute();
                    } catch (Exception ex) {
                        showFailure();
                    }
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each screen in this flow writes its own value into the shared static currentPage when it
        // starts; this one writes 40.
        SbdConnection.currentPage = 40;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume enables the dispatch that onPause disables. Only the first resume shows the
        // scan sheet. Any open sheet is dismissed first so two never stack.
        if (nfcAdapter != null) {
            // Dispatch is enabled again on every resume because onPause disables it; the null
            // filter array together with techLists matches tags by technology alone.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, techLists);
        }
        if (dialogPending){
            if (scanSheet != null)
            {
                scanSheet.dismiss();
            }

            if (failSheet != null)
            {
                failSheet.dismiss();
            }

            if (dialogPending) {
                scanSheet = new BottomSheetDialog(ScanPassportActivity.this);
                scanSheet.setContentView(R.layout.dialog_scan_passport);
                scanSheet.show();
            }
            dialogPending = false;
        }
    }

    /**
     * Dismisses any open sheet and shows the failure sheet with the localized
     * err_fi_no_token_found text. It runs on the main thread, called from onNewIntent and from
     * onPostExecute.
     */
    public final void showFailure() {
        if (scanSheet != null)
        {
            scanSheet.dismiss();
        }
        if (failSheet != null)
        {
            failSheet.dismiss();
        }

        failSheet = new BottomSheetDialog(this);
        failSheet.setContentView(R.layout.dialog_fail_scan_passport);

        TextView desc = failSheet.findViewById(R.id.lblDescription);

        String localizedConnect = getBaseContext().getString(R.string.err_fi_no_token_found);
        desc.setText(localizedConnect);
        failSheet.show();
    }

    /**
     * Talks to the chip in doInBackground and returns any exception as its result instead of
     * throwing, so onPostExecute on the main thread decides the outcome; null means the chip was
     * read or authenticated.
     */
    public final class PassportReadTask extends AsyncTask<Void, Void, Exception> {

        public final IsoDep isoDep;
        public final BACKeySpec accessKey;

        public PassportReadTask(IsoDep isoDep, BACKey accessKey) {
            this.isoDep = isoDep;
            this.accessKey = accessKey;
        }

        @Override
        public final Exception doInBackground(Void... voids) {
            try {
                // The card service wraps the IsoDep connection. The passport service is opened
                // with the library's normal transceive length and default block size, and the
                // applet is selected before any file read.
                CardService reader = CardService.getInstance(isoDep);
                reader.open();
                PassportService applet = new PassportService(reader, PassportService.NORMAL_MAX_TRANCEIVE_LENGTH, PassportService.DEFAULT_MAX_BLOCKSIZE, false, false);
                applet.open();
                applet.sendSelectApplet(false);
                // test whether the passport is already authenticated by reading a file
                // if exception, authenticate now
                try {
                    // Reading a single byte is enough to tell whether access is already granted;
                    // when the read succeeds, BAC is skipped.
                    applet.getInputStream((short) 286).read();
                }
                catch (Exception ex) {
                    try {
                        applet.doBAC(accessKey);
                    } catch (CardServiceException bacException) {

                        return bacException;
                    } catch (Exception bacException) {

                        return bacException;
                    }

                }
                // Reached when either the test read or BAC succeeded.
                return null;

            } catch (CardServiceException ex) {

                return ex;
            } catch (Exception ex) {

                return ex;
            }
        }

        @Override
        public final void onPostExecute(Exception result) {
            // Any exception shows the failure sheet; otherwise the outcome depends on whether the
            // activity was started for a result.
            if (result != null) {
                showFailure();
            }
            else if (getCallingActivity() != null)
            {
                // When started for a result, RESULT_OK goes back to the caller and no verify
                // request is sent.
                setResult(RESULT_OK, new Intent());
                finish();
            }
            else {
                SbdConnection instance = service;
                try {
                    Gson gson = new Gson();

                    // generate a nonce
                    nonce = new CodeGenerator(new SecureRandom()).generate();
                    // The nonce assigned just above is new for each successful read; it is kept in
                    // the field and goes into this request.
                    VerifyRequest vr = new VerifyRequest();
                    vr.type = "VerifyPassport";
                    // The request carries no session token and no trip, only its type and the
                    // nonce.
                    vr.sessionToken = null;
                    vr.trip = null;

                    vr.nonce = nonce;
                    // The serialized request is sent with -1 and 120 as the first two arguments.
                    // Any exception from building or sending is ignored, which leaves the screen
                    // unchanged.
                    instance.sendMessage(-1, 120, gson.toJson(vr));

                }
                catch (Exception e) {
                    // send errors are ignored
                }
            }
        }
    }
}
