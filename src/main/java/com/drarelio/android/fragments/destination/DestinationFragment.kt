/*
 * Shows destination stations in a two-column grid. When the view is created it logs a page view,
 * gets the fragment-scoped view model and asks it to refresh. It then attaches a single adapter to
 * the RecyclerView and observes the view model's destinations LiveData. Each non-null list that
 * arrives replaces the adapter's data. The adapter belongs to the fragment instance, so it is
 * reused when the view is recreated.
 */
package com.drarelio.android.fragments.destination

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.drarelio.android.fragments.destination.adapters.DestinationsRecyclerViewAdapter
import com.drarelio.android.utils.analytics.HKEAnalytics
import com.drarelio.android.utils.analytics.HKEAnalyticsPage
import com.drarelio.android.utils.decorations.MarginDecoration

class DestinationFragment : Fragment() {

    private lateinit var viewModel: DestinationsListViewModel
    /**
     * Created once per fragment instance with an empty list. Later updates replace its data
     * instead of building a new adapter.
     */
    private var destinationListAdapter = DestinationsRecyclerViewAdapter(mutableListOf())

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so updates
        // never reach a detached RecyclerView. This runs after the adapter is attached, so the
        // first value already has somewhere to go.
        viewModel.destinations.observe(viewLifecycleOwner, Observer { destinations ->
            destinations?.let { destinationListAdapter.setDataSet(it) }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_destination, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        HKEAnalytics.getInstance().logViewPageEvent(HKEAnalyticsPage.DESTINATIONS, null)

        // The provider keeps this view model across configuration changes, but refresh still runs
        // again on every onViewCreated.
        viewModel = ViewModelProvider(this).get(DestinationsListViewModel::class.java)
        viewModel.refresh()

        requireView().findViewById<RecyclerView>(R.id.destinationsList).apply {
            // Two spans per row.
            layoutManager = GridLayoutManager(context, 2)
            adapter = destinationListAdapter
            addItemDecoration(MarginDecoration(context))
        }

        observeViewModel()
    }

    companion object {
        val TAG: String = DestinationFragment::class.java.simpleName
    }
}
