/*
 * Shows a modal loading dialog. The constructor inflates the progress layout and keeps the spinner
 * view, and show() starts an endlessly repeating animation on that view before the dialog appears.
 */
package com.drarelio.android.dialog.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.drarelio.android.R;

public class BookingProgressDialog extends Dialog {


    View outer;

    public BookingProgressDialog(Context context) {
        super(context, R.style.progressDialog);
        setContentView(R.layout.dialog_progress);
        // Taps outside the dialog do not dismiss it, so the spinner stays up until code dismisses
        // it.
        setCanceledOnTouchOutside(false);
        outer = findViewById(R.id.spinner_outer);
    }

    @Override
    public void show() {
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_animation);
        // INFINITE overrides any repeat count in the animation resource, so the spinner keeps
        // turning for as long as the dialog is shown.
        loadAnimation.setRepeatCount(Animation.INFINITE);
        outer.startAnimation(loadAnimation);
        super.show();
    }
}
