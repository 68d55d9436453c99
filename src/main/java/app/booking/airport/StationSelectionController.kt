/*
 * Keeps the origin and destination codes of a flight search form in step with two station picker
 * dialogs and the text boxes that show the chosen stations. Mode 0 reads and writes the form's
 * origin and destination, and any other mode uses secondOrigin and secondDestination. The
 * constructor builds both dialogs before wiring any click listener, so every handler finds them
 * ready. Picking an origin narrows the destination dialog to that station's routes, and picking a
 * destination narrows the origin dialog the same way. Each pick ends in refreshDisplay, which
 * redraws the labels and calls onSwap.
 */
package app.booking.airport

import android.location.Location
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarelio.android.R
import com.drarelio.android.ui.booking.searchflight.SearchFlightFormFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.stationpicker.StationDialogFragmentHilt

/**
 * The three on… callbacks that are private (onOriginPicked, onSwap) and internal (onDone,
 * onOriginChanged, onDestinationPicked) run after resets, redraws and dialog picks, as each method
 * below shows.
 */
class StationSelectionController(
    private val rootView: View?,
    private val mode: Int,
    internal val hostFragment: SearchFlightFormFragment,
    internal val sharedViewModel: SharedViewModel,
    origin: String,
    destination: String,
    internal val onDone: () -> Unit,
    private val onOriginPicked: (Station) -> Unit,
    internal val onOriginChanged: (Station) -> Unit,
    internal val onDestinationPicked: (Station) -> Unit,
    private val onSwap: () -> Unit,
) {
    /**
     * Declared before the init block because initializers run in textual order, so the map exists
     * when init first calls findView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        // Must come first: the click listeners and selectOrigin/selectDestination below read the
        // lateinit dialog fields that this call assigns.
        createDialogs()
        (findView(R.id.textViewOrigin) as? TextView)?.let { it.addTextChangedListener(SearchTextWatcher(this)) }
        findView(R.id.box_origin)?.let { view -> view.setOnClickListener { showOriginDialog() } }
        findView(R.id.box_destination)?.let { view -> view.setOnClickListener { if (!getDestinationDialog().isAdded) getDestinationDialog().show(hostFragment.childFragmentManager, "StationFragmentDialog"); hostFragment.childFragmentManager.executePendingTransactions() } }
        findView(R.id.button_switch)?.let { view -> view.setOnClickListener { resetSelection() } }
        // Origin goes first because selectOrigin may clear a destination that is off its routes.
        // The destination argument is then written back by selectDestination, which also narrows
        // the origin dialog.
        if (origin.isNotEmpty()) selectOrigin(null, sharedViewModel.getStation(origin))
        if (destination.isNotEmpty()) selectDestination(sharedViewModel.getStation(destination))
    }

    /**
     * Only views that were found are cached, so a missing id is looked up again on each call. A
     * null rootView gives null for every id.
     */
    internal fun findView(id: Int): View? = viewCache[id] ?: rootView?.findViewById<View>(id)?.also { viewCache[id] = it }

    /**
     * Clears only the destination code and the chosen dates, leaving the origin in place, then
     * redraws the form and calls onDone.
     */
    fun resetSelection() = run {
        setDestinationCode("")
        sharedViewModel.getSearchFlightForm().selectedDates.clear()
        hostFragment.updateFormFields()
        onDone()
    }

    /**
     * Mode 0 reads the first leg's destination and any other mode the second leg's.
     */
    fun getDestinationCode(): String = if (mode == 0) sharedViewModel.getSearchFlightForm().destination else sharedViewModel.getSearchFlightForm().secondDestination

    fun getDestinationText(): String = (findView(R.id.textViewDestination) as? TextView)?.text?.toString().orEmpty()

    fun getOriginCode(): String = if (mode == 0) sharedViewModel.getSearchFlightForm().origin else sharedViewModel.getSearchFlightForm().secondOrigin

    fun getOriginText(): String = (findView(R.id.textViewOrigin) as? TextView)?.text?.toString().orEmpty()

    fun getDestinationDialog(): StationDialogFragmentHilt = stationDestinationDialog

    fun getOriginDialog(): StationDialogFragmentHilt = stationOriginDialog

    /**
     * Both dialogs get the same station list, name map and ordering; only the title, the pick
     * handlers and the recent-search list differ.
     */
    internal fun createDialogs() {
        val flightStations = sharedViewModel.getAllStations()

        // BK1 is shown to the user under the BKK code
        val mapOfStationHiddenNames : Map<String, String> = flightStations.associate {
            // Every station keeps its own code as its shown name except BK1, which maps to BKK;
            // for example a list of BK1 and HKG gives {BK1→BKK, HKG→HKG}.
            it.code to if(it.code == "BK1") "BKK" else it.code
        }

        stationOriginDialog = StationDialogFragmentHilt.create(sharedViewModel.stationRepository,
            hostFragment.requireContext().getString(R.string.airport_selection_select_origin),
            hostFragment.requireContext().getString(R.string.general_search),
            hostFragment.requireContext().getString(R.string.airport_selection_nearby_airports),
            hostFragment.requireContext().getString(R.string.airport_selection_recent_search), flightStations, R.drawable.checkbox_blue_fare_selection, R.drawable.purple_background_corner_title_bar,
            ContextCompat.getColor(hostFragment.requireContext(), R.color.white), mapOfStationHiddenNames,
            // Recent first, then nearby, then by country order, flight stations before others, then by order
            Comparator<Station> { first, second -> if ((first.country != "Recent") != (second.country != "Recent")) if (first.country == "Recent") -1 else 1 else if ((first.country != "NEARBY") != (second.country != "NEARBY")) if (first.country == "NEARBY") -1 else 1 else if (first.countryOrder != second.countryOrder) first.countryOrder.compareTo(second.countryOrder) else if (first.stationType.equals("FLIGHT", ignoreCase = true) != second.stationType.equals("FLIGHT", ignoreCase = true)) if (first.stationType.equals("FLIGHT", ignoreCase = true)) -1 else 1 else first.order.compareTo(second.order) },
            { station, searchFlightForm ->
                if (searchFlightForm != null) {
                    // Dates are cleared before the copy below, so the restored search replaces the
                    // old dates rather than adding to them.
                    sharedViewModel.getSearchFlightForm().selectedDates.clear()
                    (hostFragment.requireActivity() as MainActivity).showBookTripTab()
                    // All four codes are overwritten whatever the mode, because the restored
                    // search sets both legs.
                    sharedViewModel.getSearchFlightForm().origin = searchFlightForm.origin
                    sharedViewModel.getSearchFlightForm().destination = searchFlightForm.destination
                    sharedViewModel.getSearchFlightForm().secondOrigin = searchFlightForm.secondOrigin
                    sharedViewModel.getSearchFlightForm().secondDestination = searchFlightForm.secondDestination
                    sharedViewModel.getSearchFlightForm().ticket.import(searchFlightForm.ticket)
                    sharedViewModel.getSearchFlightForm().promoCode = searchFlightForm.promoCode
                    if (searchFlightForm.selectedDates.isNotEmpty()) sharedViewModel.getSearchFlightForm().selectedDates.addAll(searchFlightForm.selectedDates)
                    // The return flag follows the restored search: two or more dates mean a
                    // return trip, and fewer mean a one-way trip.
                    sharedViewModel.getSearchFlightForm().isReturn = sharedViewModel.getSearchFlightForm().selectedDates.size > 1
                    getOriginDialog().dismiss()
                    hostFragment.updateFormFields()
                    // A restored search ends here, so the route narrowing and onOriginChanged
                    // below do not run for it.
                    return@create
                }
                val stations = sharedViewModel.getRouteStations(station)
                // An empty code or a repeat of the current origin leaves the stored codes
                // unchanged, but the dialogs are still repopulated below.
                if (station.code.isNotEmpty() && getOriginCode() != station.code) {
                    setOriginCode(station.code)
                    // The destination is kept only if it is still among the new origin's routes;
                    // otherwise the code and its text are blanked.
                    if (!stations.any { getDestinationCode() == it.code }) {
                        setDestinationCode("")
                        (findView(R.id.textViewDestination) as? TextView)?.text = ""
                    }
                }
                getOriginDialog().dismiss()
                // The title gets the route count and the shown code, e.g. 12 routes from BK1 fill
                // in "12" and "BKK".
                getDestinationDialog().setDialogTitle(hostFragment.requireContext().getString(R.string.airport_selection_select_destinations, stations.size.toString(), if (station.code == "BK1") "BKK" else station.code))
                getDestinationDialog().setSearchViewHint(hostFragment.requireContext().getString(R.string.general_search))
                getDestinationDialog().populateStations(stations, sharedViewModel.getStation(getDestinationCode()))
                refreshDisplay()
                // The origin list is reset to all stations with the pick marked, undoing any
                // narrowing made by a destination pick.
                getOriginDialog().populateStations(sharedViewModel.getAllStations(), station)
                onOriginChanged(station)
            }, {
                // Clearing the origin refills its list with the last known location's data, which
                // may be null, and resetSelection then clears the destination and dates too.
                setOriginCode("")
                val value = sharedViewModel.locationManager.value
                getOriginDialog().populateStations(sharedViewModel.getAllStations(), nearbyLocation = value?.data)
                resetSelection()
            }, sharedViewModel.flightRepository.lastSearches.value?.toMutableList())

        stationDestinationDialog = StationDialogFragmentHilt.create(sharedViewModel.stationRepository,
            hostFragment.requireContext().getString(R.string.search_flight_destination),
            hostFragment.requireContext().getString(R.string.general_search),
            hostFragment.requireContext().getString(R.string.airport_selection_nearby_airports),
            hostFragment.requireContext().getString(R.string.airport_selection_recent_search),
            flightStations, R.drawable.checkbox_blue_fare_selection, R.drawable.purple_background_corner_title_bar,
            ContextCompat.getColor(hostFragment.requireContext(), R.color.white), mapOfStationHiddenNames,
            Comparator<Station> { first, second -> if ((first.country != "Recent") != (second.country != "Recent")) if (first.country == "Recent") -1 else 1 else if ((first.country != "NEARBY") != (second.country != "NEARBY")) if (first.country == "NEARBY") -1 else 1 else if (first.countryOrder != second.countryOrder) first.countryOrder.compareTo(second.countryOrder) else if (first.stationType.equals("FLIGHT", ignoreCase = true) != second.stationType.equals("FLIGHT", ignoreCase = true)) if (first.stationType.equals("FLIGHT", ignoreCase = true)) -1 else 1 else first.order.compareTo(second.order) },
            { station, _ ->
                if (getDestinationCode() != station.code) {
                    setDestinationCode(station.code)
                    // The origin list shrinks to stations with a route to the new destination,
                    // keeping the current origin marked.
                    getOriginDialog().populateStations(sharedViewModel.getRouteStations(station), sharedViewModel.getStation(getOriginCode()))
                }
                // Falls back to HKG when no origin is chosen yet
                if (getOriginCode().isEmpty()) {
                    val defaultOrigin = sharedViewModel.getStation("HKG")
                    setOriginCode(defaultOrigin.code)
                    getOriginDialog().setSelectedStation(defaultOrigin)
                }
                // The fallback origin is set before the redraw so both boxes show filled in
                // together.
                getDestinationDialog().dismiss()
                refreshDisplay()
                onDestinationPicked(station)
            }, {
                resetSelection()
            }, null)

        getOriginDialog().setSearchViewHint(hostFragment.requireContext().getString(R.string.general_search))
        // Marks the codes already in the form when the dialogs are built.
        getOriginDialog().setSelectedStation(sharedViewModel.getStation(getOriginCode()))
        getDestinationDialog().setSelectedStation(sharedViewModel.getStation(getDestinationCode()))
    }

    fun refreshDisplay() = run {
        val stationByOrigin = sharedViewModel.getStation(getOriginCode())
        val stationByDestination = sharedViewModel.getStation(getDestinationCode())
        // BK1 gets "BKK" as its second argument and every other code an empty string, matching the
        // shown-name map.
        val stringOrigin = sharedViewModel.getStationDisplayName(getOriginCode(),if(getOriginCode() == "BK1") "BKK" else "")
        (findView(R.id.textViewOrigin) as? TextView)?.text = stringOrigin
        getOriginDialog().setSelectedStation(stationByOrigin)
        (findView(R.id.textViewTitleOrigin) as? TextView)?.visibility = if (stringOrigin.isBlank()) View.INVISIBLE else View.VISIBLE
        val stringDestination = sharedViewModel.getStationDisplayName(getDestinationCode(),if(getDestinationCode() == "BK1") "BKK" else "")
        (findView(R.id.textViewDestination) as? TextView)?.text = stringDestination
        getDestinationDialog().setSelectedStation(stationByDestination)
        (findView(R.id.textViewTitleDestination) as? TextView)?.visibility = if (stringDestination.isBlank()) View.INVISIBLE else View.VISIBLE
        // Runs after every redraw, including redraws caused by dialog picks, not only by swaps.
        onSwap()
    }

    /**
     * Sets the destination directly, without checking it against the origin's routes.
     */
    fun selectDestination(station: Station) {
        setDestinationCode(station.code)
        getDestinationDialog().setSelectedStation(station)
        // Narrows the origin dialog to stations routed with this destination, as a dialog pick
        // does.
        getOriginDialog().populateStations(sharedViewModel.getRouteStations(station), sharedViewModel.getStation(getOriginCode()))
        refreshDisplay()
    }

    fun selectOrigin(location: Location?, station: Station) {
        setOriginCode(station.code)
        getOriginDialog().setSelectedStation(station)
        val stations = sharedViewModel.getRouteStations(station)
        // With no routes, the destination code and the destination dialog's list are left as they
        // were.
        if (stations.isNotEmpty()) {
            // A destination not served from the new origin is cleared, e.g. origin HKG without a
            // route to the stored code blanks it.
            if (!stations.any { destination -> getDestinationCode() == destination.code }) {
                setDestinationCode("")
            }
            getDestinationDialog().setDialogTitle(hostFragment.requireContext().getString(R.string.airport_selection_select_destinations, stations.size.toString(), if (station.code == "BK1") "BKK" else station.code))
            getDestinationDialog().populateStations(stations, sharedViewModel.getStation(getDestinationCode()))
        }
        val allStations = sharedViewModel.getAllStations()
        // The location, when given, is passed to the origin dialog along with a copy of recent
        // searches.
        if (location != null) {
            getOriginDialog().populateStations(allStations, sharedViewModel.getStation(getOriginCode()), location, sharedViewModel.flightRepository.lastSearches.value?.toMutableList())
        } else {
            getOriginDialog().populateStations(allStations, sharedViewModel.getStation(getOriginCode()), null, sharedViewModel.flightRepository.lastSearches.value?.toMutableList())
        }
        refreshDisplay()
    }

    /**
     * Mode 0 writes the first leg and any other mode the second, matching getDestinationCode.
     */
    internal fun setDestinationCode(code: String) {
        if (mode == 0) sharedViewModel.getSearchFlightForm().destination = code else sharedViewModel.getSearchFlightForm().secondDestination = code
    }

    internal fun setOriginCode(code: String) {
        if (mode == 0) sharedViewModel.getSearchFlightForm().origin = code else sharedViewModel.getSearchFlightForm().secondOrigin = code
    }

    /**
     * show is skipped while the dialog is already added, since showing an added fragment again
     * would fail.
     */
    internal fun showOriginDialog() {
        if (!getOriginDialog().isAdded) getOriginDialog().show(hostFragment.childFragmentManager, "StationFragmentDialog")
        // Runs the show transaction at once, so isAdded is already true if the box is tapped again
        // before the next frame.
        hostFragment.childFragmentManager.executePendingTransactions()
    }

    /**
     * Assigned only in createDialogs; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stationOriginDialog: StationDialogFragmentHilt

    private lateinit var stationDestinationDialog: StationDialogFragmentHilt
}
