/*
 * Base activity that wraps its context through LocaleHelper.onAttach, declares abstract progress
 * and popup hooks for subclasses, and builds analytics parameter arrays. getDefaultAnalyticsExtras
 * adds the screen name, locale, currency and fcm token from the default shared preferences. It
 * then adds the user id if getUserId returns one, the subclass's extraKeyValuePairs, and finally
 * the caller's non-null extras, in that order.
 */
package com.pritarel.tma.base.activities

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import android.preference.PreferenceManager
import com.pritarel.tma.base.R
import com.pritarel.tma.base.utils.LocaleHelper
import dagger.android.support.DaggerAppCompatActivity
import eventparams.EventParam
import java.util.ArrayList

@Deprecated("This class extends DaggerAppCompatActivity,which uses dagger2. Use BaseActivityHilt instead which uses Hilt.")
abstract class BaseActivity : DaggerAppCompatActivity() {

    /**
     * Has no initializer, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vmFactory: ViewModelProvider.Factory

    abstract fun showProgressDialog(show: Boolean)

    abstract fun showPopupMessage(@StringRes title: Int,
                                  @StringRes message: Int)

    abstract fun showPopupMessage(title: String, message: String)


    override fun attachBaseContext(newBase: Context) {
        // The superclass receives the context returned by LocaleHelper.onAttach instead of
        // newBase.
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
            PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE)
        // Both the preference key and the fallback come from string resources, and the fallback
        // applies only when the key is absent.
        val currency: String? = sharedPreferences.getString(getString(R.string.preference_currency), getString(R.string.default_curreny))
        defaultProperties.add(EventParam("currency", currency))

        val fcmToken: String? = sharedPreferences.getString(getString(R.string.fcm_token), "")
        defaultProperties.add(EventParam("fcm_token", fcmToken))

        // The user_id entry is added only for a non-null id, and getUserId is called twice here.
        if (getUserId() != null) defaultProperties.add(EventParam("user_id", getUserId()))
        extraKeyValuePairs().forEach {
            defaultProperties.add(it)
        }
        // Null caller extras are dropped rather than added.
        extras.forEach {
            if (it != null)
                defaultProperties.add(it)
        }
        return defaultProperties.toTypedArray()
    }
    // endregion
}
