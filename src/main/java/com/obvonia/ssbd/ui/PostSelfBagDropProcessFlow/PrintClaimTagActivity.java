/*
 * Screen for printing a claim tag. onCreate sets up the layout, binds to WebSocketService,
 * subscribes to the claim-tag view model, then sends a request through the SbdConnection held in
 * the inherited service field. onStart records page 140 in the static SbdConnection.currentPage,
 * and the back button has no effect.
 */
package com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.obvonia.ssbd.service.WebSocketService;
import com.drarelio.android.R;

import app.model.ClaimTagResponse;
import codes.CodeGenerator;
import dialog.BaseDialogActivity;
import postbagdrop.ClaimTagViewModel;
import postbagdrop.ClaimTagViewModelFactory;
import sbd.SbdConnection;
import util.AppUtils;

import java.security.SecureRandom;

public class PrintClaimTagActivity extends BaseDialogActivity {
    public static final int ZERO_CONSTANT = 0;
    public ServiceConnection serviceConnection;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        applyLocale();
        setContentView(R.layout.activity_print_claim_tag);
        setupCloseListeners();

        Intent intent = new Intent(this, WebSocketService.class);
        this.serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder){
                // The cast to WebSocketService.LocalBinder works only when the service runs in
                // this same process and returns that binder type.
                WebSocketService service = ((WebSocketService.LocalBinder) iBinder).getService();
            }
            @Override
            public final void onServiceDisconnected(ComponentName componentName){ }
        };
        // BIND_AUTO_CREATE starts WebSocketService if it is not running yet, and keeps it alive
        // while this binding exists.
        bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);

        // ViewModelProvider scoped to this activity returns the same ClaimTagViewModel across
        // configuration changes; the factory is used only the first time.
        ClaimTagViewModel viewModel = new ViewModelProvider(this, new ClaimTagViewModelFactory()).get(ClaimTagViewModel.class);
        // The observer is tied to this activity's lifecycle, so onChanged fires only while the
        // screen is started or resumed.
        viewModel.claimTagLiveData.observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String msg) {
                try {
                    new Gson().fromJson(msg, ClaimTagResponse.class);
                    // Always throws; the exception is ignored below
                    throw null;
                } catch (Exception ex) {
                    // Ignored
                }
            }
        });

        // service is the SbdConnection inherited from BaseDialogActivity; if it is null,
        // sendMessage throws inside the try and the catch swallows it.
        SbdConnection sbdConnection = this.service;
        try {
            Gson gson = new Gson();
            new CodeGenerator(new SecureRandom()).generate();
            AppUtils request = new AppUtils();
            // The message body is the Gson JSON of a new AppUtils object.
            sbdConnection.sendMessage(-1, 120, gson.toJson(request));
        } catch (Exception ex) {
            // Ignored
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // currentPage is static, so whichever flow screen starts last wins; this screen uses 140.
        SbdConnection.currentPage = 140;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onBackPressed() { }

}
