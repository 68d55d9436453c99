/*
 * Shows a consent screen with two agreement checkboxes and a language-specific consent image. It
 * sends a consent request when the confirm button is pressed and the shared service's bag count
 * and weight difference fit its config. The checkbox listeners feed updateAgreement, which keeps
 * each box's state in the activity's fields and enables the button only while both boxes are set.
 * Errors from the view model, failed sends and weight mismatches go through showDialogAndUnbind,
 * and onStart records this page in SbdConnection.currentPage.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.drarelio.android.R;

import app.model.ConsentResponse;

import codes.CodeGenerator;

import dialog.BaseDialogActivity;

import request.ConsentRequest;

import sbd.SbdConnection;

import java.security.SecureRandom;

import viewmodel.SecurityConsentViewModel;
import viewmodel.SecurityConsentViewModelFactory;

public class SecurityConsentActivity extends BaseDialogActivity {
    /**
     * Passed as the dialog code when sending the consent request throws.
     */
    public static final int DEFAULT_CODE  = 0;
    public SecurityConsentViewModel viewModel;

    public ImageView consentImage;
    public Button confirmButton;

    public boolean agreement1Checked = false; // Store checkbox 1 state
    public boolean agreement2Checked = false;

    // Check if we can toggle confirm button
    public static void updateAgreement(SecurityConsentActivity activity, int id, boolean isChecked) {
        // Any id other than 1 updates the second agreement, so the two listeners below must pass 1
        // and 2.
        if (id == 1) {
            activity.agreement1Checked = isChecked;
        } else {
            activity.agreement2Checked = isChecked;
        }

        // If both agreements are checked, enable confirm button
        if (activity.agreement1Checked && activity.agreement2Checked) {
            activity.confirmButton.setEnabled(true);
        } else {
            activity.confirmButton.setEnabled(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before applyLocale and before the layout is inflated.
        context = this;
        applyLocale();

        setContentView(R.layout.activity_security_consent);
        setupCloseListeners();

        // Initialize view model
        viewModel = new ViewModelProvider(this, new SecurityConsentViewModelFactory()).get(SecurityConsentViewModel.class);

        viewModel.response.observe(this, responseString -> {
            try {
                ConsentResponse response = new Gson().fromJson(responseString, ConsentResponse.class);
                // Always fails here and ends in the catch below
                throw new NullPointerException();

            } catch (Exception ex){
                System.out.println(ex.toString());
            }
        });

        viewModel.error.observe(this, error -> {
            // The error's count is passed on as the dialog code and its label as the message.
            showDialogAndUnbind(error.count, error.label);
        });

        // Setup confirm button
        confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(v->{
            // Continue only when the bag count matches the configuration
            if (Integer.parseInt(service.config.expectedBags) == service.bagCount) {
                // The weight difference must stay within the configured tolerance
                if (!(service.weightDifference < 0.0 - Double.parseDouble(service.config.weightTolerance))
                        && !(service.weightDifference > Double.parseDouble(service.config.weightTolerance) + 0.0)) {
                    try {
                        Gson gson = new Gson();
                        new CodeGenerator(new SecureRandom()).generate();
                        // Any exception from building the JSON or from sendMessage is caught
                        // below.
                        service.sendMessage(-1, 120, gson.toJson(new ConsentRequest()));

                    } catch (Exception ex){
                        // Failures are printed and shown in a dialog.
                        System.out.println(ex.toString());
                        showDialogAndUnbind(DEFAULT_CODE, getBaseContext().getString(R.string.err_cm_cannot_contact_server));
                    }
                } else {
                    showDialogAndUnbind(-5004, getBaseContext().getString(R.string.err_cm_weight_diff));
                }
            }
        });
        // The button starts disabled, so it is enabled only after both checkboxes report checked
        // through updateAgreement.
        confirmButton.setEnabled(false);

        // Checkbox 1 listener
        CheckBox checkbox1 = findViewById(R.id.btnAgreementCheckBox1);
        checkbox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateAgreement(this,1,isChecked);
        });

        // Checkbox 2 listener
        CheckBox checkbox2 = findViewById(R.id.btnAgreementCheckBox2);
        checkbox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateAgreement(this,2,isChecked);
        });

        consentImage = findViewById(R.id.img_security_consent);
        // The default image is used for every language except "CHT" and "CHS".
        Drawable consentDrawable = getResources().getDrawable(R.drawable.security_consent);

        // Check the language setting
        if (service.language.equals("CHT")) {
            consentDrawable = getResources().getDrawable(R.drawable.security_consent_tc);
        } else if (service.language.equals("CHS")) {
            consentDrawable = getResources().getDrawable(R.drawable.security_consent_sc);
        }
        consentImage.setImageDrawable(consentDrawable);
    }

    @Override
    public final void onStart(){
        super.onStart();
        // Set on every start, including a return to this screen.
        SbdConnection.currentPage = 60;
    }

    @Override
    public final void onStop(){
        super.onStop();
    }

    /**
     * super is not called, so Back does nothing here.
     */
    @Override
    public final void onBackPressed() {
        // Disabled on consent page
    }
}
