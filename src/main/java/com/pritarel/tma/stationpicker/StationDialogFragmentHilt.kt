/*
 * Shows a searchable station picker dialog and turns a flat station list into a grouped list of
 * header and station rows. populateStations builds the grouping: up to three stations closest to a
 * location become NEARBY, stations matching search-form destinations become RECENT, and the rest
 * are grouped by country name and sorted. It then fills a StationListAdapter, creating it on the
 * first call and refilling it on later ones. The view setup wires typed, submitted and spoken
 * queries into adapter filtering and submitQuery. submitQuery picks a station outright on an exact
 * name or code match. The factory calls populateStations before the fragment is attached, so the
 * adapter exists by the time onViewCreated binds it to the RecyclerView.
 */
package com.pritarel.tma.stationpicker

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarelio.android.R
import com.neovisionaries.i18n.CountryCode
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.repository.StationRepository

import station.picker.ListItem
import station.picker.StationListAdapter

import java.util.Locale

import kotlin.comparisons.compareValues
import kotlin.math.roundToInt

/**
 * stationListener is handed to the adapter and also called directly by submitQuery. clearListener
 * runs after the dialog is dismissed from the left control.
 */
class StationDialogFragmentHilt(
    private val stationRepository: StationRepository,
    private var title: String,
    private val queryHint: String,
    private val nearbyAirportsTitle: String,
    private val recentSearchTitle: String,
    private val primaryColor: Int?,
    private val backgroundRes: Int?,
    private val tintColor: Int?,
    private val typeface: Typeface?,
    private val stationDisplayCode: Map<String, String>,
    private val comparator: Comparator<Station>?,
    private val stationListener: (Station, SearchFlightForm?) -> Unit,
    internal val clearListener: () -> Unit
) : BaseDialogFragmentHilt() {

    /**
     * Maps a view id to its view in the current hierarchy. It is cleared in onDestroyView so views
     * from a destroyed hierarchy are not returned.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Created by the first populateStations call, then reused and refilled in place by later
     * calls.
     */
    internal var adapter: StationListAdapter? = null

    // true when the distance preference is set to miles
    private var useMetric = false

    /**
     * Looks the id up in the cache first, then in the fragment's view. A miss is not cached, and
     * the result is null while there is no view or no such id.
     */
    internal fun getCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }


    fun populateStations(
        stations: List<Station>,
        selected: Station = Station(),
        nearbyLocation: Location? = null,
        searchForms: MutableList<SearchFlightForm>? = null
    ) {
        // Works on copies, so the country and distance changes below never touch the caller's
        // stations.
        val newList = stations.map { it.copy() }.toMutableList()
        val nearbyStations = mutableListOf<Station>()
        val recentlyUsedStations = mutableListOf<Station>()


        if (nearbyLocation != null) {
            val numNearbyStations = 3
            if (newList.size > 1) {
                newList.sortWith(DistanceComparator(nearbyLocation))
            } else if (newList.size == 1) {
                // Comparing the only station with itself is done for the side effect: it fills
                // that station's distance field.
                DistanceComparator(nearbyLocation).compare(newList[0], newList[0])
            }
            // Moves min(3, size) stations from the head of the distance-sorted list into
            // nearbyStations. For example, five stations give three NEARBY entries and two give
            // two.
            for (i in numNearbyStations.coerceAtMost(newList.size) downTo 1) {
                newList[0].country = "NEARBY"
                nearbyStations.add(newList[0])
                newList.removeAt(0)
            }
        }

        searchForms?.forEach {
            // Searches only stations still in newList, so a destination that was already taken as
            // NEARBY is not also marked RECENT.
            val station = newList.find { station -> station.code == it.destination }
            station?.let { s ->
                newList.add(s.copy())
                s.country = "RECENT"
                recentlyUsedStations.add(s)
            }
        }


        newList.forEach {
            // Two-letter or three-letter codes known to CountryCode become country names.
            // Unrecognized values, such as the RECENT label, are kept as they are.
            val countryCode = CountryCode.getByCode(it.country.uppercase(Locale.getDefault()))
            if (countryCode != null) {
                it.country = countryCode.getName()
            }
        }


        if (comparator != null) {
            // Recent stations are inserted at index 0 after nearby ones, so they end up first.
            // Here the custom comparator then decides the final order of every entry.
            newList.addAll(0, nearbyStations)
            newList.addAll(0, recentlyUsedStations)
            newList.sortWith(comparator!!)
        } else {
            // Both sorts are stable, so sorting by name and then by countryOrder gives
            // countryOrder as the primary key and name as the tie-breaker. For example, Oslo(2),
            // Zurich(1), Basel(1) becomes Basel, Zurich, Oslo.
            if (newList.size > 1) {
                newList.sortWith(NameComparator())
            }
            if (newList.size > 1) {
                newList.sortWith(CountryOrderComparator())
            }
            newList.addAll(0, nearbyStations)
            newList.addAll(0, recentlyUsedStations)
        }


        // groupBy keeps keys in order of first appearance, so the groups follow the sorted list.
        // Without a custom comparator, RECENT comes first and NEARBY second.
        val groupedMap = newList.groupBy { it.country }
        val displayList = mutableListOf<ListItem>()

        for (entry in groupedMap) {
            // Each group's header row is built from that group's first station.
            val headerStation = entry.value.first()
            displayList.add(ListItem.HeaderItem(headerStation))
            val items = entry.value.map { ListItem.StationItem(it) }
            // Drops repeats with the same code and country within a group. One case is a RECENT
            // station that is both still in newList and prepended from recentlyUsedStations.
            displayList.addAll(items.distinctBy { listOf(it.station.code, it.station.country) })
        }

        if (adapter == null) {
            adapter = StationListAdapter(
                stationRepository,
                displayList,
                selected,
                searchForms?.toMutableList(),
                primaryColor,
                typeface,
                stationDisplayCode,
                stationListener
            )
        } else {
            // Refills the existing adapter's lists in place, so the RecyclerView keeps the same
            // adapter instance.
            val oldStations = adapter!!.stations
            oldStations.clear()
            oldStations.addAll(displayList)
            adapter!!.selectedStation = selected
            // Replaces the adapter's forms only when both the new list and the adapter's list are
            // non-null.
            searchForms?.let { adapter!!.searchForms?.run {
                clear()
                addAll(it)
            } }
            adapter!!.stationListener = stationListener
            // Reruns the filter with an empty query after the list has been swapped.
            adapter!!.filter("")
            adapter!!.refreshItems()
        }

        adapter?.let {
            it.nearbyHeaderText = nearbyAirportsTitle
            it.recentHeaderText = recentSearchTitle
        }
        // Before the fragment is attached, activity is null and labels resolve to null. onCreate
        // runs this again once the unit preference is known.
        updateDistanceLabels()
    }

    fun setSelectedStation(station: Station) {
        adapter?.let {
            it.selectedStation = station
            it.refreshItems()
        }
    }

    fun updateDistanceLabels() {
        adapter?.let {
            val stations = it.stations
            // Stops after at most three NEARBY rows are labelled. If fewer exist, the whole list
            // is scanned.
            val numNearbyStations = if (stations.size < 3) stations.size else 3
            var i = 0
            for (index in stations.indices) {
                if (i == numNearbyStations) break

                val item = stations[index]
                // Rows with viewType 0 are treated as headers and skipped.
                if (item.viewType != 0 && item is ListItem.StationItem) {
                    val station = item.station

                    if (station.country == "NEARBY") {
                        // Distances are in metres. For example, 5000 m gives "5" as kilometres, or
                        // 5000 / 1609.34 ≈ 3.1, which rounds to "3", as miles.
                        val converter = if (useMetric) 1609.34 else 1000.0
                        val distance = station.distance.toInt()
                        val text = (distance / converter).roundToInt().toString()
                        val label = if (useMetric)
                            activity?.getString(R.string.station_distance_mi, text)
                        else
                            activity?.getString(R.string.station_distance_km, text)
                        station.displayedDistance = label
                        (stations[index] as? ListItem.StationItem)?.station = station
                        // Each changed row is redrawn on its own instead of refreshing the whole
                        // list.
                        it.notifyItemChanged(index)
                        ++i
                    }
                }

            }
        }
    }

    /**
     * Comparing also stores each station's distance in metres from center, which
     * updateDistanceLabels later reads. Every station must have a non-null coordinate, or the !!
     * throws.
     */
    private class DistanceComparator(private val center: Location) : Comparator<Station> {
        override fun compare(a: Station, b: Station): Int {
            a.distance = with(Location("")) {
                longitude = a.coordinate!!.longitude
                latitude = a.coordinate!!.latitude
                this.distanceTo(center)
            }

            b.distance = with(Location("")) {
                longitude = b.coordinate!!.longitude
                latitude = b.coordinate!!.latitude
                this.distanceTo(center)
            }
            return compareValues(a.distance, b.distance)
        }
    }

    private class NameComparator : Comparator<Station> {
        override fun compare(a: Station, b: Station): Int =
            compareValues(a.name, b.name)
    }

    private class CountryOrderComparator : Comparator<Station> {
        override fun compare(a: Station, b: Station): Int =
            compareValues(a.countryOrder, b.countryOrder)
    }

    fun setSearchViewHint(queryHint: String) {
        (getCachedView(R.id.search_view) as SearchView?)?.queryHint = queryHint
    }

    /**
     * Stores the title as well, so onViewCreated applies it if this is called before the view
     * exists.
     */
    fun setDialogTitle(title: String) {
        this.title = title
        (getCachedView(R.id.dialog_title) as TextView?)?.text = title
    }

    /**
     * Blank input is ignored. Otherwise the text is put in the search box without submitting it.
     */
    fun submitQuery(value: String?) {
        if (!value.isNullOrBlank()) {
            (getCachedView(R.id.search_view) as SearchView)
                .setQuery(value, false)
            adapter?.let {
                val stations = it.stations
                for (s in stations) {
                    if (s.viewType == 0) continue
                    val station = (s as ListItem.StationItem).station
                    // The length check is a cheap precheck before the case-insensitive comparison.
                    // The first station whose name or code matches is picked with no search form.
                    if (station.name.length == value.length &&
                        station.name.equals(value, ignoreCase = true)
                    ) {
                        it.stationListener(station, null)
                        return
                    }
                    if (station.code.length == value.length &&
                        station.code.equals(value, ignoreCase = true)
                    ) {
                        it.stationListener(station, null)
                        return
                    }
                }
                // With no exact match, the list is only filtered by the text.
                it.filter(value)
            }
        }
    }

    /**
     * Tags the speech-recognition request so onActivityResult can tell its result apart.
     */
    internal val speechRequestCode = 1234

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val text =
            if (requestCode == speechRequestCode)
                data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            else null

        // Only the first recognized phrase is submitted. super is called in every case.
        if (text != null && text.isNotEmpty()) submitQuery(text[0])
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentStationPicker)

        // The stored unit preference defaults to the kilometre string when unset.
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val metricPrefString = getString(R.string.preference_metric)
        val preference =
            prefs.getString(metricPrefString, getString(R.string.metric_kilometer))
        // Reloads the unit unless miles are already active and the preference is still miles. It
        // then relabels any nearby rows.
        if (!useMetric || (getString(R.string.metric_mile) != preference)) {
            val preferenceString =
                prefs.getString(metricPrefString, getString(R.string.metric_kilometer))
            useMetric = (getString(R.string.metric_mile) == preferenceString)
            updateDistanceLabels()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.dialog_stations, container, false)

    override fun onDestroyView() {
        val dialog = dialog
        // For a retained instance, the dialog's dismiss message is cleared before the view is torn
        // down.
        if (dialog != null && retainInstance) {
            dialog.setDismissMessage(null)
        }

        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (getCachedView(R.id.dialog_title) as TextView).text = title

        (getCachedView(R.id.dialog_title) as TextView).gravity = Gravity.CENTER

        (getCachedView(R.id.dialog_left_control) as RelativeLayout).visibility = View.VISIBLE
        (getCachedView(R.id.dialog_left_control) as RelativeLayout)
            .setOnClickListener {
                // The dialog is dismissed before clearListener runs.
                dismiss()
                clearListener.invoke()
            }
        (getCachedView(R.id.dialog_imgbtn_left) as AppCompatImageView)
            .setImageResource(R.drawable.ic_cancel)

        (getCachedView(R.id.search_view) as SearchView).setQueryHint(queryHint)

        (getCachedView(R.id.dialog_textbtn_right) as TextView).visibility = View.VISIBLE
        (getCachedView(R.id.dialog_imgbtn_right) as AppCompatImageView).visibility = View.GONE
        (getCachedView(R.id.dialog_right_control) as ConstraintLayout).setOnClickListener {
            // The right text button submits whatever is currently typed.
            submitQuery((getCachedView(R.id.search_view) as SearchView?)?.query?.toString())
        }

        // The default background colour is applied first and is then replaced by backgroundRes
        // when one is given.
        getCachedView(R.id.include)!!.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.background_default)
        )
        backgroundRes?.let {
            getCachedView(R.id.include)!!.background =
                ContextCompat.getDrawable(requireContext(), it)
        }

        // One tint colour is applied to the cancel icon, the title and the right text button.
        if (tintColor != null) {
            (getCachedView(R.id.dialog_imgbtn_left) as AppCompatImageView)
                .setColorFilter(tintColor!!)
            (getCachedView(R.id.dialog_title) as TextView)
                .setTextColor(tintColor!!)
            (getCachedView(R.id.dialog_textbtn_right) as TextView)
                .setTextColor(tintColor!!)
        }

        // Binds the search view to the hosting activity's searchable configuration.
        val systemService =
            requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager

        (getCachedView(R.id.search_view) as SearchView)
            .setSearchableInfo(systemService.getSearchableInfo(requireActivity().componentName))
        (getCachedView(R.id.search_view) as SearchView).isIconified = false
        (getCachedView(R.id.search_view) as SearchView).isSubmitButtonEnabled = false

        val packageManager = requireActivity().packageManager
        // The voice button is shown only when some activity can handle a speech-recognition
        // intent.
        if (Intent("android.speech.action.RECOGNIZE_SPEECH").resolveActivity(packageManager) != null) {
            (getCachedView(R.id.search_voice_button) as AppCompatImageButton).visibility = View.VISIBLE
            (getCachedView(R.id.search_voice_button) as AppCompatImageButton)
                .setOnClickListener {
                    val intent = Intent("android.speech.action.RECOGNIZE_SPEECH")
                    intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, queryHint)
                    // The result comes back through onActivityResult with speechRequestCode.
                    this@StationDialogFragmentHilt.startActivityForResult(intent, speechRequestCode)
                }
        } else {
            (getCachedView(R.id.search_voice_button) as AppCompatImageButton).visibility = View.GONE
        }
        (getCachedView(R.id.search_view) as SearchView).setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                // Both submit and text changes only filter the adapter and return true, so the
                // event counts as handled here.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    if (query != null) adapter?.filter(query)
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    if (newText != null) adapter?.filter(newText)
                    return true
                }
            }
        )

        (getCachedView(R.id.list_stations) as RecyclerView)
            .setLayoutManager(LinearLayoutManager(getContext()))
        (getCachedView(R.id.list_stations) as RecyclerView)
            .setAdapter(adapter)
        (getCachedView(R.id.dummy_id) as LinearLayout).requestFocus()
    }

    /**
     * Reports a fixed size to BaseDialogFragmentHilt.
     */
    override fun size(): BaseDialogFragmentHilt.DIALOG_SIZE = BaseDialogFragmentHilt.DIALOG_SIZE.FIXED

    companion object Factory {
        /**
         * The typeface is always passed as null. searchForms are copied before use.
         */
        fun create(
            stationRepository: StationRepository,
            title: String,
            queryHint: String = "Search",
            nearbyAirportsTitle: String = "Nearby airports",
            recentSearchTitle: String = "Recent search",
            stations: List<Station>,
            primaryColor: Int?,
            backgroundRes: Int?,
            tintColor: Int?,
            displayCode: Map<String, String> = emptyMap(),
            comparator: Comparator<Station>? = null,
            onStationSelectedListener: (Station, SearchFlightForm?) -> Unit,
            onClearClickListener: () -> Unit,
            searchForms: MutableList<SearchFlightForm>? = null
        ) = StationDialogFragmentHilt(
            stationRepository,
            title,
            queryHint,
            nearbyAirportsTitle,
            recentSearchTitle,
            primaryColor,
            backgroundRes,
            tintColor,
            null,
            displayCode,
            comparator,
            onStationSelectedListener,
            onClearClickListener
        )
            .apply {
                retainInstance = true
                // Runs before the fragment is attached, with no selected station and no nearby
                // location, so no NEARBY group is built at this point.
                populateStations(stations, searchForms = searchForms?.toMutableList())
            }
    }
}
