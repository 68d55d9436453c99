/*
 * Runs the start-up screen. It registers observers on the shared MainViewModel, sets up the
 * analytics trackers and the device id, and then, after a delay, asks the view model to load the
 * initial data. When localisations finish loading, the view model loads the countries, which are
 * passed loadingProgress, and loads the app config on the IO dispatcher. Once loadingProgress
 * reaches 16, the screen prepares the booking data, routes to the maintenance, main or member
 * screen, and closes its own task. Integrity failures and captcha requests can come from the same
 * view model at any time and are handled as they arrive.
 */
package com.drarelio.android.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import app.base.BaseHiltActivity
import com.drarelio.android.R
import com.drarelio.android.ui.dialog.captcha.CaptchaDialog
import com.drarelio.android.ui.integrity.IntegrityBlockActivity
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.MainViewModel
import com.drarelio.android.ui.member.MemberActivity
import com.pritarel.tma.base.models.ssr.SSRFireStore
import com.pritarel.tma.base.utils.Installation
import intents.IntentBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import scope.ViewModelScopes
import app.features.FeatureRegistry
import unnamed.AlertDialogHelper
import app.callbacks.TransitionOptions
import app.booking.utils.PromotionFilter
import app.booking.utils.isRemoteConfigEnabled

class SplashActivity : BaseHiltActivity() {

    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies app-wide, so every screen uses the light theme whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        setContentView(R.layout.activity_splash)

        // Integrity check failed: block the app
        viewModel.integrityBlocked.observe(this) {
            // NO_HISTORY keeps the block screen out of the back stack once the user leaves it.
            // CLEAR_TASK together with NEW_TASK drops every activity in the current task,
            // including this one.
            val intent = IntentBuilder.createIntent(this, IntegrityBlockActivity::class.java, emptyArray())
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        viewModel.captchaManager.captchaTrigger.observe(this) {
            // Only a true value opens the dialog, and the dialog receives the same captchaManager
            // that raised the trigger.
            if (it) {
                val fragment = CaptchaDialog.Factory.create(viewModel.captchaManager)
                fragment.show(supportFragmentManager, "CaptchaDialog")
            }
        }

        // Set up the analytics trackers
        if (AlertDialogHelper.instance == null) {
            AlertDialogHelper.instance = AlertDialogHelper()
        }
        val factory = FeatureRegistry()
        // The tracker list is rebuilt on every onCreate, and each tracker is initialised with the
        // application.
        AlertDialogHelper.trackers = AlertDialogHelper.createTrackers(factory)
        val trackers = AlertDialogHelper.trackers
        if (trackers != null) {
            for (tracker in trackers) {
                tracker.init(application)
            }
        }
        if (AlertDialogHelper.instance == null) {
            AlertDialogHelper.instance = AlertDialogHelper()
        }
        // The tracker user id and the stored device id both come from the installation id.
        AlertDialogHelper.setUserId(Installation.id(this) ?: "")

        viewModel.preferences.setDeviceId(Installation.id(this) ?: "")

        viewModel.loadingProgress.observe(this) {
            // Loading finished: leave the splash screen
            if (it >= 16) {
                // Promotions matching PromotionFilter are removed and booking classes are built
                // from the loaded SSRs before the next screen starts.
                viewModel.contentPromotionsRepository.promotions.removeAll(PromotionFilter)
                // Build booking classes from the SSR list
                val model = viewModel
                val ssrs: List<SSRFireStore> = model.ssrRepository.ssrs
                model.contentRepository.buildBookingClasses(ssrs)
                viewModel.isSplashScreen = false

                val transitionOptions = TransitionOptions.from(this).toBundle()
                // Maintenance is checked before login, so even a logged-in user goes to the
                // maintenance screen when the "maintenance" flag is enabled.
                if (viewModel.remoteConfig.isRemoteConfigEnabled("maintenance")) {
                    val intent = IntentBuilder.createIntent(this, MaintenanceActivity::class.java, emptyArray())
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent, transitionOptions)
                } else if (viewModel.userRepository.isUserLoggedIn()) {
                    val intent = IntentBuilder.createIntent(this, MainActivity::class.java, emptyArray())
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent, transitionOptions)
                } else {
                    val intent = IntentBuilder.createIntent(this, MemberActivity::class.java, emptyArray())
                    // Marks the member screen as opened for a required login.
                    intent.putExtra("is_mandate_login", true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent, transitionOptions)
                }
                // Also removes this task, so pressing back on the next screen does not return to
                // the splash screen.
                finishAndRemoveTask()
            }
        }

        viewModel.localizationRepository.localizationsLoaded.observe(this) {
            val model = viewModel
            // Countries load only after localisations have loaded, and they are passed the
            // loadingProgress that the routing observer above watches.
            model.countryRepository.loadFireStoreCountries(model.preferences, model.loadingProgress)
            // The app config loads on the IO dispatcher inside the view model's scope.
            ViewModelScopes.scopeOf(model).launch(Dispatchers.IO) {
                model.loadAppConfig(this@SplashActivity)
            }
        }

        // Continue the start-up after a short delay
        Handler(Looper.getMainLooper()).postDelayed({ viewModel.loadInitialData() }, 500)
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onSessionRefresh() {
    }

    override fun onDataRefresh() {
    }

    companion object {
        const val PLACEHOLDER_ID = 0
    }
}
