/*
 * Full-size dialog with two tabs over a two-page ViewPager2: page 0 for destinations and page 1
 * for the route map. Swiping is off, so a tab tap is the only way to change pages. The page-change
 * callback restyles the tabs whenever the selected page changes. mainViewModel and stationListener
 * are handed to StationPagerAdapter in onViewCreated, so both must be assigned before the view is
 * created.
 */
package com.drarelio.android.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.more.StationPagerAdapter
import androidx.core.content.ContextCompat as ContextColors
import com.drarelio.android.R
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.station.Station
import kotlinx.android.synthetic.main.fragment_destinations_route_map.*

class DestinationsRouteMapFragment: BaseDialogFragmentHilt() {

    var routeMapAdapter: StationPagerAdapter? = null
    lateinit var mainViewModel: MainViewModel

    lateinit var stationListener: (Station) -> Unit

    // FULL makes the dialog fill the screen.
    override fun size(): DIALOG_SIZE {
        return DIALOG_SIZE.FULL
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_destinations_route_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unlike the list fragment, stationListener is read right here, so an unassigned listener
        // fails now rather than at the first tap.
        routeMapAdapter = StationPagerAdapter(requireActivity(), mainViewModel, stationListener)
        view_pager_destinations_route_map.adapter = routeMapAdapter
        // Turning off user input blocks swipes. Setting currentItem in code still changes the
        // page.
        view_pager_destinations_route_map.isUserInputEnabled = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        image_view_back_destinations_route_map.setOnClickListener {
            dismiss()
        }

        text_view_destinations_destinations_route_map.setOnClickListener {
            // When this changes the page, onPageSelected also fires and calls updateTabStyles(0)
            // again with the same result.
            view_pager_destinations_route_map.currentItem = 0
            updateTabStyles(0)
        }

        text_view_route_map_destinations_route_map.setOnClickListener {
            view_pager_destinations_route_map.currentItem = 1
            updateTabStyles(1)
        }



        view_pager_destinations_route_map.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Setting currentItem to the position that was just selected leaves the page
                    // where it is. The restyle below keeps the tabs matched to the shown page.
                    view_pager_destinations_route_map.currentItem = position
                    updateTabStyles(position)
                }
            })
        }

    }

    // Position 0 highlights the destinations tab with the blue background and white text, and
    // greys the route-map tab. Any other position, such as 1, does the reverse.
    fun updateTabStyles(position: Int) {
        if (position == 0) {
            text_view_destinations_destinations_route_map.setBackgroundDrawable(ContextColors.getDrawable(requireContext(), R.drawable.bg_destinations_route_map_blue))
            text_view_destinations_destinations_route_map.setTextColor(ContextColors.getColor(requireContext(), R.color.white))
            text_view_route_map_destinations_route_map.setBackgroundDrawable(null)
            text_view_route_map_destinations_route_map.setTextColor(ContextColors.getColor(requireContext(), R.color.grey))
        } else {
            text_view_destinations_destinations_route_map.setBackgroundDrawable(null)
            text_view_destinations_destinations_route_map.setTextColor(ContextColors.getColor(requireContext(), R.color.grey))
            text_view_route_map_destinations_route_map.setBackgroundDrawable(ContextColors.getDrawable(requireContext(), R.drawable.bg_destinations_route_map_blue))
            text_view_route_map_destinations_route_map.setTextColor(ContextColors.getColor(requireContext(), R.color.white))
        }
    }
}
