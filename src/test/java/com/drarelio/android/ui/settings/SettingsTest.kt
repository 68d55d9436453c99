package com.drarelio.android.ui.settings

import android.content.Intent
import android.os.Looper
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import com.drarelio.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screen: its language and currency choices, and a language change reloading it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun preferences(activity: SettingsActivity): PreferenceFragmentCompat {
        shadowOf(Looper.getMainLooper()).idle()
        // The settings fragment puts the preferences list in its own place once it is shown.
        return activity.supportFragmentManager.findFragmentById(R.id.frame_layout_settings) as PreferenceFragmentCompat
    }

    @Test
    fun languageChangeReloadsTheContentInThatLanguage() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val language = preferences(activity).findPreference<ListPreference>(activity.getString(R.string.preference_language))!!
        assertEquals(listOf("EN", "ZHCN", "ZHHK", "ZHTW", "JAJP", "KOKR"), language.entries.map { it.toString() })
        assertTrue(preferences(activity).findPreference<ListPreference>(activity.getString(R.string.preference_currency)) != null)

        language.callChangeListener(language.entryValues[1].toString())
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("refresh_content", false))
        assertTrue(activity.isFinishing)
    }
}
