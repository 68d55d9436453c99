/*
 * Sizes the dialog to full width and exactly the display height in pixels, set from a Runnable
 * posted to the decor view.
 */
package com.drarelio.android.dialog;

import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Derived from dialog fragment. Sized to the full screen height.
 */
public abstract class BaseDialogFragmentFullScreen extends BaseDialogFragmentFixedSize {

    @Override
    protected void setFixedSize() {
    // Falls back to getDialog when the field is still empty; the post below needs a dialog, which
    // the FixedSize onStart checks before calling.
    if (dialog == null) {
      dialog = getDialog();
    }
    dialog.getWindow().getDecorView().post(new Runnable() {
      @Override
      public void run() {
        int targetHeight = (getResources().getDisplayMetrics().heightPixels);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        if (dialog.getWindow().getDecorView() != null) {
          layoutParams.height = targetHeight;
        }

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(layoutParams);      }
    });
  }
}
