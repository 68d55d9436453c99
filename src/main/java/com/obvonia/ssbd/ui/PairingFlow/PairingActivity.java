/*
 * Reads a QR code with the camera, sends its contents through the connection as a ScanQRCode
 * request, and reacts to the view model's answers. The camera starts only once permission is
 * granted, either at once in onCreate or later in onRequestPermissionsResult. onResume and onPause
 * start and stop the camera around visibility. Observer e moves on to face identification when the
 * unit reports success, observer d shows a retry dialog, and observer f shows errors.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.drarelio.android.R;

import java.security.SecureRandom;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import com.google.zxing.Result;

import androidx.core.app.ActivityCompat;
import app.model.PairingResponse;
import androidx.core.content.ContextCompat;
import codes.CodeGenerator;
import dialog.BaseDialogActivity;
import com.obvonia.ssbd.common.model.ScanQRCodeReq;
import sbd.SbdConnection;
import viewmodel.PairingViewModel;
import viewmodel.PairingViewModelFactory;
import viewmodel.RetryCallback;

public class PairingActivity extends BaseDialogActivity implements ZXingScannerView.ResultHandler{

    public ZXingScannerView scannerView;
    public ImageView pairingImage;
    /**
     * Fallback position in service.flights, used when no flight has been chosen by the time
     * pairing succeeds.
     */
    public final static int defaultCode = 0;
    public PairingViewModel pairingViewModel;

    @Override
    public final void onBackPressed() {
        // prevent user return to previous screen when pressing back button
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        applyLocale();

        setContentView(R.layout.activity_pairing);
        setupCloseListeners();

        scannerView = findViewById(R.id.ZXingScannerView_QRCode);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            // Request code 100 is checked again in onRequestPermissionsResult; the scanner is not
            // started until permission arrives there.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        }
        else
        {
            restartScanner();
        }

        pairingViewModel =
                new ViewModelProvider(
                        this,
                        new PairingViewModelFactory()
                ).get(PairingViewModel.class);

        pairingViewModel.d.observe(this, new Observer<String>() {
            @Override
            public void onChanged(final String response) {
                // A response that parses as a PairingResponse leads to the unsuccessful-pairing
                // dialog with a retry callback. A response Gson cannot parse throws, and the
                // scanner is restarted instead.
                try {
                    Gson gson = new Gson();
                    gson.fromJson(response, PairingResponse.class);
                    showDialogThenCall(getBaseContext().getString(R.string.err_pg_pairing_unsuccess), new RetryCallback(PairingActivity.this));
                } catch (Exception ex) {
                    restartScanner();
                }
            }
        });

        pairingViewModel.e.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean response) {
                // False values are ignored. On true, a session not marked failed moves on, first
                // defaulting selectedFlight to element 0 of flights when it is null or empty; a
                // failed session shows the err_pg_sbd_unit_error dialog.
                if (response) {
                    SbdConnection instance = service;
                    if (!instance.sessionStore.failed) {
                        if (instance.selectedFlight == null || instance.selectedFlight.equals(""))
                            instance.selectedFlight = (String) instance.flights.get(defaultCode);
                        Intent intent = new Intent(PairingActivity.this, FaceIdentActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    } else {
                        showConfirmDialog(-1, getBaseContext().getString(R.string.err_pg_sbd_unit_error), "Error from SBD unit");
                    }
                }
            }
        });

        pairingViewModel.f.observe(this, new Observer<app.model.SbdError>() {
            @Override
            public void onChanged(final app.model.SbdError p) {
                showConfirmDialog(p.count, p.label, p.value);
            }
        });

        pairingImage = (ImageView) findViewById(R.id.img_pairing);
        // Default pairing image, replaced by a language-specific one when the session language is
        // "CHS" or "CHT".
        Drawable resource=this.getResources().getDrawable(R.drawable.pairing);

        SbdConnection instance = service;
        if (instance.language.equals("CHS"))
        {
            resource=this.getResources().getDrawable(R.drawable.pairing_sc);
        }
        else if (instance.language.equals("CHT"))
        {
            resource=this.getResources().getDrawable(R.drawable.pairing_tc);
        }

        pairingImage.setImageDrawable(resource);
    }

    @Override
    public final void handleResult(Result rawResult) {
        // Only a result in QR_CODE format is sent; any other format re-arms the scanner to wait
        // for another code. After a successful send the scanner is not restarted here, and the
        // next step comes from the view-model observers.
        if ("QR_CODE".equals(rawResult.getBarcodeFormat().toString())) {
            SbdConnection instance = service;
            try {
                Gson gson = new Gson();
                // A fresh code from CodeGenerator, seeded from SecureRandom, is generated for each
                // scan and sent as the request's unique id.
                String code = new CodeGenerator(new SecureRandom()).generate();
                // The request carries the scanned contents, the session's language and the new code.
                ScanQRCodeReq request = new ScanQRCodeReq();
                request.setFunction("ScanQRCode");
                request.setLang(instance.language);
                request.setQrCode(rawResult.getText());
                request.setUniqueId(code);

                instance.sendMessage(-1, 20, gson.toJson(request));
            } catch (Exception ex) {
                // Any exception while building or sending the request re-arms the scanner so the
                // user can scan again.
                restartScanner();
            }

        }
        else
        {
            restartScanner();
        }
    }


    @Override
    public final void onStart() {
        super.onStart();
        // Each screen in this flow writes its own value into the shared static currentPage when it
        // starts; this one writes 10.
        SbdConnection.currentPage = 10;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code, an empty result array (as when the request is interrupted), or
        // a denial shows the camera-required dialog; only a grant starts the scanner.
        if (requestCode != 100 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
        {
            showConfirmDialog(-1, getBaseContext().getString(R.string.lbl_cm_use_device_with_cam), "No camera");
        }
        else
        {
            restartScanner();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        scannerView.startCamera();
    }

    public final void restartScanner()
    {
        // The handler is set before the camera starts so that decoded codes reach handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
