/*
 * Adds a sizing step to dialog start, plus a helper that shows a dialog fragment under one shared
 * tag.
 */
package com.drarelio.android.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragmentFixedSize extends BaseDialogFragment {

    /**
     * Show the dialog fragment
     *
     * @param fragmentManager Can not be null
     * @param dialogFragment  Can not be null
     */
    protected static void showBookingDialogFragment(FragmentManager fragmentManager, Fragment dialogFragment) {
        // Removing any fragment already under the tag in the same transaction means this helper
        // keeps at most one such dialog added; commitAllowingStateLoss lets the commit go through
        // even after state is saved.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("tma.dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(dialogFragment, "tma.dialog");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The base onStart has just copied getDialog into this field, and sizing is skipped when
        // there is no dialog.
        if (dialog != null) {
            setFixedSize();
        }
    }
}
