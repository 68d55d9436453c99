package com.drarelio.android.ui.settings

import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerTest
import com.drarelio.android.R
import com.drarelio.android.ui.splash.SplashActivity
import com.pritarel.tma.base.utils.LocaleHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screen from Home's settings button: its language and currency choices, and a language that stays chosen. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : StandInPerTest() {

    private fun language(activity: SettingsActivity): ListPreference {
        assertTrue(AppDriver.waitUntil { activity.supportFragmentManager.findFragmentById(R.id.frame_layout_settings) is PreferenceFragmentCompat })
        // The settings fragment puts the preferences list in its own place once it is shown.
        val preferences = activity.supportFragmentManager.findFragmentById(R.id.frame_layout_settings) as PreferenceFragmentCompat
        return preferences.findPreference(activity.getString(R.string.preference_language))!!
    }

    @Test
    fun languageChosenInSettingsStaysAfterTheReload() {
        AppDriver.signedIn(server.baseUrl())
        val splash = AppDriver.launch(SplashActivity::class.java)
        assertTrue(AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        val main = AppDriver.next(splash)!!
        AppDriver.tap(main.findViewById(R.id.home_settings_button))
        val settings = AppDriver.next(main) as SettingsActivity
        val language = language(settings)
        assertEquals(listOf("EN", "ZHCN", "ZHHK", "ZHTW", "JAJP", "KOKR"), language.entries.map { it.toString() })
        assertTrue("Currency" in AppDriver.texts(settings) && "HKD" in AppDriver.texts(settings))

        // The user opens the language list and picks ZHCN: the screen reloads the content in it
        language.performClick()
        AppDriver.waitUntil(300) { false }
        val dialog = settings.supportFragmentManager.fragments.filterIsInstance<PreferenceDialogFragmentCompat>().single()
        val choices = (dialog.dialog as AlertDialog).listView
        choices.performItemClick(choices.getChildAt(1), 1, 1)
        assertTrue(AppDriver.waitUntil { shadowOf(settings).peekNextStartedActivity() != null })
        val reloaded = AppDriver.next(settings) as SettingsActivity
        assertTrue(reloaded.intent.getBooleanExtra("refresh_content", false))
        assertTrue(settings.isFinishing)

        // After the reload the choice stays: stored, shown, and the app's language
        assertEquals("zhHans", language(reloaded).value)
        assertTrue(AppDriver.waitUntil { "ZHCN" in AppDriver.texts(reloaded) })
        assertEquals("zhHans", LocaleHelper.getLanguage(reloaded))
    }
}
