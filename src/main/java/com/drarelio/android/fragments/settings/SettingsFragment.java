/*
 * Builds a settings screen where the user picks one of six display languages, toggles push
 * notifications, and sees the device name and app version. onCreateView inflates the layout and
 * routes every row click to onClick, which updates the rows' selected states and passes a language
 * choice to setPreferredLanguage. A real language change sets the application language, reloads
 * destination and promotion data in a background ProgressTask, and runs registerPush. When the
 * user has pushes enabled, registerPush finishes the hosting activity once registration completes.
 * The push row starts a register or unregister task whose callback, onPushActionComplete, inverts
 * the stored "pushOpted" flag and the row's state.
 */
package com.drarelio.android.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarelio.android.HKApplication;
import com.drarelio.android.R;
import com.drarelio.android.activities.IMiddlewareServiceActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.async.push.OnPushActionCompleteListener;
import com.drarelio.android.async.push.RegisterPushTask;
import com.drarelio.android.async.push.UnRegisterPushTask;
import com.drarelio.android.dao.content.DestinationDAO;
import com.drarelio.android.dao.content.PromotionDAO;
import com.drarelio.android.fragments.DetailsFragment;
import com.drarelio.android.helper.locale.LocaleHelper;
import com.drarelio.android.models.Language;
import com.drarelio.android.push.PushHelper;
import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper;

import logging.AppLogger;
import shared.analytics.core.tracking.AnalyticsPageNames;

public class SettingsFragment extends DetailsFragment implements View.OnClickListener,
        OnPushActionCompleteListener {
    public static final String TAG = "settingsfragment";
    /**
     * Row views assigned in initLang and initPush; a row's selected state marks the active
     * language or the push opt-in. They stay null until onCreateView runs, so onClick and
     * onPushActionComplete depend on the view having been created.
     */
    private LinearLayout mLangEn, mLangHk, mLangZh, mLangKr, mLangJp, mLangTw, mPushOpt;

    /**
     * Only the first character is upper-cased; null or empty input gives "", and a string already
     * starting upper-case comes back unchanged, so "acme" becomes "Acme".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * When the model already begins with the manufacturer, only the capitalized model is shown,
     * with no Android release. Otherwise the parts are joined, so manufacturer "acme", model "X1"
     * and release "13" give "Acme X1 (Android 13)". startsWith is case-sensitive, so "acme" with
     * model "Acme X1" takes the second branch.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model + " (Android " + android.os.Build.VERSION.RELEASE + ")";
        }
    }

    @Override
    public String getAdobeScreenName() {
        return null;
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.SETTINGS.getPageName();
    }

    /**
     * Reads versionName of the app's own package from the package manager; if the lookup throws
     * NameNotFoundException the exception is logged and "-" is returned.
     */
    private String getVersionName() {
        String version = "-";
        try {
            Context context = HKApplication.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.log(e);
        }
        return version;
    }

    private void initPush(View view) {
        mPushOpt = (LinearLayout) view.findViewById(R.id.settings_push_opt);
        mPushOpt.setOnClickListener(this);
        // The row starts selected when PushHelper reports that the user wants pushes, so the
        // toggle matches the stored choice each time the view is built.
        mPushOpt.setSelected(PushHelper.doesUserWantPushes());
    }

    /**
     * Finishes the hosting activity instead of rebuilding this fragment, and returns quietly when
     * the fragment is detached and getActivity() yields null.
     */
    private void refreshPage() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    private void registerPush() {
        // The stored registration id is cleared first, even when the user has pushes off and no
        // new registration follows.
        PushHelper.clearRegistrationId();
        if (PushHelper.doesUserWantPushes()) {
            // This listener ignores the success flag and only calls refreshPage, so the activity
            // is finished whether or not registration worked, and the fragment's own
            // onPushActionComplete is not involved.
            new RegisterPushTask((IMiddlewareServiceActivity) getActivity(),
                    new OnPushActionCompleteListener() {
                        @Override
                        public void onPushActionComplete(boolean success) {
                            refreshPage();
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    private void setPreferredLanguage(Language lang) {
        // Compares against the language persisted through LocaleHelper; choosing the active
        // language again does nothing, while a null stored language counts as a change.
        Language oldLang = new LocaleHelper().readLanguage(this.getContext());
        if (oldLang == null || !oldLang.equals(lang)) {
            HKApplication.changeLanguageTo(lang);
            // HKApplication.changeLanguageTo has already run before this reload starts; the thread
            // pool executor lets the reload run alongside the push task started next.
            new ReloadDataTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            registerPush();
        }
    }

    @Override
    protected String getTitleForActionBar() {
        return getString(R.string.settings_settings);
    }

    /**
     * Opens a fixed web address in a custom tab tinted with the hk_purple colour; both calls
     * dereference getActivity(), so the fragment must be attached.
     */
    public void goToTML() {
        int color = getActivity().getResources().getColor(R.color.hk_purple);
        CustomTabActivityHelper.openCustomTab(getActivity(), "http://www.studio.example", color);
    }

    public void initLang(View view) {
        mLangEn = (LinearLayout) view.findViewById(R.id.settings_lang_en);
        mLangJp = (LinearLayout) view.findViewById(R.id.settings_lang_jp);
        mLangKr = (LinearLayout) view.findViewById(R.id.settings_lang_kr);
        mLangHk = (LinearLayout) view.findViewById(R.id.settings_lang_hk);
        mLangZh = (LinearLayout) view.findViewById(R.id.settings_lang_zh);
        mLangTw = (LinearLayout) view.findViewById(R.id.settings_lang_tw);

        mLangEn.setOnClickListener(this);
        mLangJp.setOnClickListener(this);
        mLangKr.setOnClickListener(this);
        mLangHk.setOnClickListener(this);
        mLangZh.setOnClickListener(this);
        mLangTw.setOnClickListener(this);

        // The initial state comes from HKApplication.getSelectedLang(), not LocaleHelper, and each
        // case marks exactly one row. A null value would throw in the switch, and a language
        // outside these six cases leaves every row in its layout default.
        Language selectedLang = HKApplication.getSelectedLang();
        switch (selectedLang) {
            case EN:
                mLangEn.setSelected(true);
                mLangJp.setSelected(false);
                mLangKr.setSelected(false);
                mLangHk.setSelected(false);
                mLangZh.setSelected(false);
                mLangTw.setSelected(false);
                break;

            case KOKR:
                mLangEn.setSelected(false);
                mLangJp.setSelected(false);
                mLangKr.setSelected(true);
                mLangHk.setSelected(false);
                mLangZh.setSelected(false);
                mLangTw.setSelected(false);
                break;

            case JAJP:
                mLangEn.setSelected(false);
                mLangJp.setSelected(true);
                mLangKr.setSelected(false);
                mLangHk.setSelected(false);
                mLangZh.setSelected(false);
                mLangTw.setSelected(false);
                break;

            case ZHHK:
                mLangEn.setSelected(false);
                mLangJp.setSelected(false);
                mLangKr.setSelected(false);
                mLangHk.setSelected(true);
                mLangZh.setSelected(false);
                mLangTw.setSelected(false);
                break;

            case ZHCN:
                mLangEn.setSelected(false);
                mLangJp.setSelected(false);
                mLangKr.setSelected(false);
                mLangHk.setSelected(false);
                mLangZh.setSelected(true);
                mLangTw.setSelected(false);
                break;

            case ZHTW:
                mLangEn.setSelected(false);
                mLangJp.setSelected(false);
                mLangKr.setSelected(false);
                mLangHk.setSelected(false);
                mLangZh.setSelected(false);
                mLangTw.setSelected(true);
                break;
        }

    }

    @Override
    public void onClick(View v) {

        // Each language case clears the other five rows before persisting the choice, keeping
        // exactly one row selected. Clicking the already active language only reselects its row,
        // because setPreferredLanguage skips unchanged languages.
        switch (v.getId()) {
            case R.id.settings_lang_en:
                mLangEn.setSelected(true);
                mLangJp.setSelected(false);
                mLangKr.setSelected(false);
                mLangHk.setSelected(false);
                mLangZh.setSelected(false);
                mLangTw.setSelected(false);
                setPreferredLanguage(Language.EN);
                break;
            case R.id.settings_lang_kr:
                mLangEn.setSelected(false);
                mLangJp.setSelected(false);
                mLangKr.setSelected(true);
                mLangHk.setSelected(false);
                mLangZh.setSelected(false);
                mLangTw.setSelected(false);
                setPreferredLanguage(Language.KOKR);
                break;
            case R.id.settings_lang_jp:
                mLangEn.setSelected(false);
                mLangJp.setSelected(true);
                mLangKr.setSelected(false);
                mLangHk.setSelected(false);
                mLangZh.setSelected(false);
                mLangTw.setSelected(false);
                setPreferredLanguage(Language.JAJP);
                break;
            case R.id.settings_lang_hk:
                mLangEn.setSelected(false);
                mLangJp.setSelected(false);
                mLangKr.setSelected(false);
                mLangHk.setSelected(true);
                mLangZh.setSelected(false);
                mLangTw.setSelected(false);
                setPreferredLanguage(Language.ZHHK);
                break;
            case R.id.settings_lang_zh:
                mLangEn.setSelected(false);
                mLangJp.setSelected(false);
                mLangKr.setSelected(false);
                mLangHk.setSelected(false);
                mLangZh.setSelected(true);
                mLangTw.setSelected(false);
                setPreferredLanguage(Language.ZHCN);
                break;

            case R.id.settings_lang_tw:
                mLangEn.setSelected(false);
                mLangJp.setSelected(false);
                mLangKr.setSelected(false);
                mLangHk.setSelected(false);
                mLangZh.setSelected(false);
                mLangTw.setSelected(true);
                setPreferredLanguage(Language.ZHTW);
                break;

            case R.id.settings_push_opt:
                // The current opt-in decides the task: opted in means unregister, opted out means
                // register. The row's state is not changed here; it flips only when the task
                // reports success through onPushActionComplete.
                if (PushHelper.doesUserWantPushes()) {
                    new UnRegisterPushTask((IMiddlewareServiceActivity) getActivity(),
                            this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new RegisterPushTask((IMiddlewareServiceActivity) getActivity(), this)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            // The listener for settings_tml_logo is set in onCreateView rather than in an init
            // method.
            case R.id.settings_tml_logo:
                goToTML();
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        setPageTitle(getString(R.string.settings_settings));
        // initLang and initPush assign the row fields that onClick and onPushActionComplete use,
        // so they must run before any click or callback can arrive.
        initLang(rootView);
        initPush(rootView);
        TextView tv = (TextView) rootView.findViewById(R.id.settings_phone_version);
        tv.setText(getDeviceName());
        tv = (TextView) rootView.findViewById(R.id.settings_app_version);
        tv.setText(getVersionName());
        rootView.findViewById(R.id.settings_tml_logo).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onPushActionComplete(boolean isSuccess) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (isSuccess) {
            boolean pushOpted = PushHelper.doesUserWantPushes();
            SharedPreferences.Editor editor = HKApplication.getApplicationPreferences().edit();
            editor.putBoolean("pushOpted", !pushOpted);
            editor.apply();

            mPushOpt.setSelected(!pushOpted);
        }
    }

    /**
     * Inner task that reloads destination data and then promotion data on a worker thread; the
     * activity goes to ProgressTask's constructor. As a non-static inner class it keeps a
     * reference to the enclosing fragment while running.
     */
    public class ReloadDataTask extends ProgressTask<Void, Void, Void> {

        public ReloadDataTask(Activity activity) {
            super(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Fresh DAO instances are created on every run, destinations load before promotions,
            // and the Void result is always null.
            DestinationDAO destinationDao = new DestinationDAO();
            destinationDao.loadData();

            PromotionDAO promotionDAO = new PromotionDAO();
            promotionDAO.loadData();
            return null;
        }

    }
}
