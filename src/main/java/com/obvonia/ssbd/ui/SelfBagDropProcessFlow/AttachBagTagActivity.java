/*
 * Screen that shows three pictures on attaching the bag tag, then asks for confirmation before
 * scanning. onCreate picks the picture set from the SbdConnection language and forwards view-model
 * errors to showDialogAndUnbind. Any value on nextLiveData opens ScanBagTagActivity and finishes
 * this screen. The scan button opens a yes/no AlertDialog guarded by the inherited dialogShown
 * flag. Yes runs ConfirmBagTagCallback through CallableClickListener, and no uses
 * ResetFlagListener. onStart records page 90.
 */
package com.obvonia.ssbd.ui.SelfBagDropProcessFlow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drarelio.android.R;

import app.model.SbdError;
import bagdrop.AttachBagTagViewModel;
import bagdrop.AttachBagTagViewModelFactory;
import bagdrop.ConfirmBagTagCallback;
import dialog.BaseDialogActivity;
import dialog.CallableClickListener;
import dialog.ResetFlagListener;
import sbd.SbdConnection;

public class AttachBagTagActivity extends BaseDialogActivity {
    public static final int ZERO_CONSTANT = 0;
    public AttachBagTagViewModel viewModel;
    /**
     * The three image views are filled once in onCreate with the drawables chosen for the current
     * language.
     */
    public ImageView tagImage1;
    public ImageView tagImage2;
    public ImageView tagImage3;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        applyLocale();
        setContentView(R.layout.activity_attach_bag_tag);
        setupCloseListeners();

        this.viewModel = new ViewModelProvider(this, new AttachBagTagViewModelFactory()).get(AttachBagTagViewModel.class);
        this.viewModel.errorLiveData.observe(this, new Observer<SbdError>() {
            @Override
            public final void onChanged(SbdError result) {
                String msg = result.label;
                int status = result.count;
                showDialogAndUnbind(status, msg);
            }
        });
        // Any value on nextLiveData, whatever the string, moves on to the scan screen.
        this.viewModel.nextLiveData.observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String str) {
                Intent intent = new Intent(AttachBagTagActivity.this, ScanBagTagActivity.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT reuses an existing ScanBagTagActivity in the task
                // if there is one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                AttachBagTagActivity.this.startActivity(intent);
                // finish ends this screen after the scan screen has been started.
                AttachBagTagActivity.this.finish();
            }
        });


        this.tagImage1 = (ImageView) findViewById(R.id.img_attach_bag_tag_1);

        this.tagImage2 = (ImageView) findViewById(R.id.img_attach_bag_tag_2);

        this.tagImage3 = (ImageView) findViewById(R.id.img_attach_bag_tag_3);

        // The default pictures load first and are replaced only for the exact codes CHT and CHS;
        // any other value, such as "EN", keeps the defaults.
        Drawable img1 = this.getResources().getDrawable(R.drawable.attach_bag_tag1);
        Drawable img2 = this.getResources().getDrawable(R.drawable.attach_bag_tag2);
        Drawable img3 = this.getResources().getDrawable(R.drawable.attach_bag_tag3);
        SbdConnection sbdConnection = this.service;
        // The comparison is exact and case-sensitive, so "cht" falls through to the default set.
        if (sbdConnection.language.equals("CHT")) {
            img1 = this.getResources().getDrawable(R.drawable.attach_bag_tag1_tc);
            img2 = this.getResources().getDrawable(R.drawable.attach_bag_tag2_tc);
            img3 = this.getResources().getDrawable(R.drawable.attach_bag_tag3_tc);
        } else if(sbdConnection.language.equals("CHS")){
            img1 = this.getResources().getDrawable(R.drawable.attach_bag_tag1_sc);
            img2 = this.getResources().getDrawable(R.drawable.attach_bag_tag2_sc);
            img3 = this.getResources().getDrawable(R.drawable.attach_bag_tag3_sc);
        }
        this.tagImage1.setImageDrawable(img1);
        this.tagImage2.setImageDrawable(img2);
        this.tagImage3.setImageDrawable(img3);

        ((Button) findViewById(R.id.btnScanBagTag)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AttachBagTagActivity activity = AttachBagTagActivity.this;
                // The locale is applied before the dialog strings are read from the base context,
                // and again before the builder is created.
                activity.applyLocale();
                String message = activity.getBaseContext().getString(R.string.lbl_ab_confirm_go);
                String yesText = activity.getBaseContext().getString(R.string.btn_ab_yes);
                String noText = activity.getBaseContext().getString(R.string.btn_ab_no);
                ConfirmBagTagCallback callback = new ConfirmBagTagCallback(activity);
                // Only one confirmation dialog at a time
                if (!activity.dialogShown) {
                    // Set before the dialog is built, so a second tap while it is open skips this
                    // block; the flag stays set until something outside this listener clears it.
                    activity.dialogShown = true;
                    activity.applyLocale();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                    builder.setMessage(message);
                    builder.setTitle(activity.getResources().getString(R.string.btn_cm_confirm));
                    // Not cancelable, so tapping outside or pressing back does not dismiss it; one
                    // of the two buttons must be chosen.
                    builder.setCancelable(false);
                    builder.setPositiveButton(yesText, new CallableClickListener(activity, callback));
                    builder.setNegativeButton(noText, new ResetFlagListener(activity));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // -1 and -2 are AlertDialog's positive and negative button ids; getButton
                    // returns the buttons only after show, which is why this follows
                    // dialog.show().
                    View positiveButton = dialog.getButton(-1);
                    View negativeButton = dialog.getButton(-2);
                    // Let both buttons share the dialog width equally
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
                    // Both buttons get the same LayoutParams object with weight 100, so their
                    // weights are equal; only the ratio between them matters.
                    layoutParams.weight = 100.0F;
                    positiveButton.setLayoutParams(layoutParams);
                    negativeButton.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Page 90 for this screen.
        SbdConnection.currentPage = 90;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onBackPressed() { }

}
