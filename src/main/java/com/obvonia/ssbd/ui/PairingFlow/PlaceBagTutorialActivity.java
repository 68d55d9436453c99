/*
 * Shows a bag-placement tutorial image chosen by the session language and, when the user confirms,
 * opens the QR pairing screen and closes itself.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.drarelio.android.R;

import dialog.BaseDialogActivity;
import sbd.SbdConnection;

public class PlaceBagTutorialActivity extends BaseDialogActivity {
    public ImageView tutorialImage;
    public PlaceBagTutorialActivity hostActivity;

    @Override
    public final void onBackPressed() {
        // prevent user return to previous screen when pressing back button
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        context = this;
        applyLocale();

        setContentView(R.layout.activity_place_bag_tutorial);
        setupCloseListeners();

        tutorialImage = (ImageView) findViewById(R.id.img_place_bag_tutorial);

        // Default image, swapped for the variant for "CHS" or "CHT"; any other language keeps the
        // default.
        Drawable resource = this.getResources().getDrawable(R.drawable.place_bag_tutorial);

        SbdConnection instance = service;
        if (instance.language.equals("CHS")) {
            resource = this.getResources().getDrawable(R.drawable.place_bag_tutorial_sc);
        } else if (instance.language.equals("CHT")) {
            resource = this.getResources().getDrawable(R.drawable.place_bag_tutorial_tc);
        }

        tutorialImage.setImageDrawable(resource);

        Button confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, PairingActivity.class);
                // REORDER_TO_FRONT reuses a running pairing screen instead of stacking a new one,
                // and finish keeps the user from returning here.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                hostActivity.startActivity(intent);
                hostActivity.finish();
            }
        });


    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each screen in this flow writes its own value into the shared static currentPage when it
        // starts; this one writes 1.
        SbdConnection.currentPage = 1;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
