/*
 * Runs the flight search screen: a map that shows every station, one station with the stations it
 * has routes to, or an animated route from origin to destination, next to a child form fragment.
 * The form calls back through the listener methods, and each of them redraws the map through
 * showAllStations, showStation or showRoute, which clear the map before drawing. onActivityCreated
 * asks for the map. onMapReady then builds the marker icons and stores googleMap, and map calls
 * made through the nullable googleMap are skipped until then. Shared activity view models supply
 * outside search forms, location fixes, the user profile name and error messages. The icons and
 * iconGenerator are lateinit, so drawing needs onActivityCreated and onMapReady to have run first.
 */
package com.drarelio.android.ui.booking.searchflight

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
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
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.tabs.TabLayout
import com.google.maps.android.ui.IconGenerator
import com.drarelio.android.R
import com.drarelio.android.ui.base.HkeBaseFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.MainViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.flight.SearchItem
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.utils.LocationManager
import com.pritarel.tma.base.utils.setOnSingleClickListener
import com.pritarel.tma.base.widgets.BaseProgressView
import app.tracking.TrackingSession
import maputils.bitmapDescriptorFromVector
import app.di2.MarkerInfoWindowAdapter
import app.booking.airport.SearchFlightListener
import app.booking.utils.LocaleCodes
import app.booking.utils.MarkerAnimator

/**
 * Acts as the form fragment's listener, the location manager's permission callback, the map-ready
 * and marker-click callback, and the booking progress tab listener, all at once.
 */
class SearchFlightFragment : HkeBaseFragment(), LocationManager.OnRequestPermissionsListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, SearchFlightListener, BaseProgressView.OnProgressTabClickListener<Any> {

    /**
     * Scoped to this fragment, while the two activity-scoped models below are shared with other
     * fragments of the same activity.
     */
    internal val searchFlightViewModel: SearchFlightViewModel by viewModels()
    internal val sharedViewModel: SharedViewModel by activityViewModels()
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated, either reusing the child fragment restored by the child fragment
     * manager or creating a new one.
     */
    internal lateinit var searchFlightFormFragment: SearchFlightFormFragment
    /**
     * Created in onActivityCreated and reused by every addBubbleMarker call, which recolours it
     * each time.
     */
    private lateinit var iconGenerator: IconGenerator
    /**
     * Assigned in onMapReady like the four descriptors below it, and reading any of them before
     * that throws.
     */
    private lateinit var iconOrigin: BitmapDescriptor
    private lateinit var iconStationPurple: BitmapDescriptor
    private lateinit var iconStationBlue: BitmapDescriptor
    private lateinit var iconDestination: BitmapDescriptor
    private lateinit var iconPlane: BitmapDescriptor
    /**
     * Null until onMapReady runs, so every googleMap?. call before then does nothing.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Built at the end of onActivityCreated and only read when the currency label is tapped.
     */
    private lateinit var currencyDialogFragment: CurrencyDialogFragment

    override fun analyticsViewName(): String = "search_flight_view"

    override fun getScreenName() = "SearchFlights"

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * When the form reports it is done, the map goes back to showing every station.
     */
    override fun onDone() {
        showAllStations()
    }

    /**
     * The clear button shows only while the form holds some input.
     */
    override fun onReset() {
        if (searchFlightViewModel.searchFlightForm.isEmpty) {
            requireView().findViewById<TextView>(R.id.button_clear).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.button_clear).visibility = View.VISIBLE
        }
    }

    /**
     * Used as a hook that runs when the enter transition is requested: it refreshes the form,
     * redraws the map if the map exists, and hides the booking bottom bar before returning the
     * default transition.
     */
    override fun getEnterTransition(): Any? {
        searchFlightFormFragment.updateFormFields()

        if (googleMap != null) {
            updateMapForOrigin()
        }

        (requireActivity() as MainActivity).findBottomBarView(R.id.layout_booking_control).visibility = View.GONE
        return super.getEnterTransition()
    }

    /**
     * The origin flag is not read: the route is always drawn from the form's current origin to the
     * station that changed.
     */
    override fun onStationChanged(origin: Boolean, station: Station) {
        showRoute(
            searchFlightViewModel.getStation(searchFlightViewModel.searchFlightForm.origin),
            station
        )
    }

    /**
     * With swap enabled every station is shown. Otherwise the map goes back to the origin-based
     * view.
     */
    override fun onSwapToggled(enabled: Boolean) {
        if (enabled) {
            showAllStations()
        } else {
            updateMapForOrigin()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Request code 4 matches the one passed in requestPermissions below, so results for other
        // requests are ignored.
        if (requestCode == 4) {
            // If the request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The fix arrives later through the locationManager observer that onMapReady
                // registers.
                sharedViewModel.locationManager.requestLocation()
            } else {
                Toast.makeText(requireActivity(), R.string.error_location_permission, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Asks for fine and coarse location together under request code 4. Only the first grant result
     * is checked in onRequestPermissionsResult.
     */
    override fun requestPermissions() {
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), 4
        )
    }

    override fun onStationPicked(station: Station) {
        showStation(station)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        requireView().findViewById<TextView>(R.id.button_clear).setOnClickListener {
            searchFlightFormFragment.clearForm()
        }

        // After recreation the child fragment manager already holds the form. Reusing it avoids
        // adding a second form, and the listener is reattached in either case.
        val existingForm = childFragmentManager.findFragmentById(R.id.searchFlightContainer) as? SearchFlightFormFragment
        searchFlightFormFragment = (existingForm ?: SearchFlightFormFragment()).apply { listener = this@SearchFlightFragment }
        if (existingForm == null) {
            childFragmentManager.beginTransaction().add(R.id.searchFlightContainer, searchFlightFormFragment, null).commit()
        }
    }

    /**
     * Each time the fragment becomes visible again, the toolbar is reclaimed and a screen-view
     * tracking event is sent with the current language and form currency.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupToolbar()
            val screenView = TrackingSession(
                LocaleCodes.getLanguageCode(requireContext()),
                searchFlightViewModel.searchFlightForm.currency,
                "search_flight_view"
            )
            screenView.addView()
            sharedViewModel.sendEvents(screenView.events)
        }
    }

    /**
     * Uses view?. so the action bar is set to null if the view does not exist yet.
     */
    private fun setupToolbar() {
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        (requireActivity() as MainActivity).setSupportActionBar(view?.findViewById<Toolbar>(R.id.search_toolbar))
    }

    /**
     * Drops a blue station marker for every repository station and fits the camera around all of
     * them. It finishes with the origin view when an origin is set.
     */
    internal fun showAllStations() {
        googleMap?.clear()
        val builder = LatLngBounds.Builder()
        searchFlightViewModel.stationRepository.stations.forEach { station ->
            val stationData = searchFlightViewModel.getStation(station.code)
            val latLng = LatLng(stationData.coordinate.latitude, searchFlightViewModel.getStation(station.code).coordinate.longitude)
            builder.include(latLng)
            googleMap?.addMarker(MarkerOptions().icon(iconStationBlue).position(latLng).snippet(stationData.code))
        }

        val screenHeight = resources.displayMetrics.heightPixels
        // For example, a 2000 px tall screen gives 200 px of padding on each edge.
        val padding = (screenHeight * 0.1).toInt() // offset from edges of the map 10% of screen

        // LatLngBounds.Builder.build throws when no point was included, so the camera is only
        // moved when there is at least one station.
        if (searchFlightViewModel.stationRepository.stations.isNotEmpty()) {
            val bounds = builder.build()
            googleMap?.setLatLngBoundsForCameraTarget(bounds)
            // The padding-only newLatLngBounds can fail while the map has no size yet. The
            // exception is printed and the camera stays where it was.
            try {
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        val origin = searchFlightViewModel.searchFlightForm.origin
        // showStation clears the map again, so with an origin set the all-station markers are
        // replaced by the origin view and its camera move.
        if (origin.isNotEmpty()) {
            showStation(searchFlightViewModel.getStation(origin))
        }
    }

    /**
     * Refreshes the destination dialog for the current origin, then picks the map view. With no
     * destination, or with tab position 2 selected, it shows the origin view, or all stations if
     * the origin is blank. Otherwise it shows the origin-to-destination route.
     */
    internal fun updateMapForOrigin() {
        val origin = searchFlightViewModel.getStation(searchFlightViewModel.searchFlightForm.origin)
        val destinationStations = searchFlightFormFragment.searchFlightViewModel.getReachableStations(origin)
        searchFlightFormFragment.stationViews.firstOrNull()?.getDestinationDialog()?.let { dialog ->
            // BK1 is displayed as BKK
            val title = searchFlightFormFragment.getString(
                R.string.airport_selection_select_destinations,
                destinationStations.size.toString(),
                if (origin.code == "BK1") "BKK" else origin.code
            )
            dialog.setDialogTitle(title)
        }
        // The dialog gets the reachable stations together with the station for the form's current
        // destination.
        searchFlightFormFragment.stationViews.firstOrNull()?.getDestinationDialog()?.populateStations(destinationStations, searchFlightFormFragment.searchFlightViewModel.getStation(searchFlightFormFragment.searchFlightViewModel.searchFlightForm.destination))
        val isDestinationSet = searchFlightViewModel.searchFlightForm.destination.isNotBlank()

        val tabLayout = searchFlightFormFragment.view?.findViewById<TabLayout>(R.id.tab_layout)
        // For example, origin set, destination set and tab 0 selected draws the route. The same
        // form with tab 2 selected shows only the origin and its routes.
        if (!isDestinationSet || (tabLayout != null && tabLayout.selectedTabPosition == 2)) {
            if (origin.code.isNotBlank()) {
                showStation(origin)
            } else {
                showAllStations()
            }
        } else {
            showRoute(
                origin,
                searchFlightViewModel.getStation(searchFlightViewModel.searchFlightForm.destination)
            )
        }

        searchFlightFormFragment.updateFormFields()
    }

    /**
     * Clears the map and draws the given station with a purple bubble and the origin icon. It then
     * adds a marker and bubble for each route station and fits the camera around all of them.
     */
    private fun showStation(station: Station) {
        googleMap?.clear()

        val latLng = LatLng(station.coordinate.latitude, station.coordinate.longitude)

        addBubbleMarker(station.name, latLng, R.color.hk_purple, 1f)

        googleMap?.addMarker(
            MarkerOptions()
                .icon(iconOrigin)
                .position(latLng)
                .snippet(station.code)
                .title(station.name)
        )

        // A station without routes keeps the camera where it was, because this returns before any
        // camera move.
        if (station.routes.isEmpty()) {
            return
        }

        val builder = LatLngBounds.Builder()
        builder.include(latLng)

        if (searchFlightViewModel.stationRepository.stations.isNotEmpty()) {
            station.routes.forEach { route ->
                val routeStation = searchFlightViewModel.getStation(route.code)
                // Route codes whose looked-up station has an empty code are skipped, so they add
                // no marker and do not widen the bounds.
                if (routeStation.code.isNotEmpty()) {
                    val latLng = LatLng(
                        routeStation.coordinate.latitude,
                        routeStation.coordinate.longitude
                    )
                    builder.include(latLng)
                    googleMap?.addMarker(
                        MarkerOptions().icon(iconStationPurple).position(latLng).snippet(routeStation.code)
                    )
                    // Route bubbles use z-index 0 against 1 for the selected station's bubble, so
                    // the selected label draws on top where they overlap.
                    addBubbleMarker(
                        routeStation.name,
                        LatLng(routeStation.coordinate.latitude, searchFlightViewModel.getStation(route.code).coordinate.longitude),
                        R.color.hk_purple, 0f
                    )
                }
            }
        }

        val screenHeight = resources.displayMetrics.heightPixels
        val padding = (screenHeight * 0.1).toInt()

        // The builder always holds the selected station, so build cannot fail here even if no
        // route station was added.
        val bounds = builder.build()
        googleMap?.setLatLngBoundsForCameraTarget(bounds)
        try {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
        } catch (ex: Exception) {
            // Retries with smaller padding, for example 40 px on a 2000 px screen instead of 200
            // px. If that also fails, the error is swallowed and the camera does not move.
            try {
                googleMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (screenHeight * 0.02).toInt()))
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Draws the origin's other route stations, origin and destination markers with bubbles, a
     * plane marker moving toward the destination and a dashed geodesic line, then fits both ends.
     * With tab position 2 selected it returns before clearing, so the current drawing stays.
     */
    private fun showRoute(origin: Station, destination: Station) {
        val tabLayout = searchFlightFormFragment.view?.findViewById<TabLayout>(R.id.tab_layout)
        if (tabLayout != null && tabLayout.selectedTabPosition == 2) { return }

        googleMap?.clear()

        val latLngOrigin = LatLng(origin.coordinate.latitude, origin.coordinate.longitude)
        val latLngDestination = LatLng(destination.coordinate.latitude, destination.coordinate.longitude)

        // These Location objects serve only to compute the bearing from origin to destination for
        // the plane's rotation.
        val end = Location("")
        end.latitude = latLngDestination.latitude
        end.longitude = latLngDestination.longitude

        val start = Location("")
        start.latitude = latLngOrigin.latitude
        start.longitude = latLngOrigin.longitude

        val current = Location("")
        current.latitude = latLngOrigin.latitude
        current.longitude = latLngOrigin.longitude

        origin.routes.forEach { route ->
            val routeStation = searchFlightViewModel.getStation(route.code)
            // The destination is left out here because it gets its own destination marker below.
            if (route.code != destination.code) {
                googleMap?.addMarker(MarkerOptions()
                    .icon(iconStationPurple)
                    .position(
                        LatLng(
                            routeStation.coordinate.latitude,
                            searchFlightViewModel.getStation(route.code).coordinate.longitude
                        )
                    )
                    .snippet(routeStation.code)
                )
            }
        }

        addBubbleMarker(origin.name, latLngOrigin, R.color.hk_purple, 1f)

        googleMap?.addMarker(
            MarkerOptions()
                .icon(iconOrigin)
                .snippet(origin.code)
                .position(latLngOrigin)
                .title(origin.name)
        )

        addBubbleMarker(destination.name, latLngDestination, R.color.hk_blue, 1f)

        // zIndex 1 keeps the destination pin above the plain station markers drawn earlier at the
        // default z-index.
        googleMap?.addMarker(
            MarkerOptions()
                .icon(iconDestination)
                .snippet(destination.code)
                .position(latLngDestination)
                .title(destination.name)
                .zIndex(1f)
        )

        // The plane starts at the origin, rotated to the initial bearing toward the destination.
        // MarkerAnimator is posted with the start time, easing interpolator, start and end
        // positions, the marker and the handler.
        googleMap?.addMarker(
            MarkerOptions()
                .icon(iconPlane)
                .position(latLngOrigin)
                .title(destination.name)
        )?.apply {
            rotation = current.bearingTo(end)
            val head = this.position

            // A no-argument Handler is bound to the calling thread's looper, here the main thread.
            val handler = Handler()
            val start = SystemClock.uptimeMillis()
            val interpolator = AccelerateDecelerateInterpolator()

            handler.post(
                MarkerAnimator(start, interpolator, head, latLngDestination, this, handler)
            )
        }

        // Repeats a 10 px gap, a 40 px dash and a 10 px gap along the line.
        val dashPattern: List<PatternItem> = arrayListOf(Gap(10f), Dash(40f), Gap(10f))

        val polyLineOptions = PolylineOptions()
            .add(latLngOrigin, latLngDestination)
            .width(7f)
            .pattern(dashPattern)
            .color(ContextCompat.getColor(requireContext(), R.color.hk_blue))
            .geodesic(true)
            .clickable(false)

        googleMap?.addPolyline(polyLineOptions)

        val builder = LatLngBounds.Builder()
        builder.include(latLngOrigin)
        builder.include(latLngDestination)

        val bounds = builder.build()
        val padding = (resources.displayMetrics.heightPixels * 0.1).toInt() // offset from edges of the map 10% of screen
        val screenHeight = resources.displayMetrics.heightPixels
        // Passing the screen width and height gives newLatLngBounds an explicit size, so this
        // variant does not depend on the map having been laid out.
        val screenWidth = resources.displayMetrics.widthPixels
        googleMap?.setLatLngBoundsForCameraTarget(bounds)
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight, padding)
        )
    }

    /**
     * Renders text into a speech-bubble bitmap in the given colour and places it with its top
     * centre on latLng, so the label hangs just below the point. The shared iconGenerator is
     * recoloured on every call, so each bubble uses the colour passed in.
     */
    private fun addBubbleMarker(text: String, latLng: LatLng, colour: Int, zIndex: Float) {
        iconGenerator.setColor(ContextCompat.getColor(requireContext(), colour))
        iconGenerator.setBackground(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_bubble_text)?.apply {
                // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the
                // tint.
                setColorFilter(ContextCompat.getColor(requireContext(), colour), PorterDuff.Mode.SRC_IN)
            }
        )

        googleMap?.addMarker(
            MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon(text)))
                .position(latLng)
                .anchor(0.5f, 0.0f)
                .zIndex(zIndex)
        )
    }

    /**
     * Builds the marker icons, then stores the map and registers click handling, the info window
     * adapter and the two observers that draw on the map. None of these exist before this
     * callback.
     */
    override fun onMapReady(gMap: GoogleMap) {
        iconOrigin = BitmapDescriptorFactory.fromResource(R.drawable.origin_circle_map)

        val mapIcon: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.station_green)
        val iconColor = ContextCompat.getColor(requireContext(), R.color.colorAccent)
        val mapIconWidth = mapIcon.width
        val mapIconHeight = mapIcon.height

        val hsv = FloatArray(3)
        val color = FloatArray(3)
        val destinationBitmap = Bitmap.createBitmap(mapIconWidth, mapIconHeight, Bitmap.Config.ARGB_8888)

        // Recolour the icon with the accent colour, keeping each pixel's brightness and alpha
        for (y in 0 until mapIconHeight) {
            for (x in 0 until mapIconWidth) {
                val pixel = mapIcon.getPixel(x, y)

                val alpha = Color.alpha(pixel)
                Color.colorToHSV(pixel, hsv)
                Color.colorToHSV(iconColor, color)
                // Keeps the accent's hue and saturation but takes the source pixel's value. A
                // pixel with value 0.5 becomes the accent colour at half brightness, with its
                // original alpha.
                color[2] = hsv[2]

                destinationBitmap.setPixel(x, y, Color.HSVToColor(alpha, color))
            }
        }

        if (destinationBitmap != null)
            BitmapDescriptorFactory.fromBitmap(destinationBitmap)

        // iconStationPurple comes from the station_green drawable and iconStationBlue from
        // icon_station_purple.
        iconStationPurple = BitmapDescriptorFactory.fromResource(R.drawable.station_green)
        iconStationBlue = BitmapDescriptorFactory.fromResource(R.drawable.icon_station_purple)
        BitmapDescriptorFactory.fromResource(R.drawable.icon_station_black)
        iconDestination = resources.bitmapDescriptorFromVector(R.drawable.ic_destination_pin)

        iconPlane = resources.bitmapDescriptorFromVector(R.drawable.ic_plane)

        searchFlightFormFragment.updateFormFields()
        googleMap = gMap
        // Marker clicks are routed to onMarkerClick, which reads the station code from each
        // marker's snippet.
        googleMap?.setOnMarkerClickListener(this)
        val infoWindowAdapter = MarkerInfoWindowAdapter(LayoutInflater.from(context))
        googleMap?.setInfoWindowAdapter(infoWindowAdapter)

        // An outside search form with a non-blank origin fills this form, draws its stations, and
        // starts a search right away. Forms with a blank origin are ignored.
        sharedViewModel.searchFormEvent.observe(viewLifecycleOwner, Observer { bvOption ->
            bvOption?.let { form ->
                if (!form.origin.isBlank()) {
                    searchFlightFormFragment.setOrigin(searchFlightViewModel.getStation(form.origin))
                    searchFlightFormFragment.setDestination(searchFlightViewModel.getStation(form.destination))

                    if (form.destination.isBlank()) {
                        showStation(searchFlightViewModel.getStation(form.origin))
                    } else {
                        showRoute(
                            searchFlightViewModel.getStation(form.origin),
                            searchFlightViewModel.getStation(form.destination)
                        )
                    }
                    searchFlightFormFragment.updateFormFields()
                    searchFlightFormFragment.clickSearch()
                }
            }
        })

        // Each location fix is matched to its nearest station. A result with an empty code is
        // ignored.
        sharedViewModel.locationManager.observe(
            viewLifecycleOwner,
            Observer {
                it?.data?.let { location ->
                    val station = sharedViewModel.findNearestStation(location)
                    if (station.code.isNotEmpty()) onLocationFound(location, station)
                }
            }
        )
    }

    /**
     * Applies only while no origin is chosen, so a late fix never replaces an origin the user
     * already picked.
     */
    internal fun onLocationFound(location: Location?, station: Station) {
        if (searchFlightViewModel.searchFlightForm.origin == "") {
            searchFlightFormFragment.setNearestStation(location, station)
            showStation(station)
        }
    }

    /**
     * Returning true consumes the click in every case, so the map's default camera move and info
     * window never happen. With tab 2 selected in the main view model, clicks do nothing at all.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        if (mainViewModel.selectedSearchTab.value == 2) {
            return true
        }

        val origin = searchFlightViewModel.searchFlightForm.origin
        // Only markers with a station code in their snippet react. Bubbles and the plane have no
        // snippet.
        marker.snippet?.let { code ->
            val station = searchFlightViewModel.getStation(code)
            // With no origin yet, the tapped station becomes the origin. Tapping a different
            // station once an origin exists makes it the destination. Tapping the origin itself
            // does nothing.
            if (origin.isBlank()) {
                searchFlightFormFragment.setNearestStation(null, station)
                showStation(station)
            } else if (code != origin) {
                searchFlightFormFragment.stationViews.firstOrNull()?.selectDestination(
                    searchFlightViewModel.getStation(code)
                )

                showRoute(
                    searchFlightViewModel.getStation(searchFlightViewModel.searchFlightForm.origin),
                    station
                )
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the search button and currency label every time the fragment resumes, since the
        // form or the preferences may have changed while it was in the background.
        searchFlightFormFragment.updateSearchButton()

        updateCurrencyLabel()
    }

    private fun updateCurrencyLabel() {
        // Reads the chosen currency from default shared preferences and falls back to HKD when
        // none is stored.
        val currency = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString(getString(R.string.preference_currency), "HKD")

        if (currency != null) {
            requireView().findViewById<TextView>(R.id.text_view_currency_search_flight).text = currency
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        iconGenerator = IconGenerator(activity)
        iconGenerator.setColor(ContextCompat.getColor(requireContext(), R.color.hk_purple))
        iconGenerator.setTextAppearance(R.style.MarkerText)

        // Shows the login label when there are no profiles, and otherwise the first profile's
        // first name.
        mainViewModel.userRepository.userResult.observe(viewLifecycleOwner, Observer { result ->
            val profiles = result?.data?.profiles
            val name = if (profiles.isNullOrEmpty()) {
                getString(R.string.login_login)
            } else profiles.first().name.first
            requireView().findViewById<TextView>(R.id.toolbar_profile_name).text = name
        })

        sharedViewModel.messageEvent.observe(viewLifecycleOwner, Observer { bookingMessageEvent ->
            bookingMessageEvent?.let { event ->
                displayEitherErrorMessage(event)
            }
        })

        // The search view model uses the shared location manager, and the location search starts
        // now. Fixes are handled by the observer added in onMapReady.
        searchFlightViewModel.locationHelper = sharedViewModel.locationManager
        sharedViewModel.locationManager.searchLocation()

        // Reset cart request and cached search results when the search flight fragment loads
        val bookingRepository = searchFlightViewModel.bookingRepository
        // Each time this screen is set up, the cart request, the observed cart and the cached
        // search results start over empty.
        bookingRepository.cartRequest = CartRequest()
        bookingRepository.observableCart.value = null
        searchFlightViewModel.flightRepository.searchResultsCache = ArrayList<SearchItem>()

        val mapFragment =
            childFragmentManager.findFragmentById(R.id.mapView)
                    as SupportMapFragment
        // The map loads asynchronously and onMapReady runs once it is ready.
        mapFragment.getMapAsync(this)

        val profileLayout = requireView().findViewById<LinearLayout>(R.id.layout_username)
        profileLayout.setOnClickListener {
            // The sign-in view is tracked as "signin_yes" with a signed-in user, else "signin_no".
            TrackingSession(LocaleCodes.getLanguageCode(requireContext()), searchFlightViewModel.searchFlightForm.currency, "signin_view").apply {
                // The tap event's location value is signin_yes for a logged-in user and signin_no
                // otherwise.
                events.add(newEvent("TAP").put("location", if (searchFlightViewModel.userRepository.isUserLoggedIn()) "signin_yes" else "signin_no"))
                requireActivity().findViewById<View>(R.id.root_container)?.visibility = View.GONE
                sharedViewModel.sendEvents(events)
            }
        }

        requireView().findViewById<ImageView>(R.id.toolbar_settings_icon).setOnClickListener {
            TrackingSession(LocaleCodes.getLanguageCode(requireContext()), searchFlightViewModel.searchFlightForm.currency, "settings_view").apply {
                events.add(newEvent("SHOW").put("location", "settings"))
                sharedViewModel.sendEvents(events)
            }

            // Hides the activity's root container after the settings view is tracked.
            requireActivity().findViewById<View>(R.id.root_container)?.visibility = View.GONE
        }

        val currencyLabel = requireView().findViewById<TextView>(R.id.text_view_currency_search_flight)
        currencyLabel.setOnSingleClickListener {
            // The isAdded check stops repeated taps from showing the dialog twice.
            if (!currencyDialogFragment.isAdded) {
                currencyDialogFragment.show(childFragmentManager, "CurrencyDialogFragment")
            }

            // Runs the pending show transaction now, so isAdded is already true on the next tap.
            childFragmentManager.executePendingTransactions()
        }

        // Built after the click listener is set, which is fine because the listener only reads it
        // on a later tap. Choosing a currency refreshes the label.
        currencyDialogFragment = CurrencyDialogFragment().apply {
            retainInstance = true
            this.sharedViewModel = this@SearchFlightFragment.sharedViewModel
            currencyListener = { updateCurrencyLabel() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.booking_fragment_search_flight, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun displayEitherErrorMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun onTabClicked(direction: BaseProgressView.Direction) {

    }

    /**
     * The state is cast to BookingState, so any other type throws. SELECT_FLIGHT goes back two
     * screens, SEARCH_FLIGHT restarts the flow, and other states are ignored.
     */
    override fun onTabClicked(state: Any) {
        when (state as BookingState) {
            BookingState.SELECT_FLIGHT -> {
                (requireActivity() as MainActivity).onBackPressed()
                (requireActivity() as MainActivity).onBackPressed()
            }
            BookingState.SEARCH_FLIGHT -> {
                (requireActivity() as MainActivity).restartFlow()
            }
            else -> {}
        }
    }

    // The search form's view model under the name the retrieve-booking observer uses
    internal val viewModel: SearchFlightViewModel get() = searchFlightViewModel
}
