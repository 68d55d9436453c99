package com.drarelio.android.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.drarelio.android.R
import com.pritarel.tma.base.models.currencies.Currency
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.utils.LocaleHelper

/**
 * The settings list: app language, currency, and a link to the app's notification settings. Its
 * arguments carry the currencies and the language names that SettingsFragment passes.
 */
class SettingsFragmentPreferences : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(context)

        @Suppress("UNCHECKED_CAST")
        val languages = (arguments?.getSerializable("languages") as? ArrayList<String>) ?: arrayListOf()
        // English is kept as ENHK, as SettingsActivity stores it.
        val codes = languages.map { name -> (if (name == LangCode.EN.name) LangCode.ENHK else LangCode.values().firstOrNull { it.name == name })?.value ?: name }
        screen.addPreference(ListPreference(context).apply {
            key = getString(R.string.preference_language)
            title = getString(R.string.settings_language)
            entries = languages.toTypedArray()
            entryValues = codes.toTypedArray()
            summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
            setOnPreferenceChangeListener { _, value ->
                // The app's language becomes the pick (the reloaded screen reads it back through
                // LocaleHelper.getLanguage); it takes effect by reloading the content in it.
                LocaleHelper.setLocale(requireContext(), value as String)
                startActivity(Intent(requireContext(), SettingsActivity::class.java).putExtra("refresh_content", true))
                requireActivity().finish()
                true
            }
        })

        val currencies = arguments?.getParcelableArrayList<Currency>("currencies") ?: arrayListOf()
        screen.addPreference(ListPreference(context).apply {
            key = getString(R.string.preference_currency)
            title = getString(R.string.settings_currency)
            entries = currencies.map { it.currencyCode3C }.toTypedArray()
            entryValues = currencies.map { it.currencyCode3C }.toTypedArray()
            setDefaultValue(getString(R.string.default_curreny))
            summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
        })

        screen.addPreference(Preference(context).apply {
            title = getString(R.string.settings_notifications)
            summary = getString(R.string.settings_notifications_summary)
            setOnPreferenceClickListener {
                // A "package" URI opens the system settings on this app's own details page.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireActivity().packageName, null))
                context?.startActivity(intent)
                true
            }
        })
        preferenceScreen = screen
    }
}
