package com.drarelio.android.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drarelio.android.R;

import logging.AppLogger;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Dialog dialog;

    /**
     * Only dismisses while showing and while the activity is alive. Any exception from dismiss is
     * logged rather than thrown.
     */
    public void dismissDialogFragment() {
        if ((getDialog() != null) && getDialog().isShowing() &&getActivity() != null
                && !getActivity().isFinishing()) {
            try {
                dismiss();
            } catch (Exception e) {
                AppLogger.logError(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog);
    }

    /**
     * Process for clicking on Done Button in the dialog after click listener validation
     *
     * <pre>
     * Could be override in each dialog fragment.
     * Default operation: dismiss dialog.
     * </pre>
     */
    protected void onDoneButtonClick() {
        dismissDialogFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cached here so subclasses and setFixedSize can use it. BaseDialogFragmentFixedSize
        // relies on it being set before its own onStart check.
        dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Title and done button are wired only when the layout has dialog_titlebar. Such layouts
        // must also contain dialog_btn_done and dialog_title.
        if ((getView() != null) && (getView().findViewById(R.id.dialog_titlebar) != null)) {
            setTitle();
            ((TextView) getView().findViewById(R.id.dialog_btn_done)).setOnClickListener(
                    doneButton -> onDoneButtonClick());
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Adjust dialog fragment's layout: full width and the decor view's height
     */
    protected void setFixedSize() {
        if (dialog == null) {
            dialog = getDialog();
        }

        if (dialog != null) {
            // Posted so it runs after layout; before that, the decor view's height is still 0.
            dialog.getWindow().getDecorView().post(new Runnable() {

                @Override
                public void run() {
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    View mDecorView = dialog.getWindow().getDecorView();
                    if (mDecorView != null) {
                        layoutParams.height = mDecorView.getHeight();
                    }

                    // Full width; the height stays at the decor view's laid-out height.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(layoutParams);
                }
            });
        }
    }

    /**
     * Give the title text, will be used in setTitle() method
     */
    protected abstract String getTitleText();

    /**
     * Sub class could override this function for differences. This is the title bar part anyway.
     */
    public void setTitle() {
        if ((getView() != null) && (getView().findViewById(R.id.dialog_titlebar) != null)) {
            ((TextView) getView().findViewById(R.id.dialog_title)).setText(getTitleText());
        }
    }
}
