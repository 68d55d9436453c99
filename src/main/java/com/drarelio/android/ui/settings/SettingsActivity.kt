/*
 * Hosts the settings screen: it turns the shared bottom bar into a header with a title and a
 * cancel control that finishes the activity. Each time the view model's settingsRefreshEvent
 * fires, it places a new SettingsFragment in frame_layout_settings. When started with the
 * refresh_content extra, it maps the current locale to a LangCode, sets it as the default
 * language, asks the localization repository to refresh, and then requests a settings refresh.
 * onResume also reloads settings and currencies.
 */
package com.drarelio.android.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager

import app.base.BaseHiltActivity

import com.drarelio.android.R
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.utils.LocaleHelper

class SettingsActivity : BaseHiltActivity() {
    private val viewModel: MainViewModel by viewModels()
    private var settingsFragment: SettingsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)

        // Each event builds a new SettingsFragment rather than reusing the old one, so the new
        // fragment's onViewCreated runs again and copies the current currency list.
        viewModel.settingsRefreshEvent.observe(this, Observer {
            if (settingsFragment != null) {
                // The old fragment is only queued for removal; the replace below swaps it out
                supportFragmentManager.beginTransaction().remove(settingsFragment!!)
            }
            settingsFragment = SettingsFragment()
            supportFragmentManager.commit {
                replace(R.id.frame_layout_settings, settingsFragment!!)
            }
        })

        val dialog_BB: TextView = findBottomBarView(R.id.dialog_title) as TextView
        dialog_BB.text = getString(R.string.settings_title)

        val dialog_BB_right: ConstraintLayout =
            findBottomBarView(R.id.dialog_right_control) as ConstraintLayout
        dialog_BB_right.visibility = View.GONE

        val dialog_BB_left: RelativeLayout =
            findBottomBarView(R.id.dialog_left_control) as RelativeLayout
        dialog_BB_left.visibility = View.VISIBLE

        // The as? cast yields null if the view is missing or of another type, so the icon and tint
        // steps are skipped instead of throwing.
        val dialog_BB_left_icon: AppCompatImageView? =
            findBottomBarView(R.id.dialog_imgbtn_left) as? AppCompatImageView
        dialog_BB_left_icon?.setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_cancel)
        )
        dialog_BB_left_icon?.setColorFilter(
            ResourcesCompat.getColor(
                this.resources,
                R.color.white,
                null
            )
        )

        // findBottomBarView caches by id, so this is the same left control view that was made
        // visible above.
        val cancel_BB: RelativeLayout =
            findBottomBarView(R.id.dialog_left_control) as RelativeLayout
        cancel_BB.setOnClickListener {
            finish()
        }

        val shouldRefresh = intent.getBooleanExtra("refresh_content", false)
        if (shouldRefresh) {
            val lang: String = LocaleHelper.getLanguage(this)
            // A language code that matches no LangCode value falls back to ENHK, which is then
            // also written to preferences below.
            val deviceLanguage = LangCode.values().find {
                it.value == lang
            } ?: LangCode.ENHK
            viewModel.localizationRepository.setDefaultLang(deviceLanguage)
            if (deviceLanguage == LangCode.ENHK || deviceLanguage == LangCode.EN) {
                // Both English variants are stored as ENHK
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                prefs.edit {
                    this.putString(
                        getString(R.string.preference_language),
                        LangCode.ENHK.value
                    )
                }
            }

            // These calls run only after the default language has been set and stored; postValue
            // queues languageUpdated for observers instead of setting it synchronously.
            viewModel.localizationRepository.refresh()
            viewModel.localizationRepository.updateLanguage()
            viewModel.languageUpdated.postValue(true)
            viewModel.refreshSettings()
        }
    }

    /**
     * Runs after onCreate and on every return to the screen, on top of the refresh already
     * requested in onCreate when refresh_content is set.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshSettings()
        viewModel.loadCurrencies()
    }

    // Looks up views by id, caching the ones found
    override fun findBottomBarView(id: Int): View? {
        // Only non-null results are cached, so an id that is not in the layout is searched for
        // again on each call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Both refresh hooks are left empty; this screen reloads its data through onResume instead.
     */
    override fun onSessionRefresh() {
    }

    override fun onDataRefresh() {
    }
}
