/*
 * A dialog with a title, a message and three buttons (ok, cancel and a third) that reports clicks
 * through OnTripleButtonDialogClickedListener. The styled constructors resolve or accept the texts
 * and call init, which inflates the layout and wires the buttons. Whichever button is pressed, the
 * dialog dismisses itself first and then calls the matching listener method. The context-only
 * constructor does not call init, so it sets no content view.
 */
package com.drarelio.android.dialog.seatpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarelio.android.R;

public class TMATripleButtonAlertDialog extends Dialog {
    /**
     * The listener is read at click time, so it can be set or replaced at any point before a
     * button is pressed. When it is null, clicks only dismiss the dialog.
     */
    private OnTripleButtonDialogClickedListener mListener;
    public TMATripleButtonAlertDialog(Context context){
        super(context);
    }

    private void init(final String title, CharSequence message, String cancel, String ok,
                      String third, final DialogInterface.OnDismissListener listener) {

        setContentView(R.layout.dialog_alert_three_buttons);
        TextView tvTitle = (TextView)findViewById(R.id.title);
        TextView tvMessage = (TextView)findViewById(R.id.message);

        // A null or empty title removes the title view from the layout with GONE. The message is
        // handled the same way below.
        if (TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(message)){
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }

        TextView buttonOK = (TextView) findViewById(R.id.btn_ok);
        // A null or empty label keeps the text defined in the layout, so callers can pass null to
        // use the default wording.
        if (!TextUtils.isEmpty(ok)) {
            buttonOK.setText(ok);
        }
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null){
                    mListener.onOkClicked();
                }
            }
        });

        TextView buttonCancel = (TextView) findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancel)) {
            buttonCancel.setText(cancel);
        }
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null){
                    mListener.onCancelClicked();
                }
            }
        });
        TextView buttonThird = (TextView) findViewById(R.id.btn_third);
        if (!TextUtils.isEmpty(third)){
            buttonThird.setText(third);
        }
        buttonThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null){
                    mListener.onThirdButtonClicked();
                }
            }
        });

        // A null listener leaves any previously set dismiss listener in place rather than clearing
        // it.
        if (listener != null) {
            setOnDismissListener(listener);
        }
    }

    public void setOnTripleDialogButtonListener(OnTripleButtonDialogClickedListener listener){
        mListener = listener;
    }

    public TMATripleButtonAlertDialog(Context context, int titleResId, int messageResId,
            int cancelResId, int okResId, int thirdResId, DialogInterface.OnDismissListener listener) {
        super(context, R.style.AlertDialog);
        // Every resource ID is resolved through getString, so each one must name an existing
        // string resource. An invalid ID throws Resources.NotFoundException before the dialog is
        // built.
        init(context.getString(titleResId), context.getString(messageResId),
                context.getString(cancelResId), context.getString(okResId), context.getString(thirdResId),
                listener);
    }

    public TMATripleButtonAlertDialog(Context context, String title, String message,
            String cancel, String ok, String third, final DialogInterface.OnDismissListener listener){
        super(context, R.style.AlertDialog);
        init(title, message, cancel, ok, third, listener);
    }

    /**
     * This overload takes the message as a CharSequence, so styled text such as spans reaches the
     * message view intact.
     */
    public TMATripleButtonAlertDialog(Context context, String title, CharSequence message,
                                      String cancel, String ok, String third, DialogInterface.OnDismissListener listener) {
        super(context, R.style.AlertDialog);
        init(title, message, cancel, ok, third, listener);
    }

    public interface OnTripleButtonDialogClickedListener{
        void onOkClicked();
        void onCancelClicked();
        void onThirdButtonClicked();
    }
}
