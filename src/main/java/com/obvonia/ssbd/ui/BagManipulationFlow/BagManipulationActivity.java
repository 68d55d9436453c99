/*
 * Shows a countdown, then plays a bag animation and asks the server, through the shared service,
 * to start the belt with a BeltAction START message that carries a fresh random token. A
 * ScanViewModel is created and its four text LiveData are observed. SbdError values on
 * passengerInfo open an error dialog through showDialogAndUnbind. The countdown length comes from
 * configManager.countDownNum, which is both shown as text and parsed as an int, so it must be a
 * decimal string.
 */
package com.obvonia.ssbd.ui.BagManipulationFlow;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.drarelio.android.R;

import java.security.SecureRandom;

import message.ActionMessage;

import app.model.BagManipulationResponse;
import app.model.PassportResponse;
import app.model.ResultResponse;
import app.model.SbdError;

import codes.CodeGenerator;

import app.viewmodel.ScanViewModel;
import app.viewmodel.ScanViewModelFactory;

import dialog.BaseDialogActivity;

import sbd.SbdConnection;

public class BagManipulationActivity extends BaseDialogActivity {

    public ScanViewModel viewModel;

    public TextView countDownView;
    public LottieAnimationView bagAnimation;

    public int remainingSeconds = 3;
    public String sessionToken = "";


    /**
     * Left empty, so the back button does nothing during the countdown or the belt start.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set instance to static variable
        context = this;
        // Set locale
        applyLocale();
        // Set content view
        setContentView(R.layout.activity_bag_manipulation);

        // Bag animation layout
        bagAnimation = findViewById(R.id.img_bag_manipulation);

        // The close layout is hidden, so this screen offers no close control either.
        findViewById(R.id.layout_close).setVisibility(View.GONE);

        // View model initialization
        ScanViewModelFactory factory = new ScanViewModelFactory();
        // The factory builds the view model, and ViewModelProvider keeps it tied to this activity.
        viewModel = new ViewModelProvider(this, factory).get(ScanViewModel.class);

        // Observe response.
        final Observer<String> primaryTextObserver = new Observer<String>() {
            @Override
            public void onChanged(final String t) {
                try {
                    BagManipulationResponse o = new Gson().fromJson(t, BagManipulationResponse.class);
                } catch (Exception ignored) {}
            }
        };
        viewModel.primaryText.observe(this, primaryTextObserver);

        final Observer<String> tertiaryTextObserver = new Observer<String>() {
            @Override
            public void onChanged(final String t) {
                try {
                    BagManipulationResponse r = new Gson().fromJson(t, BagManipulationResponse.class);
                } catch (Exception ignored) {}
            }
        };
        viewModel.tertiaryText.observe(this, tertiaryTextObserver);

        final Observer<String> secondaryTextObserver = new Observer<String>() {
            @Override
            public void onChanged(final String t) {
                try {
                    ResultResponse o = new Gson().fromJson(t, ResultResponse.class);
                } catch (Exception ignored) {}
            }
        };
        viewModel.secondaryText.observe(this, secondaryTextObserver);

        final Observer<String> quaternaryTextObserver = new Observer<String>() {
            @Override
            public void onChanged(final String t) {
                try {
                    PassportResponse o = new Gson().fromJson(t, PassportResponse.class);
                } catch (Exception ignored) {}
            }
        };
        viewModel.quaternaryText.observe(this, quaternaryTextObserver);

        // Show modal dialog alert
        final Observer<SbdError> errorMessage = new Observer<SbdError>() {
            @Override
            public void onChanged(final SbdError p) {
                // The error's label is passed as the dialog's text argument and its count as the
                // code.
                String idx = p.label;
                int code = p.count;
                showDialogAndUnbind(code, idx);
            }
        };
        viewModel.passengerInfo.observe(this, errorMessage);

        // Remove session token
        sessionToken = "";
        // CountdownTimer Section
        countDownView = findViewById(R.id.txt_countDown);
        // The raw config string is shown until the first tick replaces it.
        countDownView.setText(service.configManager.countDownNum);

        // Start Timer
        remainingSeconds = Integer.parseInt(service.configManager.countDownNum);
        // With countDownNum "3" the timer runs 3500 ms with 1000 ms ticks. Each tick shows
        // remainingSeconds and then lowers it, so the view reads 3, 2, 1. The extra 500 ms leaves
        // room for the last tick before onFinish.
        new CountDownTimer(remainingSeconds * 1000L + 500L, 1000L) {
            public void onTick(long millisUntilFinished) {
                // The guard keeps zero or a negative count off the screen if a tick arrives after
                // the count has run out.
                if (remainingSeconds > 0) {
                    countDownView.setText(String.valueOf(remainingSeconds));
                }
                // Decrease 1 seconds
                remainingSeconds -= 1;

            }
            public void onFinish() {
                // The number is hidden and the animation starts before the request is built, so
                // the animation plays even if sending fails. Any exception while building or
                // sending is swallowed.
                countDownView.setVisibility(View.GONE);
                bagAnimation.playAnimation();
                try {
                    Gson g = new Gson();
                    // Generate random token
                    sessionToken = new CodeGenerator(new SecureRandom()).generate();
                    ActionMessage data = new ActionMessage();
                    // The belt command is the type "BeltAction" plus the command "START", with no
                    // data or extra.
                    data.type = "BeltAction";
                    data.data = null;
                    data.extra = null;
                    data.command = "START";
                    data.token = sessionToken;
                    // Gson's default settings leave the null data and extra fields out of the
                    // JSON.
                    String strRequest = g.toJson(data);
                    // Request to start the belt
                    service.sendMessage(30, 120, strRequest);
                } catch (Exception ignored) {}
            }
        }.start(); //the timer

    }

    @Override
    public void onStart() {
        super.onStart();

        // Publishes this screen's page number in the static SbdConnection.currentPage.
        SbdConnection.currentPage = 110;

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
