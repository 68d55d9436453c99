/*
 * Shows the journeys of each new search result in one list per direction, each with a day strip
 * that can restart the search on another day. Views are looked up through findCachedView, so each
 * id is searched in the view tree only until it is found once. Low fares and cart answers come
 * back through the view model's LiveData and are pushed into the day strips and the fare rows. The
 * scroll listener added in onViewCreated is removed again in onDestroyView.
 */
package com.drarelio.android.ui.booking.selectflight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.base.BaseHiltActivity
import app.selectflight.CartResultHandler
import app.selectflight.FlightDatePagerAdapter
import app.selectflight.FlightJourneyAdapter
import app.selectflight.InboundHeaderClickHandler
import app.selectflight.OutboundHeaderClickHandler
import app.selectflight.ScrollHeaderListener
import com.drarelio.android.R
import com.drarelio.android.ui.base.HkeBaseFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.flight.SearchItem
import com.pritarel.tma.base.models.shared.Journey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The flight selection step: the outbound and, for a return search, the inbound journeys of the
 * search, each with its fares. A picked fare goes into the cart, which is priced once every journey
 * has one; the details link opens the journey's flight details.
 */
class SelectFlightFragment : HkeBaseFragment() {

    /**
     * Both are scoped to the activity, so the search form, selectedJourneys and the cart result
     * outlive this fragment's view.
     */
    private val selectFlightViewModel: SelectFlightViewModel by activityViewModels()
    private val sharedViewModel: SharedViewModel by activityViewModels()

    /**
     * Kept so that cart changes can refresh their fare rows; inboundAdapter stays null for a
     * one-way search.
     */
    private var outboundAdapter: FlightJourneyAdapter? = null
    private var inboundAdapter: FlightJourneyAdapter? = null
    /**
     * Kept across searches: bindDates reuses an adapter while it is still the one set on its
     * pager.
     */
    private var outboundDates: FlightDatePagerAdapter? = null
    private var inboundDates: FlightDatePagerAdapter? = null
    /**
     * Held so that onDestroyView can remove exactly this listener from the view tree observer.
     */
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null

    override fun getScreenName() = "SelectFlight"

    override fun analyticsViewName(): String = "select_flight_view"

    /**
     * Looks the id up in viewCache first; on a miss it searches the current view and stores what
     * it finds. A null result (no view yet, or no such id) is not stored, so the next call
     * searches again.
     */
    fun findCachedView(id: Int): View? = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    /** The header positions that the header clicks scroll to. */
    fun directions() = Directions(R.id.layout_outbound_header, R.id.layout_inbound_header)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_select_flight, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findCachedView(R.id.layout_outbound_header)?.setOnClickListener { OutboundHeaderClickHandler(this).invoke(it) }
        findCachedView(R.id.layout_inbound_header)?.setOnClickListener { InboundHeaderClickHandler(this).invoke(it) }
        findCachedView(R.id.select_flight_compare)?.setOnClickListener {
            // The open journey's fares are compared, else those of the first journey with two fares.
            val journeys = selectFlightViewModel.flightRepository.availabilityResult.value?.searchResult?.outbound.orEmpty()
            val journey = outboundAdapter?.selectedJourney ?: journeys.firstOrNull { it.products.size > 1 }
            // The product count is checked again because the open journey may have a single fare;
            // the tag check keeps a second tap from opening a second dialog.
            if (journey != null && journey.products.size > 1 &&
                childFragmentManager.findFragmentByTag("CompareFareFragmentDialog") == null) {
                selectFlightViewModel.selectedInbound = journey
                // On the back stack: the dialog's close button pops it.
                CompareFareFragmentDialog().show(childFragmentManager.beginTransaction().addToBackStack(null), "CompareFareFragmentDialog")
            }
        }
        // Registered on the scroll view's tree observer, which is not tied to the fragment's
        // lifecycle, so it has to be removed by hand.
        scrollListener = ScrollHeaderListener(this, IntArray(2), IntArray(2))
        (findCachedView(R.id.select_flight_scroll) as NestedScrollView?)?.viewTreeObserver
            ?.addOnScrollChangedListener(scrollListener)

        // Each search answer rebuilds both lists and their day strips; a null answer is ignored.
        selectFlightViewModel.flightRepository.availabilityResult.observe(viewLifecycleOwner) { searchItem ->
            searchItem?.let { showJourneys(it) }
        }
        // An answer without data is ignored; for a one-way search inboundDates is null and the
        // inbound call is skipped.
        selectFlightViewModel.lowFares.observe(viewLifecycleOwner) { resource ->
            val fares = resource?.data ?: return@observe
            outboundDates?.setLowFares(fares.outbound, fares.currencyCode, true)
            inboundDates?.setLowFares(fares.inbound, fares.currencyCode, true)
            // Days the answer left out have no flight.
            outboundDates?.refreshVisibleItems()
            inboundDates?.refreshVisibleItems()
        }
        // CartResultHandler sees every answer first; an ERROR goes to the activity's error
        // handling, and any other status refreshes the fare bar and rows.
        selectFlightViewModel.cartResult.observe(viewLifecycleOwner) { resource ->
            resource ?: return@observe
            CartResultHandler(selectFlightViewModel).invoke(resource)
            if (resource.status == Resource.Status.ERROR) {
                (requireActivity() as BaseHiltActivity).handleError(resource.error, -1, -1)
            } else {
                onCartRequestChanged()
            }
        }
    }

    /**
     * A tree observer that is no longer alive throws on removal, hence the isAlive check.
     */
    override fun onDestroyView() {
        scrollListener?.let { listener ->
            findCachedView(R.id.select_flight_scroll)?.viewTreeObserver
                ?.takeIf { it.isAlive }?.removeOnScrollChangedListener(listener)
        }
        scrollListener = null
        super.onDestroyView()
    }

    /**
     * Outbound uses the first selected date and inbound the second; the earlier picks are cleared
     * so that fares of a previous search are not kept.
     */
    private fun showJourneys(searchItem: SearchItem) {
        val form = searchItem.searchFlightForm
        selectFlightViewModel.selectedJourneys.fill(null)
        outboundAdapter = bindJourneys(
            searchItem.searchResult.outbound, R.id.select_flight_outbound_list, R.id.outbound_empty, false
        )
        (findCachedView(R.id.outbound_route) as TextView?)?.text = routeText(form.origin, form.destination)
        (findCachedView(R.id.outbound_date) as TextView?)?.text = form.selectedDates.firstOrNull()?.let { dateFormat.format(it) }
        outboundDates = bindDates(outboundDates, R.id.outbound_pager, false, searchItem, form.selectedDates.firstOrNull())

        // A one-way search hides the inbound header, list and day strip together.
        val isReturn = form.isReturn
        findCachedView(R.id.layout_inbound_header)?.visibility = if (isReturn) View.VISIBLE else View.GONE
        findCachedView(R.id.select_flight_inbound_list)?.visibility = if (isReturn) View.VISIBLE else View.GONE
        findCachedView(R.id.inbound_pager)?.visibility = if (isReturn) View.VISIBLE else View.GONE
        if (isReturn) {
            inboundAdapter = bindJourneys(
                searchItem.searchResult.inbound, R.id.select_flight_inbound_list, R.id.inbound_empty, true
            )
            (findCachedView(R.id.inbound_route) as TextView?)?.text = routeText(form.destination, form.origin)
            (findCachedView(R.id.inbound_date) as TextView?)?.text = form.selectedDates.getOrNull(1)?.let { dateFormat.format(it) }
            inboundDates = bindDates(inboundDates, R.id.inbound_pager, true, searchItem, form.selectedDates.getOrNull(1))
        } else {
            // With no inbound adapter, onCartRequestChanged skips the inbound refresh, and the
            // empty notice stays hidden.
            inboundAdapter = null
            findCachedView(R.id.inbound_empty)?.visibility = View.GONE
        }
    }

    /**
     * The adapter gets its own copy of the journeys. A picked fare goes to selectProduct with this
     * list's direction, a null journey is ignored, and the second callback opens the flight
     * details.
     */
    private fun bindJourneys(journeys: List<Journey>, listId: Int, emptyId: Int, inbound: Boolean): FlightJourneyAdapter {
        val adapter = FlightJourneyAdapter(
            selectFlightViewModel, layoutInflater, ArrayList(journeys), requireContext(),
            { journey, product -> journey?.let { selectFlightViewModel.selectProduct(it, product, inbound) } },
            { showFlightDetails() }
        )
        (findCachedView(listId) as RecyclerView?)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        // The empty notice shows only when this direction has no journey.
        findCachedView(emptyId)?.visibility = if (journeys.isEmpty()) View.VISIBLE else View.GONE
        return adapter
    }

    /**
     * The day strip of one direction: the searched day in the middle with its neighbours' lowest
     * fares; picking another day searches that day again.
     */
    private fun bindDates(current: FlightDatePagerAdapter?, pagerId: Int, inbound: Boolean, searchItem: SearchItem, date: Date?): FlightDatePagerAdapter? {
        // Without a pager or a date the current adapter is returned unchanged, so nothing is
        // rebound.
        val pager = findCachedView(pagerId) as ViewPager? ?: return current
        date ?: return current
        // A rebuilt view has a new pager whose adapter is not current, so a new adapter is
        // created; its listeners are attached only at that point.
        val dates = current?.takeIf { pager.adapter === it } ?: FlightDatePagerAdapter(sharedViewModel, pager, layoutInflater, inbound).also { adapter ->
            pager.adapter = adapter
            adapter.dateSelectedListener = object : FlightDatePagerAdapter.DateSelectedListener {
                override fun onDateSelected(date: Date) = searchDate(inbound, date)
            }
            adapter.fareGapListener = object : FlightDatePagerAdapter.FareGapListener {
                // For a gap on the inbound strip the outbound day stays the first selected date;
                // for the outbound strip the inbound day is the second selected date, or null on a
                // one-way search.
                override fun onFareGap(date: Date, left: Boolean, right: Boolean) {
                    // The days around the selected one get their items, which take the fares of the answer.
                    adapter.fetchAround(date, 0, true)
                    val dates = selectFlightViewModel.getSearchFlightForm().selectedDates
                    if (inbound) {
                        selectFlightViewModel.getLowFare(requireContext(), dates.first(), date, 0, 0)
                    } else {
                        selectFlightViewModel.getLowFare(requireContext(), date, dates.getOrNull(1), 0, 0)
                    }
                }
            }
        }
        // The item is set before scrolling, so the strip scrolls among the days of this answer.
        dates.setItem(searchItem, date)
        dates.scrollToDate(date)
        return dates
    }

    /** Another day of one direction: the search runs again with that day. */
    private fun searchDate(inbound: Boolean, date: Date) {
        val form = selectFlightViewModel.getSearchFlightForm()
        // Slot 0 holds the outbound day and slot 1 the inbound day, as in showJourneys.
        val index = if (inbound) 1 else 0
        val old = form.selectedDates.getOrNull(index) ?: return
        // Days are compared as yyyyMMdd strings, so two times on the same day count as the same
        // day and start no search.
        if (dayFormat.format(old) == dayFormat.format(date)) return
        // The form is changed in place before the search runs, so the search goes out with the new
        // day.
        form.selectedDates[index] = date
        selectFlightViewModel.search(requireContext(), false, true, this)
    }

    /**
     * Each station name falls back to its code when the repository returns an empty name, so two
     * unknown codes show as "origin - destination".
     */
    private fun routeText(origin: String, destination: String): String =
        "${selectFlightViewModel.stationRepository.getStationName(origin).ifEmpty { origin }} - " +
            selectFlightViewModel.stationRepository.getStationName(destination).ifEmpty { destination }

    private fun showFlightDetails() {
        // The tag check keeps repeated detail taps from stacking sheets.
        if (childFragmentManager.findFragmentByTag("FlightDetailsFragment") == null) {
            FlightDetailsFragment().show(childFragmentManager, "FlightDetailsFragment")
        }
    }

    /** The cart changed: the fare bar of the main screen and the fare rows show its state. */
    fun onCartRequestChanged() {
        (activity as? MainActivity)?.updateBookingControl()
        // Both lists redraw so that the fare rows match the new cart; on a one-way search only the
        // outbound list is refreshed.
        outboundAdapter?.refresh()
        inboundAdapter?.refresh()
    }

    /**
     * Holds the view ids of the two headers, which onDirectionClicked uses as scroll targets.
     */
    class Directions(val outboundDirection: Int, val inboundDirection: Int)

    companion object {
        const val ZERO_VALUE = 0

        private val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())
        /**
         * Fixed to the US locale so that the day strings compared in searchDate do not depend on
         * the device language.
         */
        private val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

        /** Scrolls the flight lists to the header of the tapped direction. */
        fun onDirectionClicked(fragment: SelectFlightFragment, direction: Int) {
            // An unknown id, or a view not yet created, ends the call without scrolling.
            val header = fragment.findCachedView(direction) ?: return
            (fragment.findCachedView(R.id.select_flight_scroll) as NestedScrollView?)?.smoothScrollTo(0, header.top)
        }
    }
}
