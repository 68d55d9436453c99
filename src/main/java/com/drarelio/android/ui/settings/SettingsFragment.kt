/*
 * Builds the preferences screen. When its view is created, it copies the currencies held by the
 * activity-scoped SettingsViewModel and a fixed list of language codes into the arguments of a new
 * SettingsFragmentPreferences. It then swaps that fragment into frame_layout_settings through the
 * activity's fragment manager. When a nested preference screen is opened, it passes its own
 * arguments' lists on to another fresh SettingsFragmentPreferences in the same container.
 */
package com.drarelio.android.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen

import com.drarelio.android.R
import com.drarelio.android.ui.base.HkeBaseFragment
import com.pritarel.tma.base.models.currencies.Currency

import kotlin.collections.arrayListOf

class SettingsFragment :
     HkeBaseFragment(),
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    override fun clearViewCache() {
        return viewCache.clear()
    }

    /**
     * activityViewModels scopes the view model to the hosting activity, so it outlives this
     * fragment's own replacement.
     */
    private val viewModel: SettingsViewModel by activityViewModels()

    override fun getScreenName() = "Settings"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.settings_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is copied into a new ArrayList because putParcelableArrayList takes an
        // ArrayList.
        val currencies = ArrayList(viewModel.currencyRepository.currencies)

        // Plain String codes, passed as a Serializable because ArrayList implements Serializable.
        val languages = arrayListOf("EN", "ZHCN", "ZHHK", "ZHTW", "JAJP",  "KOKR")
        val bundle = Bundle()
        val fragment = SettingsFragmentPreferences()
        bundle.putParcelableArrayList("currencies", currencies)
        bundle.putSerializable("languages", languages)
        fragment.arguments = bundle
        activity?.supportFragmentManager?.commit {
            replace(R.id.frame_layout_settings, fragment)
        }
    }

    /**
     * Returning true tells the preference library that the screen change is handled, so it does no
     * navigation of its own.
     */
    override fun onPreferenceStartScreen(caller: PreferenceFragmentCompat, pref: PreferenceScreen): Boolean {
        val fragment = SettingsFragmentPreferences()
        val currencies = arguments?.getParcelableArrayList<Currency>("currencies")
        val languages = arguments?.getSerializable("languages")
        val bundle = Bundle()
        bundle.putParcelableArrayList("currencies", currencies as ArrayList<Currency>)
        bundle.putSerializable("languages", languages)
        fragment.arguments = bundle
        activity?.supportFragmentManager?.commit {
            replace(R.id.frame_layout_settings, fragment)
        }

        return true
    }
}
