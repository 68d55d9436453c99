/*
 * Shows a flight route map where the user sets an origin and a destination airport, either through
 * two station picker dialogs or by tapping station markers, and keeps the route labels, the
 * explore button, both dialogs and the map drawing in step with the origin and destination codes
 * in the shared search form. onActivityCreated builds the dialogs and marker icons and only then
 * asks for the map. onMapReady stores the map, draws, and starts observing search-form events and
 * the location feed, which fills a blank origin with the nearest station. Each drawing method
 * clears the map, adds its markers and fits the camera to them. Views are looked up through a
 * cache that onDestroyView empties.
 */
package com.drarelio.android.ui.more

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator
import com.drarelio.android.R
import com.drarelio.android.ui.main.MainViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.utils.LocationManager
import com.pritarel.tma.base.utils.setOnSingleClickListener
import com.pritarel.tma.stationpicker.StationDialogFragmentHilt
import app.booking.utils.MarkerAnimator
import maputils.bitmapDescriptorFromVector
import app.more.CountryOrderChainComparator
import app.more.CountryOrderSortComparator
import app.more.FlightTypeChainComparator
import app.more.FlightTypeSortComparator
import app.more.NearbyChainComparator
import app.more.NearbySortComparator
import app.more.RecentFirstComparator
import app.more.RecentSortComparator
import app.more.RouteMapDestinationSelectedAction
import app.more.RouteMapOriginSelectedAction
import app.more.RouteMapRefreshAction
import app.more.RouteMapResetAction
import app.more.StationOrderChainComparator
import app.more.StationOrderComparator

/**
 * Serves as its own map-ready callback, marker-click listener and location-permission listener, so
 * the map, marker taps and permission results all come back into this one fragment.
 */
class RouteMapFragment :
    BaseFragmentHilt(), LocationManager.OnRequestPermissionsListener, OnMapReadyCallback,
    GoogleMap.OnMarkerClickListener {

    /**
     * Activity-scoped, so the search form, station lists and location manager read here are the
     * same objects other fragments of the activity see.
     */
    internal val sharedViewModel: SharedViewModel by activityViewModels()
    lateinit var mainViewModel: MainViewModel
    /**
     * Both dialogs are assigned in onActivityCreated; updateRouteViews, updateDestinationDialog
     * and the drawing code touch them, so calling any of these earlier throws an
     * uninitialized-property error.
     */
    internal lateinit var originStationDialog: StationDialogFragmentHilt
    internal lateinit var destinationStationDialog: StationDialogFragmentHilt
    /**
     * Null until onMapReady; every map call goes through ?. so a draw before then adds nothing,
     * though drawRoute still writes the origin code and updates the labels and dialogs.
     */
    private var map: GoogleMap? = null

    /**
     * Invoked by the explore button with the station whose code sits in that button's tag.
     */
    var onStationSelected: ((Station) -> Unit)? = null

    /**
     * Marker icons created once in onActivityCreated and reused by every draw.
     */
    private lateinit var iconOrigin: BitmapDescriptor
    private lateinit var iconDestination: BitmapDescriptor
    private lateinit var iconPurpleStation: BitmapDescriptor
    private lateinit var iconPlane: BitmapDescriptor
    /**
     * A single generator shared by all bubble markers, which is why addBubbleMarker resets its
     * colour and background before each icon.
     */
    private lateinit var iconGenerator: IconGenerator

    /**
     * Reads the origin and destination codes from the search form and mirrors them into the
     * labels, the "empty" placeholders, both dialogs' selections and the explore button. It
     * changes nothing in the form, so it is safe to call after any code that edits origin or
     * destination. The explore button prefers the destination: with origin "A" and destination "B"
     * it names B on a purple background; with destination blank it names A on a black background;
     * with both blank it is hidden.
     */
    internal fun updateRouteViews() {
        val searchFlightForm = sharedViewModel.getSearchFlightForm()
        val originStationFrom =
            sharedViewModel.getStationDisplayName(searchFlightForm.origin, "")

        findCachedView<TextView>(R.id.text_view_origin_route_map)!!.text = originStationFrom
        // The placeholder shows whenever the display name comes back null or blank, and hides
        // otherwise.
        if (originStationFrom.isNullOrBlank()) {
            findCachedView<TextView>(R.id.text_view_empty_origin_route_map)!!.visibility =
                View.VISIBLE
        } else {
            findCachedView<TextView>(R.id.text_view_empty_origin_route_map)!!.visibility =
                View.GONE
        }
        // Keeps the origin dialog's marked station matching the form, so a swap, marker tap or
        // location fill shows up the next time the dialog opens.
        originStationDialog.setSelectedStation(sharedViewModel.getStation(searchFlightForm.origin))

        val destinationStationFrom =
            sharedViewModel.getStationDisplayName(searchFlightForm.destination, "")

        findCachedView<TextView>(R.id.text_view_destination_route_map)!!.text =
            destinationStationFrom
        if (destinationStationFrom.isNullOrBlank()) {
            findCachedView<TextView>(R.id.text_view_empty_destination_route_map)!!.visibility =
                View.VISIBLE
        } else {
            findCachedView<TextView>(R.id.text_view_empty_destination_route_map)!!.visibility =
                View.GONE
        }
        destinationStationDialog.setSelectedStation(sharedViewModel.getStation(searchFlightForm.destination))

        val countryDisplayNameOrigin =
            sharedViewModel.getCountryDisplayName(searchFlightForm.origin)
        val countryDisplayNameDestination =
            sharedViewModel.getCountryDisplayName(searchFlightForm.destination)

        // When the destination code is set but its country name is empty, this condition fails and
        // control falls to the origin branch, so the button can then name the origin instead.
        if (searchFlightForm.destination.isNotBlank() && countryDisplayNameDestination != "") {
            if (countryDisplayNameDestination != "") {
                findCachedView<ConstraintLayout>(R.id.constraint_layout_explore_route_map)!!.visibility =
                    View.VISIBLE

                val countryName =
                    sharedViewModel.getStation(searchFlightForm.destination).name
                findCachedView<TextView>(R.id.text_view_explore_route_map)!!.text =
                    getString(R.string.more_destinations_explore, countryName)
                // The tag carries the station code to the explore click handler, which resolves it
                // again with getStation.
                findCachedView<TextView>(R.id.text_view_explore_route_map)!!.tag =
                    searchFlightForm.destination
                findCachedView<TextView>(R.id.text_view_explore_route_map)!!.background =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.background_purple_button,
                        null
                    )
            } else {
                findCachedView<ConstraintLayout>(R.id.constraint_layout_explore_route_map)!!.visibility =
                    View.GONE
            }
        } else if (searchFlightForm.origin.isNotBlank()) {
            if (countryDisplayNameOrigin != "") {
                findCachedView<ConstraintLayout>(R.id.constraint_layout_explore_route_map)!!.visibility =
                    View.VISIBLE

                val countryName = sharedViewModel.getStation(searchFlightForm.origin).name
                findCachedView<TextView>(R.id.text_view_explore_route_map)!!.text =
                    getString(R.string.more_destinations_explore, countryName)
                findCachedView<TextView>(R.id.text_view_explore_route_map)!!.tag =
                    searchFlightForm.origin
                findCachedView<TextView>(R.id.text_view_explore_route_map)!!.background =
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.background_black_button,
                        null
                    )
            } else {
                findCachedView<ConstraintLayout>(R.id.constraint_layout_explore_route_map)!!.visibility =
                    View.GONE
            }
        } else {
            findCachedView<ConstraintLayout>(R.id.constraint_layout_explore_route_map)!!.visibility =
                View.GONE
        }
    }

    /**
     * Order matters: location search starts, the dialogs and icons are built, the current form is
     * preselected, and only after all that is the map requested, so onMapReady finds everything it
     * needs assigned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The result is consumed by the locationManager observer that onMapReady attaches.
        sharedViewModel.locationManager.searchLocation()

        // Base colour and text style here are later overridden per bubble by addBubbleMarker's
        // colour and background calls.
        iconGenerator = IconGenerator(activity)
        iconGenerator.setColor(ContextCompat.getColor(requireContext(), R.color.hk_purple))
        iconGenerator.setTextAppearance(R.style.MarkerText)

        // Both dialogs get the full station list and the same titles and colours; they differ in
        // comparator chain and callbacks. Each comparator wraps the next one, and each callback
        // object is given this fragment to act on.
        originStationDialog = StationDialogFragmentHilt.create(
            stationRepository = sharedViewModel.stationRepository,
            title = getString(R.string.airport_selection_select_origin),
            queryHint = getString(R.string.general_search),
            nearbyAirportsTitle = getString(R.string.airport_selection_nearby_airports),
            recentSearchTitle = getString(R.string.airport_selection_recent_search),
            stations = sharedViewModel.getAllStations(),
            primaryColor = R.drawable.checkbox_fare_selection,
            backgroundRes = R.drawable.purple_background_corner_title_bar,
            tintColor = ContextCompat.getColor(requireContext(), R.color.white),
            comparator = StationOrderChainComparator(
                FlightTypeChainComparator(
                    CountryOrderChainComparator(
                        NearbyChainComparator(
                            RecentFirstComparator()
                        )
                    )
                )
            ),
            onStationSelectedListener = RouteMapOriginSelectedAction(this),
            onClearClickListener = RouteMapResetAction(this),
        )

        // Gets the full station list here; updateDestinationDialog and the location observer later
        // replace it with only the routes from the current origin.
        destinationStationDialog = StationDialogFragmentHilt.create(
            stationRepository = sharedViewModel.stationRepository,
            title = getString(R.string.airport_selection_select_destinations),
            queryHint = getString(R.string.general_search),
            nearbyAirportsTitle = getString(R.string.airport_selection_nearby_airports),
            recentSearchTitle = getString(R.string.airport_selection_recent_search),
            stations = sharedViewModel.getAllStations(),
            primaryColor = R.drawable.checkbox_fare_selection,
            backgroundRes = R.drawable.purple_background_corner_title_bar,
            tintColor = ContextCompat.getColor(requireContext(), R.color.white),
            comparator = StationOrderComparator<Station>(
                FlightTypeSortComparator(
                    CountryOrderSortComparator(
                        NearbySortComparator(RecentSortComparator())
                    )
                )
            ),
            onStationSelectedListener = RouteMapDestinationSelectedAction(this),
            onClearClickListener = RouteMapRefreshAction(this),
        )

        // Preselects whatever the form already holds, so reopening the screen with a saved route
        // shows it marked in both dialogs.
        originStationDialog.setSelectedStation(
            sharedViewModel.getStation(
                sharedViewModel.getSearchFlightForm().origin
            )
        )
        destinationStationDialog.setSelectedStation(
            sharedViewModel.getStation(
                sharedViewModel.getSearchFlightForm().destination
            )
        )

        iconOrigin = BitmapDescriptorFactory.fromResource(R.drawable.origin_circle_map)
        iconDestination = resources.bitmapDescriptorFromVector(R.drawable.ic_destination_pin)
        iconPurpleStation = BitmapDescriptorFactory.fromResource(R.drawable.icon_station_purple)
        iconPlane = resources.bitmapDescriptorFromVector(R.drawable.ic_plane)

        // The cast assumes the layout holds a SupportMapFragment under this id inside the child
        // fragment manager.
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.fragment_map_view_route_map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_route_map, container, false)
    }

    /**
     * Only wires click listeners; the dialogs they open are built later in onActivityCreated,
     * which has run by the time a user can tap.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findCachedView<ConstraintLayout>(R.id.constraint_layout_origin_route_map)!!
            .setOnSingleClickListener {
                // The isAdded check stops a second show of a dialog that is already on screen,
                // which the fragment manager would reject.
                if (!originStationDialog.isAdded) {
                    originStationDialog.show(childFragmentManager, "StationFragmentDialog")
                }
                // Runs the pending show now, so isAdded is already true if the user taps again
                // before the next frame.
                childFragmentManager.executePendingTransactions()
            }

        findCachedView<ConstraintLayout>(R.id.constraint_layout_destination_route_map)!!
            .setOnSingleClickListener {
                // The destination picker opens only after an origin is set; with no origin the tap
                // only flushes pending transactions.
                if (sharedViewModel.getSearchFlightForm().origin.isNotEmpty()) {
                    if (!destinationStationDialog.isAdded) {
                        destinationStationDialog.show(
                            childFragmentManager,
                            "StationFragmentDialog"
                        )
                    }
                }
                childFragmentManager.executePendingTransactions()
            }

        // Swaps the two codes in the form, e.g. origin "A", destination "B" becomes origin "B",
        // destination "A".
        findCachedView<AppCompatButton>(R.id.app_compat_button_switch_route_map)!!
            .setOnClickListener {
                val origin = sharedViewModel.getSearchFlightForm().origin
                val destination = sharedViewModel.getSearchFlightForm().destination
                sharedViewModel.getSearchFlightForm().origin = destination
                sharedViewModel.getSearchFlightForm().destination = origin

                updateRouteViews()
                // Rebuilds the destination list from the new origin and redraws the map for the
                // swapped pair.
                updateDestinationDialog()
            }

        findCachedView<TextView>(R.id.text_view_clear_route_map)!!.setOnClickListener {
            resetRoute()
        }

        // Records the tagged station as a recent search, hands it to onStationSelected, and
        // refreshes the origin dialog's list with the current origin kept marked.
        findCachedView<TextView>(R.id.text_view_explore_route_map)!!.setOnClickListener {
            val otherStation = sharedViewModel.getStation(it.tag.toString())
            val location = sharedViewModel.stationUserOverride
            sharedViewModel.updateRecentSearch(otherStation)
            onStationSelected?.invoke(otherStation)

            // When the user override is set it goes to populateStations as an extra location
            // argument; otherwise the two-argument form is used.
            if (location != null) {
                originStationDialog.populateStations(
                    sharedViewModel.getAllStations(),
                    sharedViewModel.getStation(sharedViewModel.getSearchFlightForm().origin),
                    location,
                )
            } else {
                originStationDialog.populateStations(
                    sharedViewModel.getAllStations(),
                    sharedViewModel.getStation(sharedViewModel.getSearchFlightForm().origin),
                )
            }
        }
    }

    /**
     * Request code 4 must match the check in onRequestPermissionsResult, or the result is ignored.
     */
    override fun requestPermissions() {
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ),
            4,
        )
    }

    /**
     * Without clearing, a recreated view would be served views from the destroyed hierarchy out of
     * the cache.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * attached again on the next onMapReady.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Runs before map is stored, so this first pass only updates labels, dialogs and the
        // explore button.
        updateRouteViews()

        map = googleMap
        // Marker taps go to onMarkerClick, which reads the station code from the marker snippet.
        map?.setOnMarkerClickListener(this)

        // Any search-form event re-syncs the labels and redraws the map through
        // updateDestinationDialog.
        sharedViewModel.searchFormEvent.observe(viewLifecycleOwner) {
            updateRouteViews()
            updateDestinationDialog()
        }

        // On success with a blank origin, the nearest station becomes the origin and its routes
        // are drawn; with an origin already set, only the destination dialog and map are
        // refreshed. In both cases the origin dialog then gets the new location.
        sharedViewModel.locationManager.observe(viewLifecycleOwner) { response ->
            response?.let {
                if (it.status == Resource.Status.SUCCESS) {
                    // An origin the user already chose is never replaced by the nearest station.
                    if (sharedViewModel.getSearchFlightForm().origin.isBlank()) {
                        it.data?.let { location: Location ->
                            val stationFrom = sharedViewModel.findNearestStation(location)
                            drawStationRoutes(stationFrom)
                            sharedViewModel.getSearchFlightForm().origin = stationFrom.code
                            originStationDialog.setSelectedStation(stationFrom)

                            val available =
                                sharedViewModel.getRouteStations(stationFrom)
                            // Whether a destination exists is judged from the label text, which
                            // updateRouteViews filled from the form's destination code.
                            val stationDestinationCode: CharSequence =
                                findCachedView<TextView>(R.id.text_view_destination_route_map)!!.text
                            val destinationExists = stationDestinationCode.isNotEmpty()

                            // Scans the new origin's routes for the form's destination code; e.g.
                            // routes [B, C] with destination D returns false.
                            fun stationCodeExists(): Boolean {
                                var exists = false
                                available.forEach { s ->
                                    if (s.code == sharedViewModel.getSearchFlightForm().destination) {
                                        exists = true
                                    }
                                }
                                return exists
                            }

                            // Drops a destination that the newly chosen origin does not fly to, so
                            // the form never keeps an unreachable pair.
                            if (destinationExists && !stationCodeExists()) {
                                sharedViewModel.getSearchFlightForm().destination = ""
                            }

                            // Runs after the possible clearing, so the destination placeholder
                            // reappears when the destination was dropped.
                            updateRouteViews()
                            destinationStationDialog.setDialogTitle(
                                getString(
                                    R.string.airport_selection_select_destinations,
                                    available.size.toString(),
                                    stationFrom.code,
                                ),
                            )
                            destinationStationDialog.setSearchViewHint(getString(R.string.general_search))

                            destinationStationDialog.populateStations(
                                available,
                                sharedViewModel.getStation(sharedViewModel.getSearchFlightForm().destination),
                            )
                        }
                    } else {
                        updateDestinationDialog()
                    }

                    // Runs for both branches above, giving the origin dialog the latest location
                    // along with all stations and the current origin.
                    it.data?.let { data: Location ->
                        originStationDialog.populateStations(
                            sharedViewModel.getAllStations(),
                            sharedViewModel.getStation(sharedViewModel.getSearchFlightForm().origin),
                            data,
                        )
                    }
                } else {
                    // ERROR_REQUEST_PERMISSION and ERROR_RESOLUTION_REQUIRED ask for permission
                    // again; ERROR_LOCATION_NOT_AVAILABLE and ERROR_LOCATION_DEVICE show the same
                    // message, short and long; any other code is ignored.
                    when (it.error.errorCode) {
                        LocationManager.ERROR_LOCATION_NOT_AVAILABLE -> Toast.makeText(
                            requireContext(),
                            R.string.error_request_location,
                            Toast.LENGTH_SHORT,
                        ).show()

                        LocationManager.ERROR_REQUEST_PERMISSION -> requestPermissions()
                        LocationManager.ERROR_RESOLUTION_REQUIRED -> requestPermissions()
                        LocationManager.ERROR_LOCATION_DEVICE -> Toast.makeText(
                            requireContext(),
                            R.string.error_request_location,
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the destination dialog from the current origin's routes and redraws the map: the
     * single route when a destination is set, otherwise all routes of the origin. The title gets
     * the route count and origin code, e.g. 12 routes from "A" formats the string with "12" and
     * "A".
     */
    private fun updateDestinationDialog() {
        val originStation =
            sharedViewModel.getStation(sharedViewModel.getSearchFlightForm().origin)
        val available = sharedViewModel.getRouteStations(originStation)

        destinationStationDialog.setDialogTitle(
            getString(
                R.string.airport_selection_select_destinations,
                available.size.toString(),
                originStation.code,
            ),
        )
        destinationStationDialog.setSearchViewHint(getString(R.string.general_search))

        // Passes the resolved destination station as the one to mark in the list.
        destinationStationDialog.populateStations(
            available,
            sharedViewModel.getStation(sharedViewModel.getSearchFlightForm().destination),
        )

        // A null or blank destination code selects the all-routes view of the origin.
        if (!sharedViewModel.getSearchFlightForm().destination.isNullOrBlank()) {
            drawRoute(
                originStation,
                sharedViewModel.getStation(sharedViewModel.getSearchFlightForm().destination),
            )
        } else {
            drawStationRoutes(originStation)
        }
    }

    /**
     * Returning true marks the tap as consumed, so the map does not run its own marker-click
     * behaviour.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        val origin = sharedViewModel.getSearchFlightForm().origin
        // Station markers carry their code as snippet; bubble and plane markers set none, so
        // tapping them leaves this null and changes nothing.
        val thisStation = marker.snippet
        thisStation?.let {
            // With no origin the tapped station becomes the origin and its routes are drawn;
            // otherwise a tap on any other station makes it the destination and draws that route.
            // Tapping the current origin does nothing.
            if (origin.isBlank()) {
                val station = sharedViewModel.getStation(thisStation)
                sharedViewModel.getSearchFlightForm().origin = station.code
                val available = sharedViewModel.getRouteStations(station)

                destinationStationDialog.setDialogTitle(
                    getString(
                        R.string.airport_selection_select_destinations,
                        available.size.toString(),
                        station.code,
                    ),
                )
                destinationStationDialog.setSearchViewHint(getString(R.string.general_search))

                destinationStationDialog.populateStations(
                    available,
                    station,
                )

                updateRouteViews()
                drawStationRoutes(station)
                updateRouteViews()
            } else if (thisStation != origin) {
                val station = sharedViewModel.getStation(thisStation)
                sharedViewModel.getSearchFlightForm().destination = station.code
                updateRouteViews()
                drawRoute(
                    sharedViewModel.getStation(sharedViewModel.getSearchFlightForm().origin),
                    station,
                )
                updateRouteViews()
            }
        }
        // The tap counts as handled even when the snippet is null.
        return true
    }

    /**
     * Clears the map and draws the station with a purple bubble and origin icon, then a purple
     * marker and bubble for each route destination. Route bubbles use zIndex 0 so the origin
     * bubble at 1 is drawn above them. The camera is limited to and fitted around the origin plus
     * all drawn destinations.
     */
    internal fun drawStationRoutes(station: Station) {
        map?.clear()
        val originLatLng = LatLng(station.coordinate.latitude, station.coordinate.longitude)

        addBubbleMarker(
            station.name,
            originLatLng,
            R.color.hk_purple,
            1.0f,
        )

        map?.addMarker(
            MarkerOptions()
                .icon(iconOrigin)
                .snippet(station.code)
                .position(originLatLng)
                .title(station.name),
        )

        // A station without routes returns here, so the map shows only the origin and the camera
        // stays where it was.
        if (station.routes.isEmpty()) {
            return
        }

        val bounds = LatLngBounds.Builder()
        bounds.include(originLatLng)

        // With no stations loaded the route loop is skipped and the bounds hold just the origin.
        if (sharedViewModel.getAllStations().isNotEmpty()) {
            station.routes.forEach {
                val stationTo = sharedViewModel.getStation(it.code)

                // A route whose lookup yields an empty code gets no marker and does not widen the
                // bounds.
                if (stationTo.code.isEmpty()) return@forEach

                val destinationLatLng =
                    LatLng(
                        stationTo.coordinate.latitude,
                        stationTo.coordinate.longitude,
                    )

                bounds.include(destinationLatLng)

                map?.addMarker(
                    MarkerOptions()
                        .icon(iconPurpleStation)
                        .position(destinationLatLng)
                        .snippet(stationTo.code),
                )

                addBubbleMarker(
                    stationTo.name,
                    LatLng(
                        stationTo.coordinate.latitude,
                        sharedViewModel.getStation(it.code).coordinate.longitude,
                    ),
                    R.color.hk_purple,
                    0.0f,
                )
            }
        }

        // Sizes come from the whole display, not the map view; padding is 10% of the height, e.g.
        // 200 px on a 2000 px screen.
        val height = resources.displayMetrics.heightPixels
        val width = resources.displayMetrics.widthPixels
        val padding = (height * 0.10).toInt()

        // Keeps the camera centre inside the drawn area, so panning cannot leave it.
        map?.setLatLngBoundsForCameraTarget(bounds.build())
        // If the animation throws, the same bounds are tried again with 2% padding, e.g. 40 px on
        // a 2000 px screen.
        try {
            map?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds.build(),
                    width,
                    height,
                    padding,
                ),
            )
        } catch (e: Exception) {
            val paddingFallback = (height * 0.02).toInt()
            map?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds.build(),
                    width,
                    height,
                    paddingFallback,
                ),
            )
        }
    }

    /**
     * Clears the map and draws one route: the origin's other destinations as plain purple markers,
     * purple bubble and icon at the origin, blue bubble and pin at the destination, an animated
     * plane and a dashed line between the two points. It also writes the origin code into the form
     * and marks both stations in the dialogs, then fits the camera to the two end points.
     */
    internal fun drawRoute(stationFrom: Station, stationTo: Station) {
        map?.clear()
        val originLatLng = LatLng(stationFrom.coordinate.latitude, stationFrom.coordinate.longitude)
        val destinationLatLng =
            LatLng(stationTo.coordinate.latitude, stationTo.coordinate.longitude)

        // These Location objects serve only for bearingTo: endPoint holds the origin and
        // startPoint the destination.
        val startPoint = Location("")
        val midPoint = Location("")
        val endPoint = Location("")
        startPoint.latitude = destinationLatLng.latitude
        startPoint.longitude = destinationLatLng.longitude
        midPoint.latitude = originLatLng.latitude
        midPoint.longitude = originLatLng.longitude
        endPoint.latitude = originLatLng.latitude
        endPoint.longitude = originLatLng.longitude

        // The chosen destination is skipped here, so it gets only the pin added below and not a
        // second purple marker.
        stationFrom.routes.forEach {
            val station = sharedViewModel.getStation(it.code)
            if (it.code != stationTo.code) {
                map?.addMarker(
                    MarkerOptions()
                        .icon(iconPurpleStation)
                        .position(
                            LatLng(
                                station.coordinate.latitude,
                                sharedViewModel.getStation(it.code).coordinate.longitude,
                            ),
                        )
                        .snippet(station.code),
                )
            }
        }

        addBubbleMarker(
            stationFrom.name,
            originLatLng,
            R.color.hk_purple,
            1.0f,
        )

        map?.addMarker(
            MarkerOptions()
                .icon(iconOrigin)
                .snippet(stationFrom.code)
                .position(originLatLng)
                .title(stationFrom.name),
        )

        // The destination bubble is blue, matching the dashed line, while the origin bubble stays
        // purple.
        addBubbleMarker(
            stationTo.name,
            destinationLatLng,
            R.color.hk_blue,
            1.0f,
        )

        map?.addMarker(
            MarkerOptions()
                .icon(iconDestination)
                .snippet(stationTo.code)
                .position(destinationLatLng)
                .title(stationTo.name)
                .zIndex(1.0f),
        )

        // The plane starts at the origin and carries a title but no snippet, so tapping it changes
        // nothing in onMarkerClick.
        val moving = map?.addMarker(
            MarkerOptions()
                .icon(iconPlane)
                .position(originLatLng)
                .title(stationTo.name),
        )

        moving?.let { marker ->
            marker.rotation = endPoint.bearingTo(startPoint)
            val start = marker.position
            val end = destinationLatLng
            // Handler() is bound to the calling thread's looper, here the main thread, and is
            // handed to MarkerAnimator together with the start uptime, interpolator, both end
            // points and the marker.
            val handler = Handler()
            val startUptime = SystemClock.uptimeMillis()
            val interpolator = AccelerateDecelerateInterpolator()

            handler.post(
                MarkerAnimator(
                    startUptime,
                    interpolator,
                    start,
                    end,
                    marker,
                    handler,
                ),
            )
        }

        val polylineWidth = 7.0f
        // Line width and pattern lengths are in pixels: a 10 px gap, a 40 px dash, then another 10
        // px gap, repeating.
        val pattern = listOf(Gap(10f), Dash(40f), Gap(10f))
        // geodesic(true) draws the shortest path over the globe, which shows as a curve on the
        // flat map for distant stations.
        map?.addPolyline(
            PolylineOptions()
                .add(originLatLng, destinationLatLng)
                .width(polylineWidth)
                .pattern(pattern)
                .color(ContextCompat.getColor(requireContext(), R.color.hk_blue))
                .geodesic(true)
                .clickable(false),
        )

        val bounds = LatLngBounds.Builder()
        bounds.include(originLatLng)
        bounds.include(destinationLatLng)

        val originStationCode = stationFrom.code
        // Drawing a route therefore also sets the search form's origin, even when it is called
        // from a marker tap.
        sharedViewModel.getSearchFlightForm().origin = originStationCode

        val stationFromText =
            findCachedView<TextView>(R.id.text_view_origin_route_map)!!.text
        // The origin label is filled here only when it is blank and its placeholder is showing; a
        // label that already has text is left alone.
        if (stationFromText.isNullOrBlank() && findCachedView<TextView>(R.id.text_view_empty_origin_route_map)!!.visibility == View.VISIBLE) {
            val stationDisplayName =
                sharedViewModel.getStationDisplayName(originStationCode, "")
            findCachedView<TextView>(R.id.text_view_origin_route_map)!!.text =
                stationDisplayName
            if (stationDisplayName.isNullOrBlank()) {
                findCachedView<TextView>(R.id.text_view_empty_origin_route_map)!!.visibility =
                    View.VISIBLE
            } else {
                findCachedView<TextView>(R.id.text_view_empty_origin_route_map)!!.visibility =
                    View.GONE
            }
        }
        originStationDialog.setSelectedStation(sharedViewModel.getStation(originStationCode))
        destinationStationDialog.setSelectedStation(stationTo)

        val height = resources.displayMetrics.heightPixels
        val width = resources.displayMetrics.widthPixels
        val padding = (height * 0.10).toInt()

        map?.setLatLngBoundsForCameraTarget(bounds.build())
        // Unlike drawStationRoutes and drawAllStations, there is no retry with smaller padding
        // here, so an exception propagates to the caller.
        map?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds.build(),
                width,
                height,
                padding,
            ),
        )
    }

    /**
     * Renders a title into a speech-bubble bitmap in the given colour and places it as a marker.
     * It sets no snippet, so taps on bubbles are ignored by onMarkerClick.
     */
    private fun addBubbleMarker(
        title: String?,
        position: LatLng?,
        color: Int,
        zIndex: Float,
    ) {
        // The generator is shared, so colour and background must be set before every icon or the
        // previous bubble's colour would carry over.
        iconGenerator.setColor(ContextCompat.getColor(requireContext(), color))

        val bubbleBackground =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_bubble_text)
        // SRC_IN replaces the colour of the bubble's opaque pixels with the given colour while
        // keeping its shape.
        bubbleBackground?.setColorFilter(
            ContextCompat.getColor(requireContext(), color),
            PorterDuff.Mode.SRC_IN,
        )

        iconGenerator.setBackground(bubbleBackground)

        // Anchor (0.5, 0) puts the bubble's top centre on the point, so it hangs just below the
        // station; a null position throws here.
        map?.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(title)))
                .position(position!!)
                .anchor(0.5f, 0.0f)
                .zIndex(zIndex),
        )
    }

    /**
     * Matches request code 4 from requestPermissions; any other code is ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (requestCode == 4) {
            // Only the first result, fine location, is checked; when granted, a new location
            // request feeds the observer set up in onMapReady.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sharedViewModel.locationManager.requestLocation()
            } else {
                Toast.makeText(
                    requireContext(),
                    R.string.error_location_permission,
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    /**
     * Maps view id to view; filled by findCachedView and emptied in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    // Looks a view up in the fragment's root view once and keeps it until the view is destroyed.
    @Suppress("UNCHECKED_CAST")
    internal fun <T : View> findCachedView(id: Int): T? {
        return viewCache[id] as? T ?: view?.findViewById<T>(id)?.also { viewCache[id] = it }
    }

    companion object {
        const val emptyMarker = 0
    }

    /**
     * Keeps the origin but clears the destination and selected dates, marks no destination in the
     * dialog via an empty Station, refreshes the labels and redraws through drawAllStations.
     */
    fun resetRoute() {
        sharedViewModel.getSearchFlightForm().destination = ""
        sharedViewModel.getSearchFlightForm().selectedDates.clear()
        // An empty Station leaves the destination dialog with nothing marked.
        destinationStationDialog.setSelectedStation(Station())
        updateRouteViews()
        drawAllStations()
    }

    /**
     * Clears the map, adds a purple marker for every station and fits the camera to all of them.
     * When an origin is set, it then calls drawStationRoutes, which clears the map again, so the
     * final picture is that origin's routes.
     */
    fun drawAllStations() {
        map?.clear()
        val bounds = LatLngBounds.Builder()

        // All bounds and camera work stays inside this check because building LatLngBounds from no
        // points throws; with no stations the map is just cleared.
        if (sharedViewModel.getAllStations().isNotEmpty()) {
            sharedViewModel.getAllStations().forEach {
                val stationTo = sharedViewModel.getStation(it.code)
                val stationCoordinate =
                    LatLng(
                        stationTo.coordinate.latitude,
                        sharedViewModel.getStation(it.code).coordinate.longitude,
                    )
                bounds.include(stationCoordinate)

                map?.addMarker(
                    MarkerOptions()
                        .icon(iconPurpleStation)
                        .snippet(stationTo.code)
                        .zIndex(0.0f)
                        .position(stationCoordinate),
                )
            }

            val height = resources.displayMetrics.heightPixels
            val width = resources.displayMetrics.widthPixels
            val padding = (height * 0.10).toInt()

            map?.setLatLngBoundsForCameraTarget(bounds.build())
            // Same fallback as in drawStationRoutes: on an exception the bounds are retried with
            // 2% padding instead of 10%.
            try {
                map?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds.build(),
                        width,
                        height,
                        padding,
                    ),
                )
            } catch (e: Exception) {
                val paddingFallback = (height * 0.02).toInt()
                map?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds.build(),
                        width,
                        height,
                        paddingFallback,
                    ),
                )
            }

            // A blank origin leaves the all-stations view in place.
            val originCode = sharedViewModel.getSearchFlightForm().origin
            if (originCode.isNotEmpty()) {
                drawStationRoutes(sharedViewModel.getStation(originCode))
            }
        }
    }

    /** Told of the station the explore button stands for. */
    var stationListener: (Station) -> Unit = {}
}
