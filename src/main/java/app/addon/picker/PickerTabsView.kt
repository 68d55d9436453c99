package app.addon.picker

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import eldeza.PaxBaggageAdapter
import com.google.android.material.tabs.TabLayout
import com.drarelio.android.R

class PickerTabsView @JvmOverloads constructor(
  context: Context
) : LinearLayout(context, null) {

  var selectedTab: TabLayout.g? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.addon_picker_tabs, this, true)
  }

  /**
   * The list refresh runs only when the adapter is a PaxBaggageAdapter.
   */
  fun selectTab(tab: TabLayout.g?) {
    (findViewById<RecyclerView>(R.id.rvPaxBaggage).adapter as? PaxBaggageAdapter)?.let {
      // A null tab or null value falls back to "--" as the journey reference.
      it.journeyRef = tab?.a?.toString() ?: "--"
      it.refresh()
    }

    // Reset the previously selected tab's title style
    selectedTab?.f?.findViewById<TextView>(R.id.tab_title)?.let {
      it.typeface = d0.d.b(context, R.font.main_regular)
      it.setTextColor(ContextCompat.getColor(context, R.color.stormy_black))
    }
    selectedTab?.f?.isSelected = false

    // Swap only after the old tab is reset and before the new one is styled. Reselecting the same
    // tab resets it, then restyles it bold.
    selectedTab = tab

    tab?.f?.findViewById<TextView>(R.id.tab_title)?.let {
      it.typeface = d0.d.b(context, R.font.main_bold)
      it.setTextColor(ContextCompat.getColor(context, R.color.hk_purple))
    }
    tab?.f?.isSelected = true
  }
}
