/*
 * Sizes the dialog to full width and 78% of the display height from a Runnable posted to the decor
 * view, e.g. a 2000-pixel display gives 1560 pixels.
 */
package com.drarelio.android.dialog;

import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class BaseDialogFragmentEighty extends BaseDialogFragmentFixedSize {

    @Override
    protected void setFixedSize() {
        if (dialog == null) {
            dialog = getDialog();
        }
        dialog.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // The cast truncates: 1999 × 0.78 = 1559.22 becomes 1559.
                int targetHeight = (int) ((getResources().getDisplayMetrics().heightPixels) * 0.78);

                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                if (dialog.getWindow().getDecorView() != null) {
                    layoutParams.height = targetHeight;
                }

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

                dialog.getWindow().setAttributes(layoutParams);
            }
        });
    }
}
