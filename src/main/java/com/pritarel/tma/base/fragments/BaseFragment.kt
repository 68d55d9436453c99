/*
 * Provides a Dagger-injected fragment base that logs a page view to analytics each time it
 * resumes. Subclasses override the open hooks to supply the flow, screen name, user id, extra
 * parameters and page object. logPageEvent reads these hooks and builds the parameter array with
 * getDefaultAnalyticsExtras. It then passes everything to AlertDialogHelper.logEvent, creating
 * that helper's instance first if it is absent.
 */
package com.pritarel.tma.base.fragments

import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import unnamed.AlertDialogHelper

import com.pritarel.tma.base.R
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.utils.toAnalyticsFlow
import com.pritarel.tma.base.utils.LocaleHelper

import dagger.android.support.DaggerFragment

import eventparams.EventParam

@Deprecated("This class is deprecated because is using dagger2, use BaseFragmentHilt instead.")
abstract class BaseFragment : DaggerFragment() {

    /**
     * Must be assigned before it is first read, because reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vmFactory: ViewModelProvider.Factory

    open fun analyticsFlow(): TMAFlowType? {
        return null
    }

    /**
     * Returning null here makes logPageEvent return without logging, so a subclass must override
     * this to be tracked.
     */
    open fun analyticsViewName(): String? {
        return null
    }

    open fun getUserId(): String? {
        return null
    }

    open fun extraKeyValuePairs(): List<EventParam> {
        return mutableListOf()
    }

    open fun shouldLogPage() : Boolean {
        return true
    }

    /**
     * Builds parameters in a fixed order: screen, locale, currency, fcm_token, user_id when
     * non-null, the subclass pairs, then the non-null caller extras. For example, two subclass
     * pairs and extras (null, p) give the four or five base entries, then both pairs, then p. It
     * calls requireActivity, so the fragment must be attached.
     */
    open fun getDefaultAnalyticsExtras(vararg extras: EventParam?): Array<EventParam> {
        val list = mutableListOf<EventParam>()
        list.add(EventParam("screen", analyticsViewName()))

        val locale = LocaleHelper.getLanguage(context)
        list.add(EventParam("locale", locale))
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val currency = prefs.getString(getString(R.string.preference_currency), getString(R.string.default_curreny))
        list.add(EventParam("currency", currency))
        list.add(EventParam("fcm_token", prefs.getString(getString(R.string.fcm_token), "")))

        if (getUserId() != null) {
            list.add(EventParam("user_id", getUserId()))
        }

        extraKeyValuePairs().forEach {
            list.add(it)
        }
        extras.forEach {
            it?.let { list.add(it) }
        }

        return list.toTypedArray()
    }

    open fun objForAnalyticsPage(): Any? {
        return null
    }

    fun logPageEvent() {
        // Returns early because getDefaultAnalyticsExtras calls requireActivity, which throws when
        // the fragment is detached.
        if (activity ==null)return
        // If the flow or its toAnalyticsFlow result is null, control falls to the run branch,
        // which logs with an empty flow string.
        analyticsFlow()?.toAnalyticsFlow()?.let {
            if (AlertDialogHelper.instance == null) {
                AlertDialogHelper.instance = AlertDialogHelper()
            }
            val currentActivity = activity
            val flow = analyticsFlow()!!.toAnalyticsFlow()
            // A null screen name returns from logPageEvent without logging anything.
            val viewName = analyticsViewName() ?: return
            AlertDialogHelper.logEvent(
                    currentActivity,
                    objForAnalyticsPage(),
                    flow,
                    viewName,
                    *getDefaultAnalyticsExtras()
            )
        } ?: run {

            if (AlertDialogHelper.instance == null) {
                AlertDialogHelper.instance = AlertDialogHelper()
            }
            val currentActivity = activity
            val viewName = analyticsViewName() ?: return
            AlertDialogHelper.logEvent(
                    currentActivity,
                    objForAnalyticsPage(),
                    "",
                    viewName,
                    *getDefaultAnalyticsExtras()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs only when isVisible is true, so a fragment that is hidden or has no attached view
        // stays silent.
        if (shouldLogPage() && isVisible) {
            logPageEvent()
        }
    }
}
