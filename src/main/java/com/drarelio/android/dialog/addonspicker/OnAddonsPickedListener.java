/*
 * Notified once addons have been picked; the call carries no data.
 */
package com.drarelio.android.dialog.addonspicker;

public interface OnAddonsPickedListener {
    void onAddonsPicked();
}
