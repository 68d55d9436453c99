/*
 * Handles a click by kind. Kind 0 selects the tab at index in the my_trips_tabs layout of a
 * MyTripsFragment's view; an index with no tab is ignored. Any other kind passes index to a
 * LastSearchesAdapter's onClick callback.
 */
package app.booking.listeners

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.MyTripsFragment
import app.home.LastSearchesAdapter

class ClickListener(
    private val target: Any,
    private val index: Int,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                with(target as MyTripsFragment) {
                    view!!
                        .findViewById<TabLayout>(R.id.my_trips_tabs)
                        .getTabAt(index)?.select()
                }
            }
            else -> {
                val adapter = target as LastSearchesAdapter
                adapter.onClick.invoke(index)
            }
        }
    }
}
