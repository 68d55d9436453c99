/*
 * Sends only tab-selected events to selectTab, which restyles the previous tab itself, so unselect
 * and reselect do nothing.
 */
package app.addon.picker

import com.google.android.material.tabs.TabLayout

class TabSelectionListener(
  private val pickerTabs: PickerTabsView
) : TabLayout.OnTabSelectedListener {

  override fun onTabReselected(tab: TabLayout.Tab?) {
  }

  override fun onTabUnselected(tab: TabLayout.Tab?) {
  }

  override fun onTabSelected(tab: TabLayout.Tab?) {
    pickerTabs.selectTab(tab)
  }
}
