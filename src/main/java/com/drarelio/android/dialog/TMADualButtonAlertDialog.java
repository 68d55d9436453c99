/*
 * Shows a two-button alert built on the dialog_alert_two_buttons layout. init hides an empty title
 * or message view and labels each button only when given non-empty text. It wires each button to
 * dismiss the dialog and then call the matching left or right callback. The callback listener is
 * set after construction and read at click time, so it can be attached any time before a click.
 */
package com.drarelio.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarelio.android.R;

/**
 * Basic alert dialog with 2 buttons
 */
public class TMADualButtonAlertDialog extends Dialog {

    public interface OnDualButtonDialogClickedListener {
        public void onLeftClicked();

        public void onRightClicked();
    }

    private OnDualButtonDialogClickedListener mListener;

    /**
     * Leaves the dialog without layout, texts or handlers, since init is not called.
     */
    public TMADualButtonAlertDialog(Context context) {
        super(context);
    }

    private void init(String title, String message, String buttonLeftText, final String buttonRightText,
            OnDismissListener onDismiss) {
        setContentView(R.layout.dialog_alert_two_buttons);

        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView tvMessage = (TextView) findViewById(R.id.message);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }


        TextView tvBtnRight = (TextView) findViewById(R.id.btn_right);
        // Empty or null text keeps the label defined in the layout; the left button follows the
        // same rule.
        if (!TextUtils.isEmpty(buttonRightText)) {
            tvBtnRight.setText(buttonRightText);
        }
        tvBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onRightClicked();
                }
            }
        });

        TextView tvBtnLeft = (TextView) findViewById(R.id.btn_left);
        if (!TextUtils.isEmpty(buttonLeftText)) {
            tvBtnLeft.setText(buttonLeftText);
        }
        tvBtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onLeftClicked();
                }
            }
        });

        // Only a non-null onDismiss is registered; null leaves the dialog with no dismiss listener
        // from init.
        if (onDismiss != null) {
            setOnDismissListener(onDismiss);
        }
    }

    public void setOnDualDialogButtonListener(OnDualButtonDialogClickedListener listener) {
        this.mListener = listener;
    }

    /**
     * Resolves all four string resources with getString before init, so each id must exist.
     */
    public TMADualButtonAlertDialog(Context context, int titleId, int messageId, int leftBtnLabelId, int rightBtnLabelId,
            OnDismissListener onDismiss) {
        super(context, R.style.AlertDialog);
        init(context.getString(titleId), context.getString(messageId), context.getString(leftBtnLabelId),
                context.getString(rightBtnLabelId), onDismiss);
    }

    /**
     * Null or empty strings hide the title or message and keep the layout's button labels.
     */
    public TMADualButtonAlertDialog(Context context, String title, String message, String leftBtnLabel, String rightBtnLabel,
            OnDismissListener onDismiss) {
        super(context, R.style.AlertDialog);
        init(title, message, leftBtnLabel, rightBtnLabel, onDismiss);
    }
}
