/*
 * Drives a flight-search form: station legs, trip type, dates, travellers and promo code are kept
 * in `searchFlightViewModel.searchFlightForm`, and the widgets are rebuilt from it by
 * `updateFormFields`. Each picker writes its result back to that form. The pickers are the
 * calendar and passenger dialogs (through the callbacks this class implements), the
 * `StationSelectionController` legs in `stationViews`, and the tabs and text watchers. After each
 * change `updateFormFields` redraws the form and `updateSearchButton` decides whether a search may
 * start. A search goes through `selectFlightViewModel`, and the observers set up in
 * `onViewCreated` react to its error or availability answer. The dialogs and traveller adapter are
 * made in `onCreate`, before any view exists; the station legs and listeners are attached each
 * time the view is created.
 */
package com.drarelio.android.ui.booking.searchflight

import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.airport.SearchFlightListener
import app.booking.airport.StationSelectionController
import app.booking.airport.TravellerAdapter
import alerts.showAlert
import app.base.BaseHiltActivity
import com.google.android.material.tabs.TabLayout
import com.drarelio.android.R
import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import com.drarelio.android.ui.dialog.CalendarFragmentDialog
import com.drarelio.android.ui.home.HomeFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.MainViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.android.calendar.CalendarPickerView
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.flight.Ticket
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.utils.setOnSingleClickListener
import com.pritarel.tma.base.widgets.BaseAlertDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.booking.utils.SeatCache
import app.booking.utils.filterValidNameProfiles
import app.booking.utils.isRemoteConfigEnabled

class SearchFlightFormFragment : BaseFragmentHilt(),
        CalendarFragmentDialog.SelectionCallback,
        TicketTypeFragmentDialog.TicketSelectionListener {

    /**
     * Caches views of the current view hierarchy by id; `onDestroyView` empties it so views from a
     * destroyed hierarchy are never handed out.
     */
    private val viewCache = mutableMapOf<Int, View>()

    val searchFlightViewModel: SearchFlightViewModel by viewModels()

    /**
     * Only a found view is cached: while the fragment has no view, or the id is absent, it returns
     * null and stores nothing, so a later call searches again.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewId !in viewCache) {
            val view = view?.findViewById<View?>(viewId)?.also {
                viewCache[viewId] = it
            }
            return view
        }
        return viewCache[viewId]
    }

    internal val sharedViewModel: SharedViewModel by viewModels()

    val selectFlightViewModel: SelectFlightViewModel by activityViewModels()

    private val mainViewModel: MainViewModel by activityViewModels()

    private lateinit var ticketTypeDialog: TicketTypeFragmentDialog

    private lateinit var calendarPickerDate: CalendarFragmentDialog

    internal val stationViews = mutableListOf<StationSelectionController>()

    private lateinit var travellerAdapter: TravellerAdapter

    var listener: SearchFlightListener? = null

    /**
     * Builds the traveller adapter over the saved profiles with valid names and attaches it to the
     * list. The adapter is recreated whenever the user result changes. When this runs from
     * `onCreate` there is no view yet, so the list only gets the adapter once the `userResult`
     * observer calls this again.
     */
    fun setupTravellerList() {
        // The callback keeps the ticket counts in step with each profile checked or unchecked,
        // then redraws the form.
        travellerAdapter = TravellerAdapter(searchFlightViewModel, searchFlightViewModel.userRepository.getAllProfiles().filterValidNameProfiles(), searchFlightViewModel.travellersSelected) { profile, checked ->
            val age = profile.dateOfBirth?.takeIf { it.isNotEmpty() }?.let {
                val dateFormat = TMADateUtils.formatServerBirthday()
                val date = runCatching { dateFormat.parse(profile.dateOfBirth!!) }.getOrNull()
                date?.let { TMADateUtils.getDiffYears(it) }
            } ?: -1

            // Under 2 or typed INF counts as infant, under 12 or typed CHD as child, everyone else
            // as adult. For example, a profile born 5 years ago with no type adds one child.
            if (checked) {
                when {
                    (age != -1 && age < 2) || profile.paxType == TmaPaxType.INF.name -> if (searchFlightViewModel.searchFlightForm.ticket.nbInfants < searchFlightViewModel.searchFlightForm.ticket.nbAdults) {
                        // An infant is accepted only while infants are fewer than adults. With 1
                        // adult and 1 infant, checking a second infant unchecks it again in the
                        // adapter.
                        searchFlightViewModel.searchFlightForm.ticket.nbInfants++
                    } else {
                        searchFlightViewModel.travellersSelected.remove(profile)
                        travellerAdapter.notifyDataSetChanged()
                    }
                    (age != -1 && age < 12) || profile.paxType == TmaPaxType.CHD.name -> if (searchFlightViewModel.searchFlightForm.ticket.total < 9) {
                        // Children and adults are capped at a ticket total of 9. At 9, the new
                        // check is undone by removing the profile and refreshing the list.
                        searchFlightViewModel.searchFlightForm.ticket.nbChildren++
                    } else {
                        searchFlightViewModel.travellersSelected.remove(profile)
                        travellerAdapter.notifyDataSetChanged()
                    }
                    else -> if (searchFlightViewModel.searchFlightForm.ticket.total < 9) {
                        searchFlightViewModel.searchFlightForm.ticket.nbAdults++
                    } else {
                        searchFlightViewModel.travellersSelected.remove(profile)
                        travellerAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                when {
                    (age != -1 && age < 2) || profile.paxType == TmaPaxType.INF.name -> searchFlightViewModel.searchFlightForm.ticket.nbInfants--
                    (age != -1 && age < 12) || profile.paxType == TmaPaxType.CHD.name -> searchFlightViewModel.searchFlightForm.ticket.nbChildren--
                    else -> if (searchFlightViewModel.searchFlightForm.ticket.nbAdults > 1) {
                        searchFlightViewModel.searchFlightForm.ticket.nbAdults--
                    }
                }
            }

            updateFormFields()
        }

        val travellerList = findCachedView(R.id.travellerList) as? RecyclerView
        travellerList?.adapter = travellerAdapter
    }

    /**
     * Redraws every field from the form and then re-evaluates the search button. It is called
     * after each change made by a picker, dialog or button.
     */
    fun updateFormFields() {
        val form = searchFlightViewModel.searchFlightForm

        stationViews.forEach { it.refreshDisplay() }

        (findCachedView(R.id.textViewNbAdults) as TextView).let {
            // With no adults counted the field still reads "1"; children and infants show blank
            // instead of 0.
            val adultsCount = if (form.ticket.nbAdults == 0) "1" else form.ticket.nbAdults.toString()
            it.text = adultsCount
        }
        (findCachedView(R.id.textViewNbKids) as TextView).let {
            val childrenCount = if (form.ticket.nbChildren == 0) "" else form.ticket.nbChildren.toString()
            it.text = childrenCount
        }
        (findCachedView(R.id.textViewNbInfants) as TextView).let {
            val infantsCount = if (form.ticket.nbInfants == 0) "" else form.ticket.nbInfants.toString()
            it.text = infantsCount
        }

        // Reference for current date
        val currentDate = Calendar.getInstance().apply {
            // Midnight today in the default time zone; a stored date earlier than this is shown
            // blank, so a stale past date cannot be displayed.
            timeZone = TimeZone.getDefault()
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // Update depart date display
        val departDate = form.selectedDates.firstOrNull()
        // The first selected date is the departure and the second, if any, the return.
        departDate?.let {
            (findCachedView(R.id.textViewDepartTime) as TextView).text =
                    if (it.before(currentDate.time)) "" else SimpleDateFormat("EEE, dd/MM/yyyy", Locale.getDefault()).format(it)
        } ?: run {
            (findCachedView(R.id.textViewDepartTime) as TextView).text = ""
        }

        // Check for return date and update display if needed
        val returnDate = form.selectedDates.getOrNull(1)
        // A missing return date leaves the arrival field as it was, which is why the next block
        // blanks it explicitly.
        returnDate?.let {
            (findCachedView(R.id.textViewArrivalTime) as TextView).text =
                    if (it.before(currentDate.time)) "" else SimpleDateFormat("EEE, dd/MM/yyyy", Locale.getDefault()).format(it)
        }

        // If there is no return date but textViewArrivalTime still shows a date, reset it.
        if (returnDate == null && (findCachedView(R.id.textViewArrivalTime) as TextView).text.toString()
                .isNotEmpty()
        ) {
            (findCachedView(R.id.textViewArrivalTime) as TextView).text = ""
        }

        // Toggle visibility of the clear button based on return date
        if ((findCachedView(R.id.textViewArrivalTime) as TextView).text.isNullOrBlank()) {
            (findCachedView(R.id.button_clear_return_date) as ImageView).visibility = View.GONE
        } else {
            (findCachedView(R.id.button_clear_return_date) as ImageView).visibility =
                    View.VISIBLE
        }

        // Update promo code visibility and value
        if ((findCachedView(R.id.textViewPromoCode) as TextView).text.isNullOrBlank() && form.promoCode == "") {
            (findCachedView(R.id.textTitlePromoCode) as TextView).visibility = View.GONE
        } else {
            (findCachedView(R.id.textTitlePromoCode) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.textViewPromoCode) as TextView).text = form.promoCode
        }

        // The listener is told to reset on every redraw, before the button state is recomputed
        // from the fields just written.
        listener?.onReset()
        updateSearchButton()
    }

    fun setNearestStation(location: Location?, station: Station) {
        stationViews.firstOrNull()?.selectOrigin(location, station)
    }

    /**
     * Enables the search button only when the fields the selected trip type needs are filled. Tab
     * position 2 is the multi-city tab.
     */
    fun updateSearchButton() {
        val searchButton = findCachedView(R.id.button_search_flight) as AppCompatButton
        val isMultiCity = (findCachedView(R.id.tab_layout) as TabLayout?)?.selectedTabPosition == 2
        val isReturn = searchFlightViewModel.searchFlightForm.isReturn
        val firstLeg = stationViews.firstOrNull()
        // The first leg needs both an origin and a destination code in every trip type.
        val firstLegComplete = firstLeg != null && firstLeg.getOriginCode().isNotBlank() && firstLeg.getDestinationCode().isNotBlank()

        fun isFilled(viewId: Int) = (findCachedView(viewId) as TextView).text.isNotBlank()

        // A second leg is accepted when it is either fully filled in or left empty
        fun isSecondLegConsistent(): Boolean {
            // False when there is no second controller; true when its origin and destination are
            // both set or both blank, and false when only one of them is set.
            val secondLeg = stationViews.getOrNull(1)
            return secondLeg != null &&
                    (secondLeg.getOriginCode().isNotBlank() && secondLeg.getDestinationCode().isNotBlank() ||
                            secondLeg.getOriginCode().isBlank() && secondLeg.getDestinationCode().isBlank())
        }

        // Example: on the one-way tab with origin, destination and departure date filled and
        // `isReturn` false, the second branch applies and the button is enabled.
        searchButton.isEnabled = when {
            // A return trip on a non-multi-city tab also needs the arrival date field to be
            // non-blank.
            !isMultiCity && isReturn -> firstLegComplete && isFilled(R.id.textViewDepartTime) && isFilled(R.id.textViewArrivalTime)
            !isMultiCity -> firstLegComplete && isFilled(R.id.textViewDepartTime)
            // Multi-city with a return checks the second leg. Multi-city without a return falls to
            // the last branch, which checks only the first leg and departure date.
            isReturn -> firstLegComplete && isSecondLegConsistent() && isFilled(R.id.textViewDepartTime) && isFilled(R.id.textViewArrivalTime)
            else -> firstLegComplete && isFilled(R.id.textViewDepartTime)
        }
    }

    /**
     * Called when the passenger dialog closes. It stores the chosen ticket and travellers, syncs
     * the adapter, redraws the form and dismisses the dialog.
     */
    override fun onTicketDismissed(ticket: Ticket, selected: ArrayList<Profile>) {
        searchFlightViewModel.searchFlightForm.ticket = ticket
        searchFlightViewModel.bookingRepository.travellersSelected = selected
        travellerAdapter.setSelectedTravellers(searchFlightViewModel.travellersSelected)
        updateFormFields()
        ticketTypeDialog.dismiss()
    }

    /**
     * Same storage as on dismissal, but it neither redraws the form nor closes the dialog.
     */
    override fun onTicketSelected(ticket: Ticket, selected: ArrayList<Profile>) {
        searchFlightViewModel.searchFlightForm.ticket = ticket
        searchFlightViewModel.bookingRepository.travellersSelected = selected
        travellerAdapter.setSelectedTravellers(searchFlightViewModel.travellersSelected)
    }

    /**
     * Removes every selected date; `isReturn` is left unchanged here.
     */
    override fun onDatesCleared() {
        searchFlightViewModel.searchFlightForm.selectedDates.clear()
        updateFormFields()
    }

    /**
     * Replaces all dates with the picked ones and sets `isReturn` from whether a return date came
     * back. One date gives a one-way form, two give a return form.
     */
    override fun onDatesSelected(departDate: Date, returnDate: Date?) {
        val form = searchFlightViewModel.searchFlightForm
        form.selectedDates.clear()
        form.selectedDates.add(departDate)
        if (returnDate != null) {
            form.isReturn = true
            form.selectedDates.add(returnDate)
        } else {
            form.isReturn = false
        }
        // The calendar is closed before the redraw; the resulting arrival text change may switch
        // the trip-type tab through the watcher on that field.
        calendarPickerDate.dismiss()
        updateFormFields()
    }

    /**
     * Requires the host activity to be `MainActivity`. It closes the scanner and hides its extras
     * panel when that panel is present and visible.
     */
    fun hideScannerExtras() {
        val constraintLayoutScannerExtras = activity?.findViewById<ConstraintLayout?>(R.id.constraint_layout_scanner_extras)
        (activity as MainActivity).closeScanner()
        if (constraintLayoutScannerExtras != null && constraintLayoutScannerExtras.isVisible) {
            constraintLayoutScannerExtras.isVisible = false
        }
    }

    /**
     * Opens the calendar with the current dates preselected. It also starts loading the available
     * dates for the current route; the `availableDates` observer later marks them valid in the
     * open calendar.
     */
    fun showCalendarDialog() {
        val origin = searchFlightViewModel.searchFlightForm.origin
        val destination = searchFlightViewModel.searchFlightForm.destination
        // The route is read before the dialog opens, so the valid dates always match the origin
        // and destination at the time of the tap.
        searchFlightViewModel.loadAvailableDates(origin, destination)

        val bundle = Bundle()
        val dates = searchFlightViewModel.searchFlightForm.selectedDates
        // Dates travel as epoch milliseconds under DEPART and RETURN. With zero dates, or more
        // than two, no date keys are put.
        when (dates.size) {
            1 -> bundle.putLong("DEPART", dates[0].time)
            2 -> {
                bundle.putLong("DEPART", dates[0].time)
                bundle.putLong("RETURN", dates[1].time)
            }
        }
        // The calendar is always opened in range mode, so the user can pick a departure alone or a
        // departure and return.
        bundle.putSerializable("MODE", CalendarPickerView.SelectionMode.RANGE)
        calendarPickerDate.arguments = bundle
        calendarPickerDate.show(childFragmentManager, "CalendarFragmentDialog")
    }

    /**
     * When the parent is `SearchFlightFragment`, the last-search list is hidden.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (parentFragment is SearchFlightFragment) {
            (findCachedView(R.id.lastSearchList) as RecyclerView).isVisible = false
        }
    }

    // MARK: - Fragment Setup
    override fun onCreate(savedInstanceState: Bundle?) {
        // Both dialogs are created once per fragment instance and reused. This is why every show
        // call first checks `isAdded`.
        super.onCreate(savedInstanceState)

        // Setup Ticket Dialog
        ticketTypeDialog = TicketTypeFragmentDialog().apply {
            // The dialog reports the ticket choice back through `onTicketDismissed` and
            // `onTicketSelected`.
            retainInstance = true
            onSelectedTicketListener = this@SearchFlightFormFragment
        }

        // The device's default time zone id, used as the calendar's zone and for its bounds.
        val localStationTZ = Calendar.getInstance().timeZone.id

        // Setup Calendar Picker Dialog
        calendarPickerDate = CalendarFragmentDialog().apply {
            // Preselects the dates already in the form at creation time. `showCalendarDialog`
            // replaces these arguments before each show.
            val args = Bundle().apply {
                val dates = searchFlightViewModel.searchFlightForm.selectedDates
                when (dates.size) {
                    1 -> putLong("DEPART", dates[0].time)
                    2 -> {
                        putLong("DEPART", dates[0].time)
                        putLong("RETURN", dates[1].time)
                    }
                }
            }
            arguments = args
            retainInstance = true
            timeZoneId = localStationTZ
            // The earliest selectable day is today, at noon in the same zone.
            minCalendar =
                    Calendar.getInstance(TimeZone.getTimeZone(localStationTZ)).apply {
                        set(Calendar.HOUR_OF_DAY, 12)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                    }
            // The latest selectable moment is 732 days after now.
            maxCalendar =
                    Calendar.getInstance(TimeZone.getTimeZone(localStationTZ)).apply {
                        add(
                                Calendar.DATE,
                                732
                        )
                    }
            listener = this@SearchFlightFormFragment
        }

        // Runs before any view exists; see `setupTravellerList` for when the list actually gets
        // its adapter.
        setupTravellerList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_search_flight_form, container, false)

    /**
     * Emptying `stationViews` is needed because `onViewCreated` adds leg 0 again for each new
     * view. Without it the controllers of the old view would linger ahead of the new ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
        stationViews.clear()
    }

    override fun onResume() {
        super.onResume()

        // A currency saved in the default shared preferences overrides the form's. An empty or
        // missing value keeps the form's current currency.
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val currency =
                sharedPref.getString(getString(R.string.preference_currency), "") ?: ""
        if (currency.isNotEmpty()) {
            searchFlightViewModel.searchFlightForm.currency = currency
        }
        updateFormFields()
    }

    /**
     * Inflates a leg row without attaching it, wraps it in a controller, and appends the row to
     * the stations layout. `index` 0 is the first leg and 1 the multi-city second leg.
     */
    fun addStationView(
            index: Int, preSelectedOrigin: String, preSelectedDestination: String
    ) {
        val newView = layoutInflater.inflate(
                R.layout.select_origin_destination_layout,
                findCachedView(R.id.stations_layout) as LinearLayout?, false
        )
        // The list order matches the layout order. Tab handling relies on this: it removes the
        // last controller together with the view at position 1.
        stationViews.add(
                StationSelectionController(
                        newView,
                        index,
                        this,
                        sharedViewModel,
                        preSelectedOrigin,
                        preSelectedDestination,
                        onDone = {
                            if (index == 0) listener?.onDone()
                        },
                        onOriginPicked = { station ->
                            if (index == 0) listener?.onStationPicked(station)
                        },
                        onOriginChanged = { station ->
                            if (index == 0) listener?.onStationChanged(
                                    stationViews.size > 1,
                                    station
                            )
                            else if (index == 1 && parentFragment is HomeFragment && stationViews.size > 1) listener?.onStationChanged(
                                    true,
                                    station
                            )
                        },
                        onDestinationPicked = {
                            updateFormFields()
                        },
                        onSwap = {
                            listener?.onReset()
                            updateSearchButton()
                        })
        )
        (findCachedView(R.id.stations_layout) as? LinearLayout)?.addView(newView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Leg 0 is created empty on every view creation.
        addStationView(0, "", "")

        // The multi-city tab exists only when the "multicity_enabled" remote flag is on. The tab
        // is added at most once and removed when the flag is off.
        val isMCEnabled = mainViewModel.remoteConfig.isRemoteConfigEnabled("multicity_enabled")

        if (isMCEnabled && (findCachedView(R.id.tab_layout) as TabLayout?)?.getTabAt(2) == null) {
            (findCachedView(R.id.tab_layout) as TabLayout?)?.apply {
                newTab().also {
                    it.setText(R.string.multi_city)
                    // The new tab is selected only if it is the first and only tab.
                    addTab(it, tabCount == 0)
                }
            }
        } else if (!mainViewModel.remoteConfig.isRemoteConfigEnabled("multicity_enabled")) {
            if ((findCachedView(R.id.tab_layout) as TabLayout?)?.getTabAt(2) != null) {
                (findCachedView(R.id.tab_layout) as TabLayout?)?.removeTabAt(2)
            }
        }

        (findCachedView(R.id.box_departure_date) as ConstraintLayout).setOnSingleClickListener {
            // Both date boxes open the same range calendar; the scanner is closed first.
            hideScannerExtras()
            // Skips showing while the dialog is already added, so a second tap cannot show it
            // twice.
            if (!calendarPickerDate.isAdded) {
                showCalendarDialog()
            }
            // Runs the pending show transaction now, so `isAdded` is already true for an immediate
            // second tap.
            childFragmentManager.executePendingTransactions()
        }

        (findCachedView(R.id.box_arrival_date) as ConstraintLayout).setOnSingleClickListener {
            hideScannerExtras()
            if (!calendarPickerDate.isAdded) {
                showCalendarDialog()
            }
            childFragmentManager.executePendingTransactions()
        }

        (findCachedView(R.id.box_passengers) as ConstraintLayout).setOnSingleClickListener {
            // Opens the passenger dialog with the current ticket, all valid-name profiles and the
            // current selection.
            hideScannerExtras()
            if (!ticketTypeDialog.isAdded) {
                Bundle().apply {
                    // A copy is handed over, so edits in the dialog reach the form only through
                    // the ticket callbacks.
                    putParcelable("TICKET", searchFlightViewModel.searchFlightForm.ticket.copy())
                    putParcelableArrayList(
                            "PROFILE_LIST",
                            ArrayList(searchFlightViewModel.userRepository.getAllProfiles().filterValidNameProfiles())
                    )
                    putParcelableArrayList(
                            "SELECTED_LIST",
                            searchFlightViewModel.travellersSelected
                    )
                }.also {
                    ticketTypeDialog.arguments = it
                    ticketTypeDialog.show(
                            childFragmentManager,
                            "TicketTypeFragmentDialog"
                    )
                    ticketTypeDialog.isCancelable = true
                }
            }
            childFragmentManager.executePendingTransactions()
        }

        // Keeps the tab selection in step with the shared tab value. On tab 0 the arrival field's
        // hint reads one-way; on any other tab it asks for a date.
        mainViewModel.selectedSearchTab.observe(viewLifecycleOwner) {
            (findCachedView(R.id.tab_layout) as TabLayout?)?.getTabAt(it)?.select()
            if (it != null && it == 0) {
                (findCachedView(R.id.textViewArrivalTime) as TextView?)?.setHint(R.string.search_flight_one_way)
            } else {
                (findCachedView(R.id.textViewArrivalTime) as TextView?)?.setHint(R.string.search_flight_select_date)
            }
        }

        // Shows or hides the activity's progress dialog while a flight search loads, if the host
        // is a `BaseHiltActivity`.
        selectFlightViewModel.loading.observe(viewLifecycleOwner) {
            (requireActivity() as? BaseHiltActivity)?.showProgressDialog(it)
        }

        (findCachedView(R.id.tab_layout) as TabLayout?)?.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            // Position 0 is one-way, 1 return and 2 multi-city, as the button logic and the
            // arrival watcher assume.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val isMultiCity = tab?.position == 2
                if (isMultiCity) {
                    // The second leg starts from the stored second origin, or from the first leg's
                    // origin when none is stored, and from the stored second destination.
                    val preSelectedOrigin = sharedViewModel.getSearchFlightForm().secondOrigin
                    addStationView(
                            index = 1,
                            preSelectedOrigin = if (preSelectedOrigin.isEmpty()) sharedViewModel.getSearchFlightForm().origin else preSelectedOrigin,
                            preSelectedDestination = sharedViewModel.getSearchFlightForm().secondDestination
                    )
                    // Going to one-way clicks the clear button, which drops any return date and
                    // sets `isReturn` to false.
                    listener?.onSwapToggled(true)
                } else if (tab?.position == 0) {
                    (findCachedView(R.id.button_clear_return_date) as? ImageView)?.performClick()
                }
                // Posting the position updates the shared value; its observer selects the same tab
                // again, which lands in `onTabReselected` and does nothing.
                mainViewModel.selectedSearchTab.postValue(tab?.position ?: 0)
            }

            // Leaving multi-city discards the second leg: form fields, dialog selections, its
            // controller and its row.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.position == 2) {
                    // The second leg's origin dialog gets the full station list again, with the
                    // current nearby location when one is known.
                    searchFlightViewModel.searchFlightForm.secondOrigin = ""
                    searchFlightViewModel.searchFlightForm.secondDestination = ""
                    stationViews.getOrNull(1)?.getOriginDialog()?.populateStations(
                            searchFlightViewModel.stationRepository.stations,
                            nearbyLocation = sharedViewModel.locationManager.value?.data
                    )
                    stationViews.getOrNull(1)?.getDestinationDialog()?.setSelectedStation(Station())
                    // Removes the last controller and the row at position 1. This relies on the
                    // second leg being the last controller and the second row.
                    stationViews.removeLast()
                    (findCachedView(R.id.stations_layout) as? LinearLayout)?.removeViewAt(1)
                    listener?.onSwapToggled(false)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Has to be implemented
            }

        })

        (findCachedView(R.id.textViewArrivalTime) as TextView?)?.addTextChangedListener(object :
                TextWatcher {
            // Keeps the tab in step with the arrival date. Text appearing while on one-way
            // switches to return, and text clearing while on return switches to one-way. Selecting
            // one-way then clicks the clear button through the tab listener.
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()
                                ?.isNotEmpty() == true && (findCachedView(R.id.tab_layout) as TabLayout?)?.selectedTabPosition == 0
                ) {
                    (findCachedView(R.id.tab_layout) as TabLayout?)?.getTabAt(1)?.select()
                } else if (s?.toString()
                                ?.isEmpty() == true && (findCachedView(R.id.tab_layout) as TabLayout?)?.selectedTabPosition == 1
                ) {
                    (findCachedView(R.id.tab_layout) as TabLayout?)?.getTabAt(0)?.select()
                }
            }

            override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }
        })

        (findCachedView(R.id.button_clear_return_date) as ImageView).setOnClickListener {
            // Drops only the return date, keeping the departure, and marks the trip one-way.
            val dates = searchFlightViewModel.searchFlightForm.selectedDates
            if (dates.size > 1) dates.removeAt(1)
            searchFlightViewModel.searchFlightForm.isReturn = false

            updateFormFields()
        }

        // The typed code is the form's promo code, sent with the search.
        (findCachedView(R.id.textViewPromoCode) as TextView).addTextChangedListener(object : TextWatcher {
            // Stores the code trimmed, and empty for null. Writing the form's code into this field
            // in `updateFormFields` or `clearForm` fires this watcher again.
            override fun afterTextChanged(s: Editable?) { searchFlightViewModel.searchFlightForm.promoCode = s?.toString()?.trim().orEmpty() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        (findCachedView(R.id.box_promo_code) as ConstraintLayout).setOnClickListener {
            // Tapping the promo box only redraws, which shows the promo title while the field or
            // the form holds a code.
            updateFormFields()
        }

        (findCachedView(R.id.button_search_flight) as AppCompatButton).setOnClickListener {
            // The listener is told the search is done before the search itself starts.
            listener?.onDone()
            clickSearch()
        }

        // Only successful answers update the calendar. It applies if the calendar view is
        // currently cached; with no data the valid list is empty.
        searchFlightViewModel.availableDates.observe(viewLifecycleOwner) {
            if (it.isSuccessful) {
                (calendarPickerDate.getCachedView(R.id.dialog_calendarview) as CalendarPickerView?)?.setValidDates(
                        it.data?.getValidDates() ?: arrayListOf()
                )
            }
        }

        // Rebuilds the traveller list whenever the user result changes, which also attaches the
        // adapter once the view exists.
        searchFlightViewModel.userRepository.userResult.observe(viewLifecycleOwner) {
            setupTravellerList()
        }

        // Only errors are handled here; every other status is ignored.
        selectFlightViewModel.flightRepository.searchResult.observe(viewLifecycleOwner) {
            it?.let { resultWrapper ->
                when (resultWrapper.status) {
                    Resource.Status.ERROR -> {
                        // An error whose detailed message mentions "promotion" shows the promo
                        // alert with the form's code; any other error goes to the activity's error
                        // handler.
                        if (resultWrapper.error.detailedMessage.contains("promotion")) {
                            val message = requireContext().getString(R.string.error_promotion_invalid_message, searchFlightViewModel.searchFlightForm.promoCode)
                            requireContext().let { context ->
                                BaseAlertDialog.showAlert(
                                        context, R.string.error_promotion_invalid_title, message, 0, R.string.error_promotion_invalid_dismiss, null, { }
                                )
                            }
                        } else {
                            (requireActivity() as BaseHiltActivity).handleError(resultWrapper.error, -1, -1)
                        }
                        // Clearing the result keeps the same error from being shown again when the
                        // observer is re-attached.
                        selectFlightViewModel.flightRepository.searchResult.value = null
                    }
                    else -> {
                    }
                }
            }
        }

        // Watch availability results and open the flight selection
        selectFlightViewModel.flightRepository.availabilityResult.observe(viewLifecycleOwner) { searchItem ->
            if (searchItem.searchFlightForm.origin.isNotEmpty() && this == selectFlightViewModel.sourceFragment) {
                // The answer opens the flight selection once: back on this form, the kept answer
                // does not open it again.
                selectFlightViewModel.sourceFragment = null
                // From the home screen, the activity is told availability has loaded. It then
                // needs selected dates before it resets navigation, empties the cart and the
                // cached insurance, and opens the flight selection. Elsewhere the selection opens
                // directly.
                if (parentFragment is HomeFragment) {
                    (requireActivity() as MainActivity).onAvailabilityLoaded()
                    // With no selected dates the availability answer opens nothing, and the form
                    // stays as it is.
                    if (searchFlightViewModel.searchFlightForm.selectedDates.isNotEmpty()) {
                        (requireActivity() as MainActivity).apply {
                            mMainNavigationAdapter.resetToRoot()
                            mainViewModel.bookingRepository.cartRequest =
                                    CartRequest()
                            mainViewModel.bookingRepository.observableCart.value =
                                    CartRequest()
                            SeatCache.insurance = null
                            openSelectFlight()
                        }
                    }
                } else {
                    (requireActivity() as MainActivity).openSelectFlight()
                }
            }
        }

    }

    /** Searches the flights of the form; the availability observer above opens the flight selection. */
    fun clickSearch() {
        // This fragment is passed along with the search; the availability observer acts only when
        // it is the recorded `sourceFragment`.
        selectFlightViewModel.search(requireContext(), false, false, this)
    }

    /**
     * Sets the first leg's origin with no location attached.
     */
    fun setOrigin(station: Station) {
        stationViews.firstOrNull()?.selectOrigin(null, station)
    }

    fun setDestination(station: Station) {
        stationViews.firstOrNull()?.selectDestination(station)
    }

    /** Empties the stations, dates and promo code of the form; the passengers and currency stay. */
    fun clearForm() {
        // The currency, ticket and selected travellers are not touched.
        searchFlightViewModel.searchFlightForm.apply {
            origin = ""
            destination = ""
            secondOrigin = ""
            secondDestination = ""
            promoCode = ""
            selectedDates.clear()
            isReturn = false
        }
        (findCachedView(R.id.textViewPromoCode) as? TextView)?.text = ""
        updateFormFields()
    }

    companion object { const val DEFAULT_INDEX = 0 }
}
