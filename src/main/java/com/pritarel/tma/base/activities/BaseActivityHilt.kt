/*
 * Counterpart of BaseActivity built on Hilt_BaseActivityHilt, with the same locale wrapping,
 * abstract UI hooks and analytics builder. getDefaultAnalyticsExtras emits the screen, locale,
 * currency, fcm token, optional user id and subclass pairs, then non-null caller extras, in that
 * order. Unlike BaseActivity, it reads preferences under literal keys instead of string-resource
 * keys.
 */
package com.pritarel.tma.base.activities

import android.content.Context
import androidx.annotation.StringRes
import android.preference.PreferenceManager
import com.pritarel.tma.base.utils.LocaleHelper
import eventparams.EventParam
import java.util.ArrayList

abstract class BaseActivityHilt : Hilt_BaseActivityHilt() {

    abstract fun showProgressDialog(show: Boolean)

    abstract fun showPopupMessage(
        @StringRes title: Int,
        @StringRes message: Int)

    abstract fun showPopupMessage(title: String, message: String)

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    //region analyticUtils
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    open fun getUserId(): String? = null

    open fun extraKeyValuePairs(): List<EventParam> = ArrayList()

    open fun getDefaultAnalyticsExtras(viewName: String, vararg extras: EventParam?): Array<EventParam> {
        val defaultProperties = mutableListOf<EventParam>()
        defaultProperties.add(EventParam("screen", viewName))
        defaultProperties.add(EventParam("locale", LocaleHelper.getLanguage(this)))

        val sharedPreferences = getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE
        )
        val currency: String? =
            sharedPreferences.getString("preference_currency", "")
        defaultProperties.add(EventParam("currency", currency))

        val fcmToken: String? = sharedPreferences.getString("fcm_token", "")
        defaultProperties.add(EventParam("fcm_token", fcmToken))

        // Added only for a non-null id, so subclasses override getUserId to supply it.
        if (getUserId() != null) defaultProperties.add(EventParam("user_id", getUserId()))
        extraKeyValuePairs().forEach {
            defaultProperties.add(it)
        }
        extras.forEach {
            if (it != null)
                defaultProperties.add(it)
        }
        return defaultProperties.toTypedArray()
    }
    // endregion
}
