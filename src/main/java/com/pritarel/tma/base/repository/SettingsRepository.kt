/*
 * Applies the user's chosen language to the app locale and maps the device locale to a supported
 * `LangCode`. The saved preference is read under a key taken from a string resource, with
 * `defaultLang` as the fallback both when nothing is stored and when the device language is
 * unsupported.
 */
package com.pritarel.tma.base.repository

import android.app.Application
import androidx.preference.PreferenceManager
import com.pritarel.tma.base.R
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.utils.LocaleHelper
import java.util.Locale

class SettingsRepository(private val app: Application) {

    var defaultLang: LangCode = LangCode.EN

    private fun setAppLanguage() {
        // Passes the stored language code, or `defaultLang.value` when unset, to `LocaleHelper`.
        PreferenceManager.getDefaultSharedPreferences(app).getString(
                app.resources.getString(R.string.preference_language), defaultLang.value)
                .let { LocaleHelper.setLocale(app, it) }
    }

    fun refresh() = this.setAppLanguage()

    val deviceLanguage: LangCode
        get() {
            // Only the first, highest-priority device locale is consulted.
            val deviceLang = this.app.resources.configuration.locales[0].language
            return if (deviceLang.equals("ro", true)) {
                LangCode.RO
            } else if (deviceLang.equals("ru", true)) {
                LangCode.RU
            } else if (deviceLang.equals("en", true)) {
                when {
                    // English maps to ENHK only in builds whose package name contains "sampleair".
                    app.packageName.contains("sampleair") -> {
                        LangCode.ENHK
                    }
                    else -> {
                        LangCode.EN
                    }
                }
            } else if (deviceLang.equals("es", true)) {
                LangCode.ES
            } else if (deviceLang.equals("hy", true)) {
                LangCode.HY
            } else if (deviceLang.equals("it", true)) {
                LangCode.IT
            } else if (deviceLang.equals("fr", true)) {
                LangCode.FR
            } else if (deviceLang.equals("de", true)) {
                LangCode.DE
            } else {
                // Any unlisted language, e.g. "pt", falls back to `defaultLang`.
                this.defaultLang
            }
        }

    /** Set desired language **/
    fun updateLanguage() {

        (PreferenceManager.getDefaultSharedPreferences(app).getString(
                app.resources.getString(R.string.preference_language), defaultLang.value)
                ?: defaultLang.value)
                .let {
                    // `Locale.setDefault` changes the process-wide default, and the app's resource
                    // configuration is updated in place before a configuration context is built
                    // from it.
                    val locale = Locale(it)
                    Locale.setDefault(locale)
                    app.resources.configuration.setLocale(locale)
                    app.createConfigurationContext((app.resources.configuration))
                }
    }
}
