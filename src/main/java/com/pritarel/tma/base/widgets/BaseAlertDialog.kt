/*
 * Builds and immediately shows AlertDialogs themed by wrapping the caller's context in
 * ContextThemeWrapper with the given style. Text dialogs take their title and message as strings
 * or resource ids and are non-cancelable, so only a button closes them. Custom-view dialogs
 * inflate a layout and wire their own buttons by view id. The last two helpers give a button click
 * the same notify-then-dismiss handling as the one-button dialog.
 */
package com.pritarel.tma.base.widgets

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.view.ContextThemeWrapper

/**
 * Static builders for AlertDialogs styled through ContextThemeWrapper(context, style).
 */
class BaseAlertDialog {

    companion object {

        /**
         * The supplied listener handles OK, and AlertDialog closes itself after a button press.
         * Cancel only dismisses, without notifying the caller.
         */
        fun showConfirmDialog(
            context: Context,
            title: String,
            message: String,
            style: Int,
            onOkClickListener: DialogInterface.OnClickListener
        ) {
            AlertDialog.Builder(ContextThemeWrapper(context, style))
                .apply {
                    setMessage(message)
                    setTitle(title)
                    setCancelable(false)

                    setPositiveButton(context.getString(android.R.string.ok), onOkClickListener)
                    setNegativeButton(context.getString(android.R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
                .create()
                .show()
        }

        /**
         * No buttons are added and cancelability stays at the builder default, so cancelling, e.g.
         * with back, is the only way to close it.
         */
        fun showCustomViewDialog(context: Context, customViewResId: Int, style: Int) {

            AlertDialog.Builder(ContextThemeWrapper(context, style))
                .apply {
                    // Inflating with a null root discards the layout root's layout_ attributes;
                    // the dialog supplies its own container.
                    setView(LayoutInflater.from(context).inflate(customViewResId, null, false))
                }
                .create()
                .show()
        }

        /**
         * buttonResId must name a view inside the inflated layout, or findViewById returns null
         * and setOnClickListener throws.
         */
        fun showCustomViewDialogOneButton(
            context: Context, customViewResId: Int, style: Int,
            buttonResId: Int, onButtonClickListener: View.OnClickListener? = null
        ) {

            val customView = LayoutInflater.from(context).inflate(customViewResId, null, false)

            val dialogBuilder = AlertDialog.Builder(ContextThemeWrapper(context, style))
                .apply {
                    setView(customView)
                }

            // Declared before assignment so the click lambda below can refer to the dialog.
            // create() runs before any click can occur, so the reference is set whenever it is
            // read.
            lateinit var dialog: AlertDialog
            dialog = dialogBuilder.create()

            customView.findViewById<View>(buttonResId)
                .setOnClickListener {
                    // The listener runs before the dismissal, whereas the two-button variant
                    // dismisses first.
                    onButtonClickListener?.onClick(it)
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }

            dialog.show()
        }

        fun showOkDialog(context: Context, title: String, message: String, style: Int) {
            AlertDialog.Builder(ContextThemeWrapper(context, style))
                .apply {
                    setMessage(message)
                    setTitle(title)
                    setCancelable(false)

                    setPositiveButton(context.getString(android.R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
                .create()
                .show()
        }

        /**
         * Both button ids must exist in the inflated layout. isCancelable controls cancelling by
         * back and defaults to true.
         */
        fun showCustomViewDialogTwoButton(
            context: Context, customViewResId: Int, style: Int,
            buttonResId: Int, buttonTwoResId: Int,
            onButtonClickListener: View.OnClickListener? = null,
            onButtonTwoClickListener: View.OnClickListener? = null, isCancelable: Boolean = true
        ) {

            val customView = LayoutInflater.from(context).inflate(customViewResId, null, false)

            val dialog = AlertDialog.Builder(ContextThemeWrapper(context, style))
                .apply {
                    setView(customView)
                    setCancelable(isCancelable)
                }
                .create()

            customView.findViewById<View>(buttonResId)
                .setOnClickListener {
                    // The dialog is asked to close before the listener runs, so a listener that
                    // opens another dialog does so after this one is dismissed.
                    dialog.dismiss()
                    onButtonClickListener?.onClick(it)
                }

            customView.findViewById<View>(buttonTwoResId)
                .setOnClickListener {
                    dialog.dismiss()
                    onButtonTwoClickListener?.onClick(it)
                }

            if (!dialog.isShowing) {
                dialog.show()
            }
        }

        /**
         * Unlike the other showOkDialog overloads, the button label comes from okText and the
         * caller's listener handles the press.
         */
        fun showOkDialog(
            context: Context, title: String, message: String,
            okText: String, style: Int,
            onOkClickListener: DialogInterface.OnClickListener
        ) {
            AlertDialog.Builder(ContextThemeWrapper(context, style))
                .apply {
                    setMessage(message)
                    setTitle(title)
                    setCancelable(false)

                    setPositiveButton(okText, onOkClickListener)
                }
                .create()
                .show()
        }

        /**
         * Same as the first showConfirmDialog, except the OK label is chosen by the caller.
         */
        fun showConfirmDialog(
            context: Context, title: String, message: String,
            okText: String, style: Int,
            onOkClickListener: DialogInterface.OnClickListener
        ) {

            AlertDialog.Builder(ContextThemeWrapper(context, style)).apply {
                setMessage(message)
                setTitle(title)
                setCancelable(false)

                setPositiveButton(okText, onOkClickListener)

                setNegativeButton(context.getString(android.R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
            }
                .create()
                .show()
        }

        /**
         * Resource-id variant; setTitle and setMessage resolve the ids through the builder's
         * themed context.
         */
        fun showOkDialog(context: Context, title: Int, message: Int, style: Int) {
            AlertDialog.Builder(ContextThemeWrapper(context, style))
                .apply {
                    setMessage(message)
                    setTitle(title)
                    setCancelable(false)

                    setPositiveButton(context.getString(android.R.string.ok)) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
                .create()
                .show()
        }

        fun showOkDialog(
            context: Context, title: Int, message: Int, style: Int,
            onOkClickListener: DialogInterface.OnClickListener
        ) {
            AlertDialog.Builder(ContextThemeWrapper(context, style))
                .apply {
                    setMessage(message)
                    setTitle(title)
                    setCancelable(false)

                    setPositiveButton(context.getString(android.R.string.ok), onOkClickListener)
                }
                .create()
                .show()
        }

        /**
         * The one button of a one-button dialog: tells the listener, then closes the dialog held
         * in the ref while it still shows.
         */
        fun notifyAndDismissOneButton(listener: View.OnClickListener?, dialog: kotlin.jvm.internal.Ref.ObjectRef<*>, view: View?) {
            // The listener is called even if the ref holds no AlertDialog; a null or
            // non-AlertDialog element then turns the dismissal into a no-op.
            listener?.onClick(view)
            (dialog.element as? AlertDialog)?.takeIf { it.isShowing }?.dismiss()
        }

        /** A button of a custom alert: tells the listener, then closes the alert. */
        fun onAlertButtonClick(dialog: AlertDialog, listener: View.OnClickListener?, view: View?) {
            listener?.onClick(view)
            // Called after the listener; dismissing a dialog that is no longer showing has no
            // effect.
            dialog.dismiss()
        }
    }
}
