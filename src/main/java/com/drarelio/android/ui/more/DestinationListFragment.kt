/*
 * Shows the destination stations as a one-column list and passes a tapped station to
 * stationListener. The caller must set mainViewModel before onActivityCreated runs, and
 * stationListener before the first tap. onViewCreated builds the adapter. onActivityCreated then
 * observes destinationsEvent and posts to it, and each emission rebuilds the adapter's list.
 */
package com.drarelio.android.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.home.StationAdapter
import app.more.StationFallbackNameComparator
import com.drarelio.android.R
import com.drarelio.android.ui.main.MainViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.station.Station
import kotlinx.android.synthetic.main.fragment_destination_list.*

class DestinationListFragment: BaseFragmentHilt() {

    lateinit var homeStationAdapter: StationAdapter
    lateinit var mainViewModel: MainViewModel
    private val sharedViewModel by activityViewModels<SharedViewModel>()

    // The adapter's click lambda reads this only when a station is tapped, so it may be assigned
    // after the view is created.
    lateinit var stationListener: (Station) -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_destination_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        homeStationAdapter = StationAdapter(layoutInflater) {
            stationListener(it)
        }
        recycler_view_destinations_destination_list.layoutManager = GridLayoutManager(requireContext(), 1)
        recycler_view_destinations_destination_list.adapter = homeStationAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The event's payload is not read. The list always comes from sharedViewModel, and every
        // emission replaces it completely.
        mainViewModel.destinationsEvent.observe(viewLifecycleOwner, Observer {
            // A station whose name lookup returns an empty string is dropped. For example, of
            // three stations with one unnamed, two are shown, ordered by
            // StationFallbackNameComparator.
            homeStationAdapter.stations = sharedViewModel.getAllStations().filter { mainViewModel.getStationName(it.code).isNotEmpty() }.sortedWith(
                StationFallbackNameComparator<Station>()
            )

            homeStationAdapter.notifyDataSetChanged()
        })

        // postValue delivers on the main thread later, so the observer registered above gets this
        // first value and fills the list.
        mainViewModel.destinationsEvent.postValue(Resource.success(mainViewModel.stationRepository.destinations))
    }
}
