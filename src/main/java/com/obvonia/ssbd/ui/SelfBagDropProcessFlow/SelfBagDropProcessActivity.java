/*
 * Drives the bag weighing screen from a view model. LiveData flags for prepare, weight and height
 * overload call prepareWeighing, showCurrentWeight and checkOverHeight when they are true. Errors
 * go to showDialogAndUnbind, and a consent event replaces this screen with
 * SecurityConsentActivity. The current weight, the over-height flag and the minimum weight all
 * come from the shared service, and checkOverHeight always ends by refreshing the confirm button
 * through updateConfirmButton.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.drarelio.android.R;

import dialog.BaseDialogActivity;

import sbd.SbdConnection;

import viewmodel.SelfBagDropViewModel;
import viewmodel.SelfBagDropViewModelFactory;

public class SelfBagDropProcessActivity extends BaseDialogActivity {
    public static final int DEFAULT_CODE  = 0;
    public SelfBagDropViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        applyLocale();

        setContentView(R.layout.activity_self_bag_drop_process);
        setupCloseListeners();

        // Initialize view model
        viewModel = new ViewModelProvider(this, new SelfBagDropViewModelFactory()).get(SelfBagDropViewModel.class);

        viewModel.prepare.observe(this, prepare -> {
            // A false value is ignored. The same holds for the weight and height flags below.
            if (prepare) {
                prepareWeighing();
            }
        });

        viewModel.weight.observe(this, weight -> {
            if (weight) {
                showCurrentWeight();
            }
        });

        viewModel.heightOverload.observe(this, overHeight -> {
            if (overHeight) {
                checkOverHeight();
            }
        });

        viewModel.error.observe(this, error -> {
            showDialogAndUnbind(error.count, error.label);
        });

        viewModel.consent.observe(this, consent -> {
            // The locale is applied again before the next screen starts.
            applyLocale();
            Intent screen = new Intent(SelfBagDropProcessActivity.this, SecurityConsentActivity.class);
            // REORDER_TO_FRONT brings an existing consent activity forward instead of stacking a
            // new one, and finish then removes this screen from the back stack.
            screen.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(screen);
            SelfBagDropProcessActivity.this.finish();
        });

        // Start weighing process
        prepareWeighing();
    }

    @Override
    public final void onStart(){
        super.onStart();
        SbdConnection.currentPage = 50;
    }

    @Override
    public final void onStop(){
        super.onStop();
    }

    public final void prepareWeighing() {
        // Always fails with a NullPointerException at this point
        throw new NullPointerException();
    }

    public final void showCurrentWeight() {
        applyLocale();
        double weight = service.currentWeight;
        // String.format uses the default locale, so for example 23.46 becomes "23.5", or "23,5" in
        // a locale with a decimal comma, followed by the kg label.
        String weightText = String.format("%.1f", weight) + getBaseContext().getResources().getString(R.string.lbl_cm_kg);
        ((TextView)findViewById(R.id.txtCurrentWeight)).setText(weightText);

        TextView availableWeightText = findViewById(R.id.txtAvailableWeight);
        // Always fails with a NullPointerException at this point
        throw new NullPointerException();
    }

    public final void checkOverHeight() {
        applyLocale();
        if (service.sessionStore.overHeight) {
            String overHeightMsg = getBaseContext().getResources().getString(R.string.err_sbd_over_height);
            showMessageDialog(overHeightMsg);
        }

        // Runs whether or not the bag is over height, so the button always reflects the latest
        // state.
        updateConfirmButton();
    }

    public final void updateConfirmButton() {
        // The confirm button is enabled only in the first branch
        if (!service.sessionStore.overHeight &&
                service.currentWeight >= Double.parseDouble(service.config.weight)) {
            findViewById(R.id.btnConfirm).setEnabled(true);
            findViewById(R.id.btnConfirm).setVisibility(View.VISIBLE);
            findViewById(R.id.btnOverweight).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btnConfirm).setEnabled(false);
            findViewById(R.id.btnConfirm).setVisibility(View.VISIBLE);
            findViewById(R.id.btnOverweight).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBackPressed() {
        // Disabled on process page
    }
}
