package app.addon.picker

import com.google.android.material.tabs.TabLayout

class TabSelectionListener(
  private val pickerTabs: PickerTabsView
) : TabLayout.d {

  override fun c() {
  }

  override fun C(tab: TabLayout.g?) {
  }

  /**
   * Only this callback acts; the other two overrides are left empty.
   */
  override fun n(tab: TabLayout.g?) {
    pickerTabs.selectTab(tab)
  }
}
