/*
 * Camera screen that reads the bag tag barcode and checks it against SbdConnection.lastError. The
 * scanner starts once camera permission is granted; the camera stops in onPause and restarts in
 * onResume, and each decoded result arrives in handleResult. A matching CODE_128 or ITF code with
 * progress inside the allowed weight difference sends a GetSessionStatus request. A mismatch shows
 * a retry dialog up to config.bm7Times times, then an error dialog that unbinds. When nextLiveData
 * emits, the screen moves to BagManipulationActivity.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.obvonia.ssbd.ui.BagManipulationFlow.BagManipulationActivity;
import com.drarelio.android.R;

import java.security.SecureRandom;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import app.model.SbdError;
import bagdrop.ScanBagTagViewModel;
import bagdrop.ScanBagTagViewModelFactory;
import bagdrop.ScanRetryCallable;
import codes.CodeGenerator;
import dialog.BaseDialogActivity;
import request.SessionStatusRequest;
import sbd.SbdConnection;

public class ScanBagTagActivity extends BaseDialogActivity implements ZXingScannerView.ResultHandler {
    public static final int CAMERA_RESULT_INDEX = 0;
    public ScanBagTagViewModel viewModel;
    public ZXingScannerView scannerView;
    public ImageView scanImage;
    /**
     * Mismatched scans so far on this screen; reset at the end of onCreate and compared with
     * config.bm7Times in handleResult.
     */
    public int mismatchCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.applyLocale();
        this.setContentView(R.layout.activity_scan_bag_tag);
        this.setupCloseListeners();

        this.scannerView = findViewById(R.id.ZXingScannerView_QRCode);
        // Without the camera permission, the scanner starts only from
        // onRequestPermissionsResult after a grant. If the permission is denied, the scanner never
        // starts.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            // Request code 100 is the one checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 100);
        } else {
            this.startScanner();
        }

        this.viewModel = new ViewModelProvider(this, new ScanBagTagViewModelFactory()).get(ScanBagTagViewModel.class);
        this.viewModel.errorLiveData.observe(this, new Observer<SbdError>() {
            @Override
            public final void onChanged(SbdError result) {
                String msg = result.label;
                int status = result.count;
                showDialogAndUnbind(status, msg);
            }
        });
        this.viewModel.nextLiveData.observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String str) {
                Intent intent = new Intent(ScanBagTagActivity.this, BagManipulationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ScanBagTagActivity.this.startActivity(intent);
                ScanBagTagActivity.this.finish();
            }
        });

        this.scanImage = (ImageView) findViewById(R.id.img_scan_mobile);
        // The default picture is replaced only for the exact codes CHT and CHS.
        Drawable img = this.getResources().getDrawable(R.drawable.scan_bag_tag);
        SbdConnection sbdConnection = this.service;
        if (sbdConnection.language.equals("CHT")) {
            img = this.getResources().getDrawable(R.drawable.scan_bag_tag_tc);
        } else if(sbdConnection.language.equals("CHS")){
            img = this.getResources().getDrawable(R.drawable.scan_bag_tag_sc);
        }
        this.scanImage.setImageDrawable(img);
        this.mismatchCount = 0;
    }

    @Override
    public final void onStart() {
        super.onStart();
        SbdConnection.currentPage = 100;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Releases the camera while the screen is not in the foreground.
        this.scannerView.stopCamera();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reopens the camera each time the screen returns to the foreground.
        this.scannerView.startCamera();
    }

    @Override
    public final void onBackPressed() { }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length is checked before reading index 0, because grantResults is empty when the
        // permission request is interrupted.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[CAMERA_RESULT_INDEX] == PackageManager.PERMISSION_GRANTED) {
            this.startScanner();
        }
    }

    /**
     * Sets this activity as the result handler and then starts the camera; handleResult calls this
     * again on each path that should keep scanning.
     */
    public final void startScanner() {
        this.scannerView.setResultHandler(this);
        this.scannerView.startCamera();
    }

    @Override
    public final void handleResult(Result result) {
        SbdConnection sbdConnection = this.service;
        // Only CODE_128 and ITF barcodes are checked; any other format, such as a QR code, just
        // restarts the scanner.
        if ("CODE_128".equals(result.getBarcodeFormat().toString()) || "ITF".equals(result.getBarcodeFormat().toString())) {
            String code = result.getText();
            try {
                System.out.print(code);
                // The scanned text must equal lastError exactly.
                if (sbdConnection.lastError.equals(code)) {
                    // A progress value in the closed range from minus to plus the configured
                    // difference passes. For example, with a setting of 2, both 1.5 and -2.0 pass,
                    // while 2.5 shows error -5004.
                    if (sbdConnection.progress < 0.0d - Double.parseDouble(sbdConnection.config.expectedWeightDifferenceBagCheckIn) || sbdConnection.progress > 0.0d + Double.parseDouble(sbdConnection.config.expectedWeightDifferenceBagCheckIn)) {
                        showDialogAndUnbind(-5004, this.getBaseContext().getString(R.string.err_cm_weight_diff));
                        return;
                    }
                    try {
                        Gson gson = new Gson();
                        // A new unique code becomes the request's code field.
                        String messageCode = new CodeGenerator(new SecureRandom()).generate();
                        SessionStatusRequest msg = new SessionStatusRequest(2);
                        msg.action = "GetSessionStatus";
                        msg.data = null;
                        msg.reason = null;
                        msg.code = messageCode;
                        // Failures while building or sending the status request are caught by this
                        // inner block, which restarts the scanner.
                        sbdConnection.sendMessage(-1, 120, gson.toJson(msg));
                    } catch (Exception ex) {
                        this.startScanner();
                    }
                } else if (this.mismatchCount < Integer.parseInt(sbdConnection.config.bm7Times)) {
                    this.showDialogThenCall(this.getBaseContext().getString(R.string.err_sb_scan_bag_tag_not_match_retry), new ScanRetryCallable(this));
                    this.mismatchCount++;
                } else {
                    // A status of -1 goes through the same dialog-and-unbind exit that view-model
                    // errors use.
                    this.showDialogAndUnbind(-1, this.getBaseContext().getString(R.string.err_sb_scan_bag_tag_not_match));
                }
            } catch (Exception ex) {
                // Any exception from parsing or comparing, such as a null lastError, restarts the
                // scanner so scanning continues.
                this.startScanner();
            }
        } else {
            this.startScanner();
        }
    }
}
