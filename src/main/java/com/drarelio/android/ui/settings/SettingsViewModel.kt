package com.drarelio.android.ui.settings

import androidx.lifecycle.ViewModel
import com.pritarel.tma.base.repository.CurrenciesRepository

/**
 * Gives the settings screen the currencies it offers.
 */
class SettingsViewModel(val currencyRepository: CurrenciesRepository) : ViewModel()
