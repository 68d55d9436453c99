/*
 * Screen shown while a bag tag prints. onCreate gets PrintBagTagViewModel, parses each result
 * string into PrintBagTagResponse, and sends each error to showDialogAndUnbind. It then generates
 * a unique code with CodeGenerator over a new SecureRandom. onStart records page 70 in
 * SbdConnection.currentPage, and the back button does nothing.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.drarelio.android.R;

import java.security.SecureRandom;

import app.model.SbdError;
import app.model.PrintBagTagResponse;
import bagdrop.PrintBagTagViewModel;
import bagdrop.PrintBagTagViewModelFactory;
import codes.CodeGenerator;
import dialog.BaseDialogActivity;
import sbd.SbdConnection;

public class PrintBagTagActivity extends BaseDialogActivity {
    public static final int ZERO_CONSTANT = 0;
    public PrintBagTagViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        applyLocale();
        setContentView(R.layout.activity_print_bag_tag);
        setupCloseListeners();

        // ViewModelProvider scoped to this activity reuses one PrintBagTagViewModel across
        // configuration changes.
        this.viewModel = new ViewModelProvider(this, new PrintBagTagViewModelFactory()).get(PrintBagTagViewModel.class);
        // A malformed result string makes fromJson throw, and the catch absorbs that along with
        // anything else in the block.
        this.viewModel.resultLiveData.observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String msg) {
                try {
                    new Gson().fromJson(msg, PrintBagTagResponse.class);
                    // Always throws; the exception is ignored below
                    throw null;
                } catch (Exception ex) {
                    // Ignored
                }
            }
        });
        // Errors use the same dialog path as the other screens: the status comes from SbdError.count
        // and the text from SbdError.label.
        this.viewModel.errorLiveData.observe(this, new Observer<SbdError>() {
            @Override
            public final void onChanged(SbdError result) {
                String msg = result.label;
                int status = result.count;
                showDialogAndUnbind(status, msg);
            }
        });

        try {
            new Gson();
            // A fresh SecureRandom is created for this code; any exception from it is caught by
            // the block below.
            new CodeGenerator(new SecureRandom()).generate();
            // Always throws; the exception is ignored below
            throw null;
        } catch (Exception ex) {
            // Ignored
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Page 70; PrintHeavyTagActivity uses 80 and AttachBagTagActivity uses 90.
        SbdConnection.currentPage = 70;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Empty override: pressing back does nothing here.
     */
    @Override
    public final void onBackPressed() { }

}
