package com.pritarel.tma.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import android.preference.PreferenceManager;

import com.pritarel.tma.base.models.language.LangCode;

import com.pritarel.tma.base.models.language.LangCode;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Preference key for the chosen language; getPersistedData and persist must use the same key
     * and the same file.
     */
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * set custom language
     *
     * @param context Activity Context
     * @return Context
     */
    public static Context onAttach(Context context) {
        // Falls back to the current default language when nothing is saved; setLocale then saves
        // it, so the first attach fixes the choice.
        String lang = getPersistedData(context, Locale.getDefault().getLanguage());
        return setLocale(context, lang);
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        return setLocale(context, lang);
    }

    public static String getLanguage(Context context) {
        // For packages matching the name check, the stored code becomes a region tag: the Spanish
        // key gives es-MX and every other code gives en-US.
        String persistedData = getPersistedData(context, Locale.getDefault().getLanguage());
        if (Boolean.valueOf(context.getPackageName().contains("exampleair"))) {
            return persistedData.equals(LangCode.ES.getValue()) ? "es-MX" : "en-US";
        } else {
            return persistedData;
        }
    }

    /**
     * Get saved language from SharedPreferences
     *
     * @param context Activity Context
     * @return saved language, or the given default
     */
    private static String getPersistedData(Context context, String defaultLanguage) {
        // Reads the same preferences file that persist writes to, so both must keep calling
        // PreferenceManager.getDefaultSharedPreferencesName(context).
        SharedPreferences preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    /**
     * set language to SharedPreferences
     *
     * @param context  Activity Context
     * @param language language code
     */
    private static void persist(Context context, String language) {
        SharedPreferences preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(SELECTED_LANGUAGE, language);
        // apply() writes to disk in the background, but reads in the same process see the new
        // value at once.
        editor.apply();
    }

    /**
     * Set application language and save
     *
     * @param context  Activity Context
     * @param language language code
     * @return Context
     */
    public static Context setLocale(Context context, String language) {
        // Saving comes first, so every call rewrites the preference, even onAttach with an already
        // saved value. Above API 24 the configuration path is used; API 24 and below use
        // updateConfiguration.
        persist(context, language);

        // update the language of the content
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? updateResources(context, language) : updateResourcesLegacy(context, language);
    }

    /**
     * Update the application language with new language
     *
     * @param context  Activity Context
     * @param language language code
     * @return Context
     */
    private static Context updateResources(Context context, String language) {
        Locale locale = getLocale(language);
        // Changes the process-wide default, which later onAttach(Context) and getLanguage calls
        // read as their fallback.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }

    private static Context updateResourcesLegacy(Context context, String language) {
        Resources resources = context.getResources();

        Locale locale = getLocale(language);
        Locale.setDefault(locale);

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        resources.updateConfiguration(configuration, displayMetrics);
        return context;
    }

    private static Locale getLocale(String language) {
        // language must be non-null. Matches ignore case; ENHK gives plain English with no region,
        // the Chinese, Japanese and Korean codes get fixed regions, and any other string becomes a
        // language-only Locale, so "es-MX" is not split into language and region.
        if (language.equalsIgnoreCase(LangCode.ENHK.getValue())) {
            return new Locale("en");
        } else if (language.equalsIgnoreCase(LangCode.ZHCN.getValue())) {
            return  new Locale("zh", "CN");
        } else if (language.equalsIgnoreCase(LangCode.ZHTW.getValue())) {
            return  new Locale("zh", "TW");
        } else if (language.equalsIgnoreCase(LangCode.ZHHK.getValue())) {
            return  new Locale("zh", "HK");
        } else if (language.equalsIgnoreCase(LangCode.JAJP.getValue())) {
            return  new Locale("ja", "JP");
        } else if (language.equalsIgnoreCase(LangCode.KOKR.getValue())) {
            return  new Locale("ko", "KR");
        } else {
            return new Locale(language);
        }
    }
}
