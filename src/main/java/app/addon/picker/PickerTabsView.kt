/*
 * Holds the tab strip's content and a passenger-baggage list, and restyles tabs on selection.
 * selectTab points the list's adapter at the new tab's tag, then sets the previous tab back to
 * regular font and dark colour and gives the new tab bold font and purple colour. selectedTab
 * remembers the last tab so its style can be undone on the next call.
 */
package app.addon.picker

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import eldeza.PaxBaggageAdapter
import com.google.android.material.tabs.TabLayout
import com.drarelio.android.R

class PickerTabsView @JvmOverloads constructor(
  context: Context
) : LinearLayout(context, null) {

  var selectedTab: TabLayout.Tab? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.addon_picker_tabs, this, true)
  }

  fun selectTab(tab: TabLayout.Tab?) {
    (findViewById<RecyclerView>(R.id.rvPaxBaggage).adapter as? PaxBaggageAdapter)?.let {
      // A tab without a tag gives "--"; if the adapter is not a PaxBaggageAdapter, this step is
      // skipped.
      it.journeyRef = tab?.tag?.toString() ?: "--"
      it.notifyDataSetChanged()
    }

    // Reset the previously selected tab's title style
    selectedTab?.customView?.findViewById<TextView>(R.id.tab_title)?.let {
      it.typeface = ResourcesCompat.getFont(context, R.font.main_regular)
      it.setTextColor(ContextCompat.getColor(context, R.color.stormy_black))
    }
    selectedTab?.customView?.isSelected = false

    // Assigned only after the old tab is restyled and before the new one is styled; a null tab
    // leaves no tab selected.
    selectedTab = tab

    tab?.customView?.findViewById<TextView>(R.id.tab_title)?.let {
      it.typeface = ResourcesCompat.getFont(context, R.font.main_bold)
      it.setTextColor(ContextCompat.getColor(context, R.color.hk_purple))
    }
    tab?.customView?.isSelected = true
  }
}
