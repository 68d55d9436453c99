/*
 * Provides the Hilt version of the analytics fragment base, which sets the screen name in
 * EventTracker and logs a page view on each resume. Subclasses override the open hooks.
 * logPageEvent reads these hooks, builds parameters through getDefaultAnalyticsExtras and passes
 * them to AlertDialogHelper.logEvent, creating that helper's instance first if it is absent.
 */
package com.pritarel.tma.base.fragments

import androidx.preference.PreferenceManager

import unnamed.AlertDialogHelper

import com.pritarel.tma.base.R
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.utils.toAnalyticsFlow
import com.pritarel.tma.base.utils.LocaleHelper

import dagger.hilt.android.AndroidEntryPoint

import eventparams.EventParam

import reporting.EventTracker

/**
 * Hilt generates Hilt_BaseFragmentHilt from this annotation, and the class must extend it to
 * receive injection.
 */
@AndroidEntryPoint
abstract class BaseFragmentHilt : Hilt_BaseFragmentHilt() {

    open fun analyticsFlow(): TMAFlowType? {
        return null
    }

    /**
     * A null value makes logPageEvent skip the event, although EventTracker.screenName is still
     * set to null first.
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

    open fun shouldLogPage(): Boolean {
        return true
    }

    /**
     * Uses the same order as BaseFragment: screen, locale, currency, fcm_token, optional user_id,
     * subclass pairs, then the non-null vararg extras. It calls requireActivity, so the fragment
     * must be attached.
     */
    open fun getDefaultAnalyticsExtras(vararg extras: EventParam?): Array<EventParam> {
        val list = mutableListOf<EventParam>()
        list.add(EventParam("screen", analyticsViewName()))

        val locale = LocaleHelper.getLanguage(context)
        list.add(EventParam("locale", locale))
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val currency =
            prefs.getString(getString(R.string.preference_currency), getString(R.string.default_curreny))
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
        if (activity == null) return
        try {
            // The screen name is set before any flow or null check, so it updates even when no
            // event is logged. Any exception thrown here is swallowed.
            EventTracker.screenName = analyticsViewName()
        } catch (e: Exception) {
        }
        // If either the flow or its converted value is null, the run branch logs with an empty
        // flow string instead.
        analyticsFlow()?.toAnalyticsFlow()?.let {
            if (AlertDialogHelper.instance == null) {
                AlertDialogHelper.instance = AlertDialogHelper()
            }
            val currentActivity = activity
            val flow = analyticsFlow()!!.toAnalyticsFlow()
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
        // Unlike BaseFragment, this does not check visibility, so a hidden fragment still logs
        // when it resumes.
        if (shouldLogPage()) {
            logPageEvent()
        }
    }
}
