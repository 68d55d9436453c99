/*
 * Base class for bottom-anchored dialog fragments built on a Hilt base class. It sizes its window,
 * records the screen name, logs an analytics page event when created and reports dismissal to a
 * listener. onCreate applies the DialogFragment style, caches the default display and calls
 * logPageEvent. logPageEvent first stores the view name in EventTracker, then sends a page event
 * built from the overridable analytics hooks. onStart pins the window to the bottom at full width
 * and then resizes it according to size(). The display cached in onCreate is what setFixedSize
 * later measures, so onCreate must come first.
 */
package com.pritarel.tma.base.fragments

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.preference.PreferenceManager
import com.pritarel.tma.base.R
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.utils.toAnalyticsFlow
import com.pritarel.tma.base.utils.LocaleHelper
import eventparams.EventParam
import java.util.ArrayList
import reporting.EventTracker
import unnamed.AlertDialogHelper

abstract class BaseDialogFragmentHilt : Hilt_BaseDialogFragmentHilt() {

    /**
     * FULL fills the screen, FIXED takes 90 percent of the real display height, and DYNAMIC leaves
     * only the full-width, bottom-anchored layout from onStart.
     */
    enum class DIALOG_SIZE {
        FULL, FIXED, DYNAMIC
    }

    /**
     * Held only in memory, so it is not restored from saved state when the fragment is recreated.
     */
    private var mListener: OnDialogFragmentDismissListener? = null
    /**
     * Handed back to the listener on dismissal; it is 0 unless setOnDialogFragmentDismissListener
     * supplied another value.
     */
    private var mCallBackId = 0
    private var windowManager: WindowManager? = null
    /**
     * Set in onCreate and measured in setFixedSize, which runs from onStart.
     */
    private lateinit var display: Display

    interface OnDialogFragmentDismissListener {
        fun onDialogFragmentDismiss(callbackId: Int)
    }

    /**
     * Depends on requireView and requireActivity, so calling it before the view exists or after
     * detaching throws.
     */
    open fun hideKeyboard() {
        val inputMethodManager = requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(requireView().windowToken, 0)
    }

    /**
     * The screen name is stored even when it is null. The page event itself is skipped when
     * analyticsViewName returns null.
     */
    fun logPageEvent() {
        if (activity == null) return

        // Any exception from the hook or the tracker is swallowed so that it cannot stop the page
        // event.
        try {
            val viewName = analyticsViewName()
            EventTracker.screenName = viewName
        } catch (e: Exception) {
            // storing the screen name is optional
        }

        val analyticsFlow = analyticsFlow()
        // Sends the mapped flow when there is one, otherwise an empty flow string.
        if (analyticsFlow?.toAnalyticsFlow() != null) {
            // Creates the shared helper instance on first use, before the static logEvent call.
            if (AlertDialogHelper.instance == null) {
                AlertDialogHelper.instance = AlertDialogHelper()
            }
            val activity = activity
            val flow = analyticsFlow()!!.toAnalyticsFlow()
            val view = analyticsViewName() ?: return
            val bookingObj = objForAnalyticsPage()
            AlertDialogHelper.logEvent(
                    activity,
                    bookingObj,
                    flow,
                    view,
                    *getDefaultAnalyticsExtras()
            )
        } else {
            if (AlertDialogHelper.instance == null) {
                AlertDialogHelper.instance = AlertDialogHelper()
            }
            val activity = activity
            val view = analyticsViewName() ?: return
            val bookingObj = objForAnalyticsPage()
            AlertDialogHelper.logEvent(
                    activity,
                    bookingObj,
                    "",
                    view,
                    *getDefaultAnalyticsExtras()
            )
        }
    }

    open fun objForAnalyticsPage(): Any? {
        return null
    }

    /**
     * The result lists screen, locale, currency and fcm_token, then the subclass pairs including
     * nulls, then only the non-null varargs. For example, one subclass pair plus the varargs
     * (null, b) gives 4 + 1 + 1 = 6 entries.
     */
    open fun getDefaultAnalyticsExtras(vararg extras: EventParam?): Array<EventParam?> {
        val list = arrayListOf<EventParam?>()
        list.add(EventParam("screen", analyticsViewName()))
        list.add(EventParam("locale", LocaleHelper.getLanguage(context)))

        // An activity must be attached. Unset preferences fall back to the default_curreny
        // resource for currency and an empty string for the token.
        val pref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        list.add(EventParam("currency", pref.getString(getString(R.string.preference_currency), getString(R.string.default_curreny))))
        list.add(EventParam("fcm_token", pref.getString(getString(R.string.fcm_token), "")))
        for (pair in extraKeyValuePairs()) list.add(pair)
        for (item in extras) item?.let { list.add(it) }
        return list.toTypedArray()
    }

    open fun analyticsViewName(): String? {
        return null
    }

    open fun analyticsFlow(): TMAFlowType? {
        return null
    }

    open fun extraKeyValuePairs(): List<EventParam?> {
        return ArrayList()
    }

    /**
     * Runs as a posted task, after onStart's width-only attributes, and replaces them with full
     * width and full height.
     */
    private fun setFullSize() {
        dialog?.window?.run {
            decorView?.post {
                val params = dialog?.window?.attributes
                params?.width = WindowManager.LayoutParams.MATCH_PARENT
                params?.height = WindowManager.LayoutParams.MATCH_PARENT
                dialog?.window?.attributes = params
            }
        }
    }

    private fun setFixedSize() {
        dialog?.window?.run {
            decorView?.post {
                val point = Point()
                display.getRealSize(point)
                // For example, a real height of 1920 px gives 1728.0, which becomes 1728 after
                // truncation.
                val height: Double = point.y * 0.90
                val params = dialog?.window?.attributes
                //TODO: do not hardcode these width values, bind them to dimens
                params?.height = height.toInt()
                params?.width = WindowManager.LayoutParams.MATCH_PARENT
                dialog?.window?.attributes = params
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
                STYLE_NORMAL,
                R.style.DialogFragment
        )

        // Only asks to dismiss; the display lookup and event logging that follow still run.
        if (activity == null) {
            dismiss()
        }

        windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager!!.defaultDisplay

        val mWindow = dialog?.window
        mWindow?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.window?.setStatusBarColor(Color.TRANSPARENT)

        // Runs on each onCreate, so a recreated dialog logs the page again.
        logPageEvent()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached for every dismissal; nothing is sent if no listener was registered.
        mListener?.onDialogFragmentDismiss(mCallBackId)
    }

    override fun onStart() {
        super.onStart()
        // Bottom gravity and full width apply to all sizes; FULL and FIXED then adjust the height
        // in a posted task.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params

        when (size()) {
            DIALOG_SIZE.FULL -> {
                setFullSize()
            }
            DIALOG_SIZE.FIXED -> {
                setFixedSize()
            }
            DIALOG_SIZE.DYNAMIC -> {
                // no op
            }
        }
    }

    /**
     * Queried on each onStart to decide how the window is sized.
     */
    abstract fun size(): DIALOG_SIZE

    fun setOnDialogFragmentDismissListener(listener: OnDialogFragmentDismissListener, callbackId: Int) {
        mListener = listener
        mCallBackId = callbackId
    }
}
