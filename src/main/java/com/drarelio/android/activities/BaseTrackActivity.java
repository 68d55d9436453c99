/*
 * Base activity that attaches the saved app language to every screen, locks phones to portrait and
 * reports lifecycle data to Adobe Config with the selected language. On each resume it compares
 * the saved language with the context's locale and recreates the activity when they differ. wrap
 * is a standalone helper that builds a locale-specific context across API levels.
 */
package com.drarelio.android.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.adobe.mobile.Config;
import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.helper.locale.LocaleHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseTrackActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads, enabling vector drawables from resources in AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * From API 24 it sets the locale list and the process default list. From API 17 it sets the
     * locale on a new configuration context. Older versions mutate the Resources configuration in
     * place and return the same context wrapped.
     */
    public static ContextWrapper wrap(Context context, Locale newLocale) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            configuration.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);

            context = context.createConfigurationContext(configuration);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            configuration.setLocale(newLocale);
            context = context.createConfigurationContext(configuration);

        } else {

            configuration.locale = newLocale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());

        }

        return new ContextWrapper(context);
    }


    @Override
    protected void attachBaseContext(Context base) {
        LocaleHelper localeHelper = new LocaleHelper();
        Context newContext = localeHelper.onAttach(base);
        Log.d("LocaleHelper", "onAttach context locale:" + newContext.getResources().getConfiguration().locale.getDisplayLanguage());
        super.attachBaseContext(newContext);
    }

    protected void checkIfLanguageChanged() {
        LocaleHelper localeHelper = new LocaleHelper();
        Locale deviceLocale = getBaseContext().getResources().getConfiguration().locale;
        Locale savedAppLocale = localeHelper.getLocaleByLang(localeHelper.readLanguage(this));
        Log.d("LocaleHelper", "deviceLang:" + deviceLocale.getDisplayLanguage());
        Log.d("LocaleHelper", "savedLang:" + savedAppLocale.getDisplayLanguage());
        // Compares display language names, so region-only differences such as en_US versus en_GB
        // do not trigger recreate.
        if (savedAppLocale != null && !savedAppLocale.getDisplayLanguage().equals(deviceLocale.getDisplayLanguage())) {
            recreate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones, where R.bool.isTablet is false, are locked to portrait, and tablets keep free
        // rotation.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("LocaleHelper", "onResume");
        Map<String, Object> paramsMap = new HashMap<>();
        // Sends the selected language as "s.language". getSelectedLang must already be non-null
        // here.
        paramsMap.put("s.language", HKApplication.getSelectedLang().name());
        Config.collectLifecycleData(this, paramsMap);
        // Runs after lifecycle data is collected, so a resume is still recorded even when the
        // activity then recreates.
        checkIfLanguageChanged();
    }
}
