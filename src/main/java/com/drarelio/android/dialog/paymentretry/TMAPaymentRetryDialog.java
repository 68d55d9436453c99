/*
 * A subclass of TMAAlertDialog that adds no behaviour of its own: each constructor passes its
 * arguments unchanged to the matching superclass constructor, and onStart only defers to the
 * parent.
 */
package com.drarelio.android.dialog.paymentretry;

import android.content.Context;
import android.content.DialogInterface;

import com.drarelio.android.dialog.TMAAlertDialog;

public class TMAPaymentRetryDialog extends TMAAlertDialog
{
    public TMAPaymentRetryDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    public TMAPaymentRetryDialog(Context context, int titleResId, int messageResId, DialogInterface.OnDismissListener listener)
    {
        super(context, titleResId, messageResId, listener);
    }

    public TMAPaymentRetryDialog(Context context, String title, String message, DialogInterface.OnDismissListener listener)
    {
        super(context, title, message, listener);
    }

    /**
     * This is the only variant that also forwards a custom button label. The others leave the
     * label to TMAAlertDialog.
     */
    public TMAPaymentRetryDialog(Context context, String title, String message, String buttonLabel, DialogInterface.OnDismissListener listener)
    {
        super(context, title, message, buttonLabel, listener);
    }

}
