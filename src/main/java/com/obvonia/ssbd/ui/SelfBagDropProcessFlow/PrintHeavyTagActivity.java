/*
 * Screen that prints a heavy-bag tag when the bag reaches the configured weight limit. onCreate
 * sets up the result and error observers, then compares SbdConnection.progress with
 * config.expectedWeightBagCheckIn. Below the limit, it jumps to AttachBagTagActivity and finishes.
 * Otherwise, it sends a PrintHeavyTag JSON request with a fresh unique id. onStart records page
 * 80.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.obvonia.ssbd.common.model.PrintHeavyTagReq;
import com.google.gson.Gson;
import com.drarelio.android.R;

import java.security.SecureRandom;

import app.model.SbdError;
import app.model.PrintHeavyTagResponse;
import bagdrop.PrintHeavyTagViewModel;
import bagdrop.PrintHeavyTagViewModelFactory;
import codes.CodeGenerator;
import dialog.BaseDialogActivity;
import sbd.SbdConnection;

public class PrintHeavyTagActivity extends BaseDialogActivity {
    public static final int ZERO_CONSTANT = 0;
    public PrintHeavyTagViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        applyLocale();
        setContentView(R.layout.activity_print_heavy_tag);
        setupCloseListeners();

        this.viewModel = new ViewModelProvider(this, new PrintHeavyTagViewModelFactory()).get(PrintHeavyTagViewModel.class);
        this.viewModel.resultLiveData.observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String msg) {
                try {
                    new Gson().fromJson(msg, PrintHeavyTagResponse.class);
                    // Always throws; the exception is ignored below
                    throw null;
                } catch (Exception ex) {
                    // Ignored
                }
            }
        });
        this.viewModel.errorLiveData.observe(this, new Observer<SbdError>() {
            @Override
            public final void onChanged(SbdError result) {
                String msg = result.label;
                int status = result.count;
                showDialogAndUnbind(status, msg);
            }
        });

        SbdConnection sbdConnection = this.service;
        try {
            // Bags below the heavy weight limit skip the heavy tag
            if (!(sbdConnection.progress >= Double.parseDouble(sbdConnection.config.expectedWeightBagCheckIn))) {
                Intent intent = new Intent(this, AttachBagTagActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                // return skips building the request, since this screen is already finishing.
                return;
            }
            Gson gson = new Gson();
            String code = new CodeGenerator(new SecureRandom()).generate();
            PrintHeavyTagReq msg = new PrintHeavyTagReq();
            msg.setFunction("PrintHeavyTag");
            // Session id and counter are set to null; Gson leaves null fields out of its JSON by
            // default.
            msg.setSessionId(null);
            msg.setBCBP(sbdConnection.userId);
            msg.setCounter(null);
            // LPN carries lastError, the same value that ScanBagTagActivity later compares with
            // the scanned barcode text.
            msg.setLPN(sbdConnection.lastError);
            msg.setUniqueId(code);
            // Both leading arguments are -1 here, while the claim-tag and session-status requests
            // pass -1 and 120.
            sbdConnection.sendMessage(-1, -1, gson.toJson(msg));
        } catch (Exception ex) {
            // Ignored
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Page 80 for this screen.
        SbdConnection.currentPage = 80;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onBackPressed() { }

}
