/*
 * Result screen shown after a bag is dropped. onCreate gets ShowResultViewModel and observes its
 * passport, bag and error LiveData, with errors going to showDialogAndUnbind. The no-more-bags
 * button moves on to ShowClaimTagActivity and finishes this screen. onStart records page 120 in
 * SbdConnection.currentPage, and the back button does nothing.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.drarelio.android.R;

import app.model.BagResultResponse;
import app.model.PassportResponse;
import app.model.SbdError;
import dialog.BaseDialogActivity;
import sbd.SbdConnection;

import postbagdrop.ShowResultViewModel;
import postbagdrop.ShowResultViewModelFactory;

public class ShowResultActivity extends BaseDialogActivity {
    public static final int ZERO_CONSTANT = 0;
    /**
     * Kept in a field; ViewModelProvider hands back the same instance for this activity across
     * configuration changes, so all three observers watch one object.
     */
    public ShowResultViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        applyLocale();
        setContentView(R.layout.activity_show_result);
        setupCloseListeners();

        ShowResultViewModelFactory factory = new ShowResultViewModelFactory();
        this.viewModel = new ViewModelProvider(this, factory).get(ShowResultViewModel.class);
        // Passport results arrive as JSON strings; a malformed string makes Gson's fromJson throw,
        // and the catch absorbs it.
        this.viewModel.passportLiveData.observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String msg) {
                try {
                    new Gson().fromJson(msg, PassportResponse.class);
                    // Always throws; the exception is ignored below
                    throw null;
                } catch (Exception ex) {
                    // Ignored
                }
            }
        });
        // Bag results follow the same pattern, parsed into BagResultResponse.
        this.viewModel.bagLiveData.observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String msg) {
                try {
                    new Gson().fromJson(msg, BagResultResponse.class);
                    // Always throws; the exception is ignored below
                    throw null;
                } catch (Exception ex) {
                    // Ignored
                }
            }
        });
        // Errors go through showDialogAndUnbind, with the status from SbdError.count and the text
        // from SbdError.label.
        this.viewModel.errorLiveData.observe(this, new Observer<SbdError>() {
            @Override
            public final void onChanged(SbdError result) {
                String msg = result.label;
                int status = result.count;
                showDialogAndUnbind(status, msg);
            }
        });


        ((LinearLayout) findViewById(R.id.btnAddOneMoreBag)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Always throws a NullPointerException
                throw null;
            }
        });
        ((Button) findViewById(R.id.btnNoMoreBagAndContinue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing ShowClaimTagActivity in this
                // task to the front instead of creating another.
                Intent intent = new Intent(ShowResultActivity.this, ShowClaimTagActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ShowResultActivity.this.startActivity(intent);
                // finish closes this result screen once the claim-tag screen has been started.
                ShowResultActivity.this.finish();
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Page 120 for this screen.
        SbdConnection.currentPage = 120;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onBackPressed() { }


}
