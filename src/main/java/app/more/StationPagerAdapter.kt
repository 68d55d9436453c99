/*
 * Supplies the two pages of a ViewPager2: position 0 is the destination list and any other
 * position is the route map. Each new fragment gets the same main view model. Each also gets a
 * callback that forwards a picked station to the adapter's stationListener, so both pages report
 * picks to one handler.
 */
package app.more

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.drarelio.android.ui.main.MainViewModel
import com.drarelio.android.ui.more.DestinationListFragment
import com.drarelio.android.ui.more.RouteMapFragment
import com.pritarel.tma.base.models.station.Station

// Pager adapter for the destination list tab and the route map tab.
class StationPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val mainViewModel: MainViewModel,
    private val stationListener: (Station) -> Unit) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Fixed at 2, so createFragment is asked only for positions 0 and 1.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                DestinationListFragment().apply {
                    mainViewModel = this@StationPagerAdapter.mainViewModel
                    stationListener = { station: Station -> this@StationPagerAdapter.stationListener(station) }
                    // The page's own position is stored in its arguments under the key "position".
                    arguments = Bundle().also { it.putInt("position", position) }
                }
            }
            else -> {
                RouteMapFragment().apply {
                    mainViewModel = this@StationPagerAdapter.mainViewModel
                    onStationSelected = { station: Station -> this@StationPagerAdapter.stationListener(station) }
                    // The route map page receives the same position argument as the list page,
                    // here always 1.
                    arguments = Bundle().also { it.putInt("position", position) }
                }
            }
        }
    }
}
