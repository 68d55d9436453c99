/*
 * Applies the user's chosen language to a Context. The choice is stored in private shared
 * preferences under "settings.language" as an enum name and mapped to a Locale. changeLanguage
 * saves the choice, maps it, updates the date formatting helpers, then applies the locale.
 * onAttach reads the saved or derived language and applies it without touching the date formats.
 * setLocale picks the Android API path from the SDK level and the static flag_is_launch, and each
 * path returns a ContextWrapper around the configured context.
 */
package com.drarelio.android.helper.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.models.Language;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.util.Locale;

public class LocaleHelper {
    private static final String TAG = "LocaleHelper";
    /**
     * When true, setLocale takes the legacy path on every SDK level.
     */
    public static boolean flag_is_launch = false;
    /**
     * Example: SDK 26 with the flag false goes to setLocale24, SDK 20 goes to setLocale17, and SDK
     * 26 with the flag true goes to setLocaleLegacy.
     */
    private ContextWrapper setLocale(Context context, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !flag_is_launch) {
            Log.d(TAG, "setLocale24:" + locale.getLanguage());
            return setLocale24(context, locale);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !flag_is_launch) {
            Log.d(TAG, "setLocale17:" + locale.getLanguage());
            return setLocale17(context, locale);
        } else {
            Log.d(TAG, "setLocaleLegacy:" + locale.getLanguage());
            return setLocaleLegacy(context, locale);
        }

    }

    /**
     * Set resources locale for applications targeting API levels between 17 and 23
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static ContextWrapper setLocale17(Context context,Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration changes the passed context's own resources, and
        // createConfigurationContext then builds a separate context, so both the original and the
        // returned wrapper carry the locale.
        context.getResources().updateConfiguration(configuration,
                context.getResources().getDisplayMetrics());
        context = context.createConfigurationContext(configuration);
        return new ContextWrapper(context);
    }

    /**
     * Set resources locale for applications targeting APIs greater or equal 24
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static ContextWrapper setLocale24(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        // This sets the process-wide default locale list, not just this context's resources.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        context.getResources().updateConfiguration(configuration,
                context.getResources().getDisplayMetrics());
        context = context.createConfigurationContext(configuration);

        return new ContextWrapper(context);
    }

    /**
     * Set resources locale for applications targeting for legacy Android APIs
     */
    @SuppressWarnings("deprecation")
    private static ContextWrapper setLocaleLegacy(Context context,Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Only writes the configuration when the locale differs; the wrapper always holds the
        // passed context itself rather than a new configuration context.
        if (!configuration.locale.equals(locale)) {
            configuration.locale = locale;
            resources.updateConfiguration(configuration,
                    resources.getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }

    /**
     * The choice is saved before it is applied, so a later onAttach reads the same language back.
     */
    public ContextWrapper changeLanguage(Context context,Language language){
        // save language to preference
        saveLanguage(context,language);
        Locale locale = getLocaleByLang(language);
        updateDateFormats(locale);
        return setLocale(context,locale);
    }


    /**
     * get locale by @lang
     */
    public Locale getLocaleByLang(Language lang){
        // EN and any unmatched value both map to English for Hong Kong.
        switch (lang){
            case EN:
                return new Locale("en","HK");
            case JAJP:
                return new Locale("ja","JP");
            case KOKR:
                return new Locale("ko","KR");
            case ZHCN:
                return new Locale("zh","CN");
            case ZHHK:
                return new Locale("zh","HK");
            case ZHTW:
                return new Locale("zh","TW");
            default:
                return new Locale("en","HK");
        }
    }

    public ContextWrapper onAttach(Context context) {
        Locale locale = getLocaleByLang(readLanguage(context));
        return setLocale(context, locale);
    }

    /**
     * Read from preference
     */
    public Language readLanguage(Context context){
        // A stored name is matched against the enum names; an unrecognised string becomes EN but
        // is not rewritten in preferences.
        String langName = context.getSharedPreferences("com.drarelio.android.prefs",Context.MODE_PRIVATE).getString("settings.language",null);
        Log.d(TAG,"readLanguage from pref:" + langName);
        Language lang;
        if (langName != null){
            if (langName.equals(Language.ZHCN.name())){
                lang = Language.ZHCN;
            } else if (langName.equals(Language.ZHHK.name())) {
                lang = Language.ZHHK;
            } else if (langName.equals(Language.ZHTW.name())) {
                lang = Language.ZHTW;
            } else if (langName.equals(Language.KOKR.name())) {
                lang = Language.KOKR;
            } else if (langName.equals(Language.JAJP.name())) {
                lang = Language.JAJP;
            } else {
                lang = Language.EN;
            }
        } else {
            /**
             * No saved language: derive it from the country of the OS locale
             * (Hong Kong uses Chinese only if the OS language is Chinese),
             * otherwise English, and save it to preference.
             */
            Resources resources = context.getResources();
            // Countries are compared ignoring case. Example: an OS locale zh_HK gives HK with
            // language zh, so ZHHK, while en_HK gives EN.
            String country = resources.getConfiguration().locale.getCountry();
            Log.d(TAG,"readLanguage OS default lang:" + langName);

            if(country.equalsIgnoreCase("cn")){
                lang = Language.ZHCN;
            }else if(country.equalsIgnoreCase("tw")){
                lang = Language.ZHTW;
            }else if(country.equalsIgnoreCase("kr")){
                lang = Language.KOKR;
            }else if(country.equalsIgnoreCase("jp")){
                lang = Language.JAJP;
            } else if(country.equalsIgnoreCase("hk")){
                if (resources.getConfiguration().locale.getLanguage().equalsIgnoreCase("zh")) {
                    lang = Language.ZHHK;
                } else {
                    lang = Language.EN;
                }
            }else{
                lang = Language.EN;
            }
            // Saving the derived language means later reads take the stored branch, so a later
            // change of the OS locale no longer affects the choice.
            saveLanguage(context,lang);
        }
        return lang;
    }

    /**
     * save language to preference.
     */
    public void saveLanguage(Context context,Language lang){
        String langName;
        // Each value maps to its own enum name, so the stored string always equals lang.name().
        switch (lang){
            case EN:
                langName = Language.EN.name();
                break;
            case JAJP:
                langName = Language.JAJP.name();
                break;
            case KOKR:
                langName = Language.KOKR.name();
                break;
            case ZHCN:
                langName = Language.ZHCN.name();
                break;
            case ZHHK:
                langName = Language.ZHHK.name();
                break;
            case ZHTW:
                langName = Language.ZHTW.name();
                break;
            default:
                langName = Language.EN.name();;
                break;
        }
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        context.getSharedPreferences("com.drarelio.android.prefs",Context.MODE_PRIVATE)
                .edit().putString("settings.language",langName).apply();
    }

    /**
     * Pushes the locale into both date utilities; onAttach does not call this, only changeLanguage
     * does.
     */
    public void updateDateFormats(Locale locale) {
        CalendarDateUtils.updateLocale(locale);
        DateTimeHelper.updateCustom(locale);
    }
}
