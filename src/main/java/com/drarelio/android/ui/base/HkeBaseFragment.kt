/*
 * Base fragment that creates an activity-result launcher in onCreate, keeps a view cache cleared
 * in onDestroyView, and reports its screen to Tracker on each start. Online state and the loader
 * are forwarded to the host when it is a BaseHiltActivity.
 */
package com.drarelio.android.ui.base

import app.base.BaseHiltActivity
import app.tracking.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import app.booking.utils.ActivityLauncher
import tracking.Tracker
import java.util.LinkedHashMap

abstract class HkeBaseFragment : BaseFragmentHilt() {

    /**
     * Set in onCreate; reading it earlier throws.
     */
    lateinit var activityLauncher: ActivityLauncher<Intent, ActivityResult>

    abstract fun getScreenName(): String

    val viewCache = LinkedHashMap<Int, View>()

    open fun clearViewCache() = viewCache.clear()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityLauncher = ActivityLauncher(this, ActivityResultContracts.StartActivityForResult())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Creates a new NavigationManager on each call; requireActivity throws if the fragment is
     * detached.
     */
    fun getNavigationManager() = NavigationManager(requireActivity())

    fun isFlagEnabled(): Boolean {
        // Reports true when the host is not a BaseHiltActivity or the fragment is detached.
        return (activity as? BaseHiltActivity)?.isOnline ?: true
    }

    override fun onStart() {
        super.onStart()
        val screenName = getScreenName()
        // Runs on every onStart, so returning to the screen tracks it again; empty names and names
        // listed in AnalyticsTracker.screenNames are skipped.
        if (!TextUtils.isEmpty(screenName)
            && (screenName !in AnalyticsTracker.screenNames)
        )
            Tracker.trackScreen(screenName, null)
    }

    // The loader of the hosting activity (My Trips uses these)
    fun startLoader() = (activity as? BaseHiltActivity)?.showProgressDialog(true)
    /**
     * Like startLoader, does nothing and yields null when the host is not a BaseHiltActivity.
     */
    fun stopLoader() = (activity as? BaseHiltActivity)?.showProgressDialog(false)
}
