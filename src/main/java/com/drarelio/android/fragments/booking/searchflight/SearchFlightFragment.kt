/*
 * Drives the flight search step of booking. A SearchFlightForm held in mForm holds the search
 * state, and each picker callback (station, date, passenger count, trip type, currency, promo
 * code) writes into it and then redraws the matching view. When the view is created, the form is
 * seeded from one of three sources, in this priority: a JSON form in the fragment arguments,
 * individual argument keys, or the JSON last saved in shared preferences. Pressing search
 * validates the form, saves it back to preferences, starts a SearchFlightTask and sends analytics
 * events. The fragment is registered on the event bus only between onStart and onStop, and a clear
 * event received then resets the whole form.
 */
package com.drarelio.android.fragments.booking.searchflight

import android.os.AsyncTask
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible

import com.drarelio.android.Constants
import com.drarelio.android.HKApplication
import com.drarelio.android.R
import com.drarelio.android.async.booking.searchflight.SearchFlightTask
import com.drarelio.android.booking.helper.mcp.MCPHelper
import com.drarelio.android.booking.models.FlowType
import com.drarelio.android.dao.ArbitraryDAO
import com.drarelio.android.dao.CountryDAO
import com.drarelio.android.dao.ScheduleDAO
import com.drarelio.android.dao.StationDAO
import com.drarelio.android.dialog.calendarpicker.CalendarFragmentDialog
import com.drarelio.android.dialog.currencypicker.CurrencyPickerFragment
import com.drarelio.android.dialog.inputdialog.InputDialogFragment
import com.drarelio.android.dialog.stationpicker.StationDialogFragment
import com.drarelio.android.eventbus.BusProvider
import com.drarelio.android.eventbus.ClearSearchFlightEvent
import com.drarelio.android.fragments.booking.flow.BaseBookingStepFragment
import com.drarelio.android.fragments.ufp.UserHelper
import com.drarelio.android.fragments.ufp.UserSession
import com.drarelio.android.fragments.ufp.model.UserCredentials
import com.drarelio.android.helper.DateTimeHelper
import com.drarelio.android.helper.Helper
import com.drarelio.android.helper.MaintenanceHelper
import com.drarelio.android.helper.SharedPreferencesHelper
import com.drarelio.android.models.json.ExternalCurrency
import com.drarelio.android.models.json.Station
import com.drarelio.android.utils.analytics.HKEAnalytics
import com.drarelio.android.utils.analytics.HKEAnalyticsPage
import com.drarelio.android.utils.analyticsimplementation.TMAAnalyticsBoxeverMapping
import com.drarelio.android.utils.boxever.Boxever
import com.drarelio.android.utils.fonts.TypefaceSpan
import com.drarelio.android.utils.glassbox.GlassBoxHelper
import com.drarelio.android.widgets.booking.BookingControls
import com.drarelio.android.widgets.maintenance.MaintenanceDialog
import com.drarelio.android.widgets.picker.PaxNumberPicker

import com.squareup.otto.Subscribe
import shared.analytics.core.tracking.AnalyticsEvents
import shared.analytics.core.tracking.AnalyticsFlowNames
import shared.analytics.core.tracking.AnalyticsPageNames
import shared.analytics.core.tracking.AnalyticsTracker
import shared.analytics.core.tracking.data.FlightSearchData
import shared.booking.core.model.search.SearchFlightForm
import shared.lib.core.base.support.common.util.CalendarDateUtils

import de.keyboardsurfer.android.widget.crouton.Configuration
import de.keyboardsurfer.android.widget.crouton.Crouton

import java.util.Calendar
import java.util.Date

/**
 * Implements the station, date and passenger picker listeners itself. Picker dialogs therefore
 * report back through onStationSelected, onDateSelected and onValueChange, and the request codes
 * in the companion object tell the results apart.
 */
class SearchFlightFragment : BaseBookingStepFragment(), StationDialogFragment.OnStationSelectedListener,
    CalendarFragmentDialog.OnDateSelectedListener, PaxNumberPicker.OnValueChangeListener {

    /**
     * Current search criteria. onViewCreated replaces it with a fresh form before any view is
     * filled, and nearly every setter dereferences it with !!, so those setters must not run
     * before that point. The setters mutate this same object, so fillFrom(mForm) updates the very
     * form it reads from.
     */
    private var mForm: SearchFlightForm? = null

    // views
    private lateinit var mTxtDepartureStation: TextView
    private lateinit var mTxtArrivalStation: TextView
    private lateinit var mRowRetDate: LinearLayout
    private lateinit var mTxtDepartureDate: TextView
    private lateinit var mTxtReturnDate: TextView
    private lateinit var mRbtOneWay: RadioButton
    private lateinit var mRbtRound: RadioButton
    private lateinit var mNumPickerAdults: PaxNumberPicker
    private lateinit var mNumPickerChildren: PaxNumberPicker
    private lateinit var mNumPickerInfants: PaxNumberPicker
    /**
     * Placeholder views shown while the matching station is empty; their visibility is always the
     * opposite of the station text's.
     */
    private var mDepartureHint: View? = null
    private var mArrivalHint: View? = null
    /**
     * Visible only while an arrival station is set, and disabled for as long as the swap animation
     * runs.
     */
    private var mSwapButton: View? = null
    /**
     * Running search task; onPause cancels it if it has not finished.
     */
    private var mTask: SearchFlightTask? = null
    private lateinit var mTxtCurrency: TextView
    private var mCurrencyLayout: View? = null
    private lateinit var mControls: BookingControls
    private lateinit var mRoot: View

    /**
     * Resets both the saved JSON and the on-screen state to the defaults: empty stations and
     * dates, round trip, one adult, no children or infants, and the default promo label. Reached
     * through the bus clear event.
     */
    private fun clearTheForm() {
        // Same key that saveCurrentSelections writes and fillFromSavedData reads.
        SharedPreferencesHelper.remove("searchflightform")
        mForm = SearchFlightForm()
        mTxtDepartureStation.text = ""
        mDepartureHint!!.isVisible = true
        mSwapButton!!.isVisible = false
        mTxtArrivalStation.text = ""
        mArrivalHint!!.isVisible = true
        mTxtDepartureDate.text = ""
        mTxtReturnDate.text = ""
        updateRoundTripView(true)
        mNumPickerAdults.value = 1
        mNumPickerChildren.value = 0
        mNumPickerInfants.value = 0
        mControls.setPrevText(R.string.search_flight_promo_code)
        flowFragment.showClearButton(false)
    }

    /**
     * Applies a stored form through the same setters the pickers use, so their side effects run
     * too: the departure station derives currency and country, and on a round trip a departure
     * date with no later return date gets a return three days after it. Zero dates, empty station
     * codes and non-positive passenger counts are skipped, leaving the picker defaults in place.
     */
    private fun fillFrom(form: SearchFlightForm) {
        if (!TextUtils.isEmpty(form.depStation)) {
            setDepartureStation(StationDAO.getStation(form.depStation))
        }

        if (!TextUtils.isEmpty(form.arrStation)) {
            setArrivalStation(StationDAO.getStation(form.arrStation))
        }
        if (form.departureDate != 0L) {
            setDepartureDate(Date(form.departureDate))
        }
        if (form.returnDate != 0L) {
            setReturnDate(Date(form.returnDate))
        }
        // Runs after the dates, so for a one-way form the one-way radio listener clears any return
        // date produced above when that button's checked state changes.
        updateRoundTripView(form.isRoundTrip)
        val adults = form.adults
        if (adults > 0) {
            mNumPickerAdults.value = adults
        }
        val children = form.children
        if (children > 0) {
            mNumPickerChildren.value = children
        }
        val infants = form.infants
        if (infants > 0) {
            mNumPickerInfants.value = infants
        }
        // Copies the picker values back into the form. A skipped count leaves the picker default
        // in place, so a stored adults value of 0 ends up in the form as 1.
        setPassengersAmounts()
        initRoundTrip()
    }

    /**
     * Restores the last searched form from preferences. When nothing parses, the key is dropped
     * and a blank round-trip form is used instead.
     */
    private fun fillFromSavedData() {
        mForm = SearchFlightForm.fromJson(
            SharedPreferencesHelper.getString(
                "searchflightform"
            )
        )
        mForm?.let {
            fillFrom(it)
        } ?: run {
            SharedPreferencesHelper.remove("searchflightform")
            updateRoundTripView(true)
            mForm = SearchFlightForm()
        }
    }

    /**
     * Chooses where the initial form comes from: non-empty arguments win over saved preferences. A
     * search_form_json argument is parsed as a whole form. Otherwise the individual keys
     * (stations, epoch-millisecond dates, trip type, passenger counts, promo code) are applied one
     * by one, each only when present.
     */
    private fun fillTheForm() {
        arguments?.takeIf { it.size() > 0 }?.let { arg ->
            if (arg.containsKey("search_form_json")) {
                // A JSON that fails to parse yields a blank form, so the let below always runs and
                // returns from fillTheForm. This skips the key-by-key path, the argument clearing
                // and the clear button.
                mForm = SearchFlightForm.fromJson(arg.getString("search_form_json")) ?: SearchFlightForm()
                mForm?.let {
                    fillFrom(it)
                    return
                }
                mForm = SearchFlightForm()
            }
            if (arg.containsKey("depstation")) {
                setDepartureStation(StationDAO.getStation(arg.getString("depstation")))
            }
            if (arg.containsKey("arrstation")) {
                setArrivalStation(StationDAO.getStation(arg.getString("arrstation")))
            }
            if (arg.containsKey("depdate")) {
                setDepartureDate(Date(arg.getLong("depdate")))
            }
            if (arg.containsKey("returndate")) {
                setReturnDate(Date(arg.getLong("returndate")))
            }
            // A missing roundtrip key means round trip.
            if (arg.containsKey("roundtrip")) {
                updateRoundTripView(arg.getBoolean("roundtrip", true))
            } else {
                updateRoundTripView(true)
            }
            if (arg.containsKey("numadults")) {
                mNumPickerAdults.value = arg.getInt("numadults")
            }
            if (arg.containsKey("numchildren")) {
                mNumPickerChildren.value = arg.getInt("numchildren")
            }
            if (arg.containsKey("numinfants")) {
                mNumPickerInfants.value = arg.getInt("numinfants")
            }
            setPassengersAmounts()
            if (arg.containsKey("promocode")) {
                setPromoCode(arg.getString("promocode") ?: "")
            }
            // A recentsearch flag set to true starts the search as soon as the fields above are
            // applied.
            if (arg.containsKey("recentsearch") && arg.getBoolean("recentsearch")) {
                searchFlights()
            }
            // Arguments are emptied after use, so a later onViewCreated for this fragment falls
            // through to the saved preferences instead of reapplying them.
            arguments!!.clear()
            flowFragment.showClearButton(true)
        } ?: run {
            fillFromSavedData()
        }
        // Runs after either source, so a restored arrival code can lock the trip type.
        initRoundTrip()
    }

    override fun getTitleForActionBar(): String {
        return getString(R.string.search_flight_search_flights)
    }

    /**
     * The previous button doubles as the promo code entry and is shown only when promo codes are
     * enabled; the next button runs the search. Clicks on both go to onSingleClick.
     */
    private fun initBookingControls(view: View?) {
        mControls = view!!.findViewById(R.id.booking_controls)

        if (!ArbitraryDAO.isPromoCodeEnabled()) {
            mControls.setPrevVisible(false)
        } else {
            mControls.setPrevVisible(true)
            mControls.setPrevText(R.string.search_flight_promo_code)
            mControls.setOnPrevClickListener(this)
        }
        mControls.setNextText(R.string.search_flight_search)
        mControls.setOnNextClickListener(this)
    }

    /**
     * When MCPHelper reports MCP disabled, the currency row and its divider are hidden and no
     * click handler is set. Otherwise tapping the row opens the currency picker, and the chosen
     * code is stored as the form's external currency and shown.
     */
    private fun initCurrencyPicker(view: View?) {
        mCurrencyLayout = view!!.findViewById(R.id.search_flight_currency_layout)
        mTxtCurrency = mCurrencyLayout?.findViewById<View>(R.id.search_flight_currency_value) as TextView
        if(MCPHelper.isMCPDisabled()) {
            view.findViewById<View>(R.id.search_flight_currency_picker_divider).visibility = View.GONE
            mCurrencyLayout?.visibility = View.GONE
        } else {
            mCurrencyLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val args = Bundle()
                    // The current external currency is passed as preselected only once a departure
                    // station exists.
                    mForm!!.depStation?.let {
                        args.putString("selectedCode", mForm!!.externalCurrencyCode)
                    }
                    CurrencyPickerFragment.show(args, fragmentManager,
                        object : CurrencyPickerFragment.OnCurrencyPickedListener {
                            override fun onCurrencyPicked(currency: ExternalCurrency) {
                                mForm!!.externalCurrencyCode = currency.code
                                updateExternalCurrency()
                            }
                        })
                }
            })
        }
    }

    /**
     * Both date rows route clicks to onSingleClick. The radio listeners react only to a button
     * becoming checked, so each toggle calls setRoundTripValue once, from the newly checked
     * button.
     */
    private fun initDatePicker(view: View?) {
        val layoutDepartureDate = view!!.findViewById<LinearLayout>(R.id.row_departure_date)
        mRowRetDate = view.findViewById(R.id.row_return_date)
        layoutDepartureDate.setOnClickListener(this)
        mRowRetDate.setOnClickListener(this)
        mTxtDepartureDate = view.findViewById(R.id.txt_departure_date)
        mTxtReturnDate = view.findViewById(R.id.txt_return_date)
        mRbtOneWay = view.findViewById(R.id.radio_one_way)
        mRbtRound = view.findViewById(R.id.radio_round_trip)
        mRbtOneWay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setRoundTripValue(false)
            }
        }
        mRbtRound.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setRoundTripValue(true)
            }
        }
    }

    /**
     * handle maintenance here
     */
    private fun initMaintenanceDialog(view: View?) {
        val maintenanceDialog = view!!.findViewById<MaintenanceDialog>(R.id.searchFlight_maintenance)
        MaintenanceHelper.handleMaintenance(maintenanceDialog, "booking")
    }

    /**
     * Initial ranges are adults 1 to 20, children 0 to 19 and infants 0 to 1. onValueChange later
     * rewrites the child, infant and adult maximums from the other counts.
     */
    private fun initPassengerPickers(view: View?) {
        mNumPickerAdults = view!!.findViewById(R.id.searchflight_passenger_adults)
        mNumPickerAdults.setMinValue(1)
        mNumPickerAdults.setMaxValue(MAX_ADT_AMOUNT)
        mNumPickerAdults.value = 1
        mNumPickerAdults.setOnValueChangedListener(this)

        mNumPickerChildren = view.findViewById(R.id.searchflight_passenger_children)
        mNumPickerChildren.setMinValue(0)
        mNumPickerChildren.setMaxValue(MAX_CHD_AMOUNT)
        mNumPickerChildren.value = 0
        mNumPickerChildren.setOnValueChangedListener(this)

        mNumPickerInfants = view.findViewById(R.id.searchflight_passenger_infant)
        mNumPickerInfants.setMinValue(0)
        mNumPickerInfants.setMaxValue(1)
        mNumPickerInfants.value = 0
        mNumPickerInfants.setOnValueChangedListener(this)
    }


    /**
     * An arrival code starting with HK_ (in any case) forces one-way by clicking the one-way
     * button, which fires its listener, and makes the round-trip button unclickable. Any other
     * arrival makes it clickable again. With no arrival, nothing changes.
     */
    private fun initRoundTrip() {
        mForm?.arrStation?.let {
            if (it.startsWith("HK_", true)) {
                mRbtOneWay.performClick()
                mRbtRound.isClickable = false
            } else {
                mRbtRound.isClickable = true
            }
        }
    }

    /**
     * Both station rows and the swap button route their clicks to onSingleClick.
     */
    private fun initStationPicker(view: View?) {
        val layoutDepStation = view!!.findViewById<RelativeLayout>(R.id.row_departure_station)
        val layoutArrStation = view.findViewById<RelativeLayout>(R.id.row_arrival_station)
        layoutDepStation.setOnClickListener(this)
        layoutArrStation.setOnClickListener(this)

        mTxtDepartureStation = view.findViewById(R.id.txt_departure_airport)
        mTxtArrivalStation = view.findViewById(R.id.txt_arrival_airport)

        mDepartureHint = view.findViewById(R.id.txt_departure_airport_hint)
        mArrivalHint = view.findViewById(R.id.txt_arrival_airport_hint)

        mSwapButton = view.findViewById(R.id.btn_swap)
        mSwapButton?.setOnClickListener(this)
    }

    private fun initWelcomeBanner(group: ViewGroup?) {
        if (bookingSession != null && bookingSession?.flowType == FlowType.BOOKING && UserHelper.isValidUser() && UserSession.user.type == UserCredentials.LocalType.UFLY && !HKApplication.getInstance().hasShowedWelcomeUFP()) {
            val text = getString(R.string.ufp_banner_welcome, UserHelper.getNames(UserSession.user.tmaUser))
            // Banner
            val bannerView = layoutInflater.inflate(R.layout.banner_ufp_welcome, null as ViewGroup?)
            val bannerUFPtext = bannerView.findViewById<TextView>(R.id.ufp_banner_text)
            bannerUFPtext.text = text
            val crouton = Crouton.make(activity, bannerView, group)
            val configurationBuilder = Configuration.Builder()
            configurationBuilder.setDuration(4000)
            crouton.setConfiguration(configurationBuilder.build())
            bannerView.findViewById<View>(R.id.ufp_banner_close_btn).setOnClickListener { crouton.hide() }
            crouton.show()
        }
    }

    /**
     * Sends a booking-flow analytics event carrying a snapshot of the form, with passengers
     * reported as one total: 2 adults, 1 child and 1 infant give 4. Does nothing while mForm is
     * null.
     */
    private fun logSearchFlightEvent(event: String) {
        mForm?.let {
            AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.BOOKING.value,
                event,
                FlightSearchData(it.depStation,
                    it.arrStation, it.isRoundTrip,
                    it.promoCode, it.departureDate, it.returnDate,
                    it.adults + it.children + it.infants),
                *getDefaultAnalyticsExtras(bookingSession))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        HKEAnalytics.getInstance().logViewPageEvent(HKEAnalyticsPage.SEARCH_FLIGHT, null)
    }

    /**
     * Only inflates the layout and wires the views. The form is filled later in onViewCreated,
     * once every lateinit view has been assigned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        mRoot = inflater.inflate(R.layout.booking_fragment_search_flight, container, false)
        initStationPicker(mRoot)
        initDatePicker(mRoot)
        initCurrencyPicker(mRoot)
        initPassengerPickers(mRoot)
        initBookingControls(mRoot)
        // init Maintenance dialog
        initMaintenanceDialog(mRoot)
        return mRoot
    }

    /**
     * The request codes match those passed to CalendarFragmentDialog.show in onSingleClick. The
     * clear button is shown after any result, including unrecognised codes.
     */
    override fun onDateSelected(date: Date, requestCode: Int) {
        when (requestCode) {
            REQ_DEP_DATE -> {
                setDepartureDate(date)
                logSearchFlightEvent(AnalyticsEvents.departureDateSelected())
            }
            REQ_ARR_DATE -> {
                setReturnDate(date)
                logSearchFlightEvent(AnalyticsEvents.returnDateSelected())
            }
            else -> {
            }
        }
        flowFragment.showClearButton(true)
    }

    /**
     * Otto subscriber; events reach it only while the fragment is registered, between onStart and
     * onStop.
     */
    @Subscribe
    fun handleClearSearchFlightEvent(clearSearchFlightEvent: ClearSearchFlightEvent) {
        clearTheForm()
    }

    /**
     * Cancels a search still in progress when the fragment leaves the foreground.
     */
    override fun onPause() {
        mTask?.let {
            if (it.status != AsyncTask.Status.FINISHED) {
                it.cancel(true)
            }
        }
        super.onPause()
    }

    /**
     * Dispatches, by view id, every click for which this fragment was set as the listener.
     */
    override fun onSingleClick(view: View) {
        when (view.id) {
            R.id.row_departure_station -> {
                logSearchFlightEvent(AnalyticsEvents.departureStationClicked())
                val args = Bundle()
                if (mForm!!.depStation != null) {
                    args.putString("selectedStation", mForm!!.depStation)
                }
                // The application's current location is added to the departure picker arguments.
                args.putParcelable("location", (activity!!.applicationContext as HKApplication).location)
                StationDialogFragment.show(args, fragmentManager, this, REQ_DEP_STATION)
            }
            R.id.row_arrival_station -> {
                // if no departure station selected, ignore click
                if (mForm!!.depStation == null) {
                    return
                }
                logSearchFlightEvent(AnalyticsEvents.arrivalStationClicked())
                val args = Bundle()
                args.putString("fromStationCode", mForm!!.depStation)
                if (mForm!!.arrStation != null) {
                    args.putString("selectedStation", mForm!!.arrStation)
                }
                StationDialogFragment.show(args, fragmentManager, this, REQ_ARR_STATION)
            }
            R.id.row_departure_date -> {
                logSearchFlightEvent(AnalyticsEvents.departureDateClicked())
                val args = Bundle()
                if (mForm!!.departureDate != 0L) {
                    args.putLong("calendarDate", mForm!!.departureDate)
                }
                // Schedule data may add further calendar arguments for the outbound leg, given
                // departure then arrival.
                ScheduleDAO.updateArgsBasedOnSchedule(mForm!!.depStation, mForm!!.arrStation, args)
                CalendarFragmentDialog.show(fragmentManager, this, REQ_DEP_DATE, args)
            }
            R.id.row_return_date -> {
                logSearchFlightEvent(AnalyticsEvents.returnDateClicked())
                val args = Bundle()
                // The return calendar opens at the return date, or at the departure date when no
                // return is set, and cannot go before departure. Without a departure date it opens
                // at returnDate, which may be 0.
                if (mForm!!.departureDate != 0L) {
                    args.putLong("calendarMinDate", mForm!!.departureDate)
                    if (mForm!!.returnDate != 0L) {
                        args.putLong("calendarDate", mForm!!.returnDate)
                    } else {
                        args.putLong("calendarDate", mForm!!.departureDate)
                    }
                } else {
                    args.putLong("calendarDate", mForm!!.returnDate)
                }
                // The stations are passed in reverse order because the return leg runs from the
                // arrival back to the departure.
                ScheduleDAO.updateArgsBasedOnSchedule(mForm!!.arrStation, mForm!!.depStation, args)
                CalendarFragmentDialog.show(fragmentManager, this, REQ_ARR_DATE, args)
            }
            R.id.btn_previous -> {
                val fm = fragmentManager
                // Prefills the dialog with the current promo code. The result, even an empty one,
                // goes through setPromoCode.
                InputDialogFragment.newInstance(fm, getString(R.string.search_flight_promo_code), "", getString(R.string.search_flight_promo_code), mForm!!.promoCode, object : InputDialogFragment.InputDialogResultListener {
                    override fun onDialogResult(result: String) {
                        setPromoCode(result)
                        logSearchFlightEvent(AnalyticsEvents.promoCodeEntered())
                    }
                })
            }
            R.id.btn_next -> {
                // The search starts only when validate passes, and tracking is sent after the task
                // has been started.
                if (validate()) {
                    searchFlights()
                    trackSearchEvent()
                }
            }
            R.id.btn_swap -> {
                // Swapping needs both stations. The button stays disabled until the animation
                // finishes, which prevents overlapping swaps.
                if (mForm != null && mForm!!.depStation != null && mForm!!.arrStation != null) {
                    mSwapButton!!.isEnabled = false
                    swapStationsAnimations()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        BusProvider.getInstance().register(this)
    }

    /**
     * The request codes match the show calls in onSingleClick. After either selection the
     * trip-type lock is re-evaluated, because the arrival may have changed or been cleared by a
     * new departure.
     */
    override fun onStationSelected(station: Station, requestCode: Int) {
        when (requestCode) {
            REQ_DEP_STATION -> {
                setDepartureStation(station)
                logSearchFlightEvent(AnalyticsEvents.departureStationSelected())
            }
            REQ_ARR_STATION -> {
                setArrivalStation(station)
                logSearchFlightEvent(AnalyticsEvents.arrivalStationSelected())
            }
            else -> {
            }
        }
        initRoundTrip()
        flowFragment.showClearButton(true)
    }

    override fun onStop() {
        super.onStop()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Keeps the passenger counts within shared limits. Changing adults caps children at 20 minus
     * adults and infants at the adult count: 15 adults cap children at 5 (a value of 7 drops to 5)
     * and infants at 15. Changing children caps adults at 20 minus children, so 4 children allow
     * 16 adults. Values are lowered before the new maximum is set, and the counts are copied into
     * the form at the end.
     */
    override fun onValueChange(picker: PaxNumberPicker, newVal: Int) {
        when (picker.id) {
            R.id.searchflight_passenger_adults -> {
                val maxValueChildren = (MAX_TOTAL_AMOUNT - newVal)
                if (mNumPickerChildren.value > maxValueChildren) {
                    mNumPickerChildren.value = maxValueChildren
                }
                mNumPickerChildren.setMaxValue(maxValueChildren)
                mNumPickerChildren.updateIndicators()

                val maxValueInfants = Math.min(MAX_TOTAL_AMOUNT, newVal)
                if (mNumPickerInfants.value > maxValueInfants) {
                    mNumPickerInfants.value = maxValueInfants
                }
                mNumPickerInfants.setMaxValue(maxValueInfants)
                mNumPickerInfants.updateIndicators()
            }
            R.id.searchflight_passenger_children -> {
                val maxValueAdults = (MAX_TOTAL_AMOUNT - newVal)
                if (mNumPickerAdults.value > maxValueAdults) {
                    mNumPickerAdults.value = maxValueAdults
                }
                mNumPickerAdults.setMaxValue(maxValueAdults)
                mNumPickerAdults.updateIndicators()
            }
            else -> {
            }
        }
        logSearchFlightEvent(AnalyticsEvents.passengersChanged())
        setPassengersAmounts()
    }

    /**
     * Starts from a blank form, then fills it from arguments or saved data. A configured default
     * promo code is applied afterwards, overriding any promo code set so far, and the promo button
     * is hidden so the code cannot be edited.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mForm = SearchFlightForm()
        fillTheForm()

        val defaultPromoCode: String? = ArbitraryDAO.getDefaultPromoCode()

        //populate promocode
        if (defaultPromoCode != null) {
            mControls.setPrevVisible(false)
            setPromoCode(defaultPromoCode)
        }
    }

    /**
     * Checks in order and shows only the first failure. A missing currency code is reported as a
     * missing origin, because that code is derived from the departure station. The passenger check
     * rejects zero adults, more infants than adults, or more than 20 adults and children combined.
     */
    private fun validate(): Boolean {
        if (mForm!!.depStation == null || mForm!!.currencyCode == null) {
            showErrorDialog(getString(R.string.validation_missing_origin_station))
            return false
        }
        if (mForm!!.arrStation == null) {
            showErrorDialog(getString(R.string.validation_missing_destination_station))
            return false
        }
        if (mForm!!.departureDate == 0L) {
            showErrorDialog(getString(R.string.validation_missing_outbound_date))
            return false
        }
        if (mForm!!.isRoundTrip && mForm!!.returnDate == 0L) {
            showErrorDialog(getString(R.string.validation_missing_inbound_date))
            return false
        }

        if (mForm!!.adults == 0 || mForm!!.infants > mForm!!.adults || (mForm!!.adults + mForm!!.children) > MAX_TOTAL_AMOUNT) {
            showErrorDialog(getString(R.string.validation_input_invalid))
            return false
        }
        return true
    }

    /**
     * Written only when a search starts; fillFromSavedData reads the same key back.
     */
    private fun saveCurrentSelections() {
        SharedPreferencesHelper.saveString("searchflightform", SearchFlightForm.toJson(mForm))
    }

    override fun getTMAAnalyticsPageName(): String? {
        return AnalyticsPageNames.SEARCH_FLIGHT.pageName
    }

    override fun getAdobeScreenName(): String? {
        return getString(R.string.ga_search_flights)
    }

    /**
     * Saves first, so the criteria are stored even if onPause later cancels the task.
     */
    private fun searchFlights() {
        saveCurrentSelections()
        mTask = SearchFlightTask(flowFragment, mForm).also { it.execute() }
        logSearchFlightEvent(AnalyticsEvents.search())
    }

    /**
     * A null station clears the arrival, hides the swap button and shows the hint. Otherwise the
     * code is stored, the swap button shown and the station text drawn.
     */
    private fun setArrivalStation(station: Station?) {
        station?.let {
            mForm!!.arrStation = it.code
            mSwapButton!!.isVisible = true
        } ?: let {
            mForm!!.arrStation = null
            mSwapButton!!.isVisible = false
        }
        mForm!!.arrStation?.let {
            updateStationText(it, mTxtArrivalStation)
            mArrivalHint!!.isVisible = false
        } ?: let {
            mTxtArrivalStation.text = ""
            mArrivalHint!!.isVisible = true
        }
    }

    /**
     * Takes the form's country from the station and its currency from that country, stopping at
     * the first missing link without reporting it. The country code is stored even when no country
     * record is found. The displayed external currency follows the derived currency unless the
     * language is Chinese.
     */
    private fun setCurrencyAndResidentCountry(stationCode: String?) {
        stationCode?.let {
            var station = StationDAO.getStation(it)
            station?.let {
                var countryCode = it.countryCode
                countryCode?.let {
                    var country = CountryDAO.getCountry(it)
                    mForm!!.countryCode = station.countryCode
                    country?.let {
                        var currencyCode = it.currencyCode
                        currencyCode?.let {
                            mForm!!.currencyCode = it
                            if(!Helper.isLangaugeCodeCN()) {
                                mForm!!.externalCurrencyCode = it
                                updateExternalCurrency()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setCurrencyIfChineseLanguage() {
        if(Helper.isLangaugeCodeCN()) {
            mForm!!.externalCurrencyCode = "CNY"
            updateExternalCurrency()
        }
    }

    /**
     * A null date, or one before the current UTC moment, becomes now. If the return date is then
     * earlier than departure, a round trip gets a return three days later (a departure on the 10th
     * gives a return on the 13th), while a one-way trip has its return date reset to 0.
     */
    private fun setDepartureDate(date: Date?) {
        val now = Calendar.getInstance(Constants.TIMEZONE_UTC).time
        var chosenDate = date
        if (date == null || date.before(now)) {
            chosenDate = now
        }

        mForm!!.departureDate = chosenDate!!.time
        updateDateText(chosenDate, mTxtDepartureDate)

        if (mForm!!.departureDate != 0L && mForm!!.returnDate < mForm!!.departureDate) {
            if (mForm!!.isRoundTrip) {
                // return date defaults to three days after departure
                val cal = Calendar.getInstance(Constants.TIMEZONE_UTC)
                cal.time = chosenDate
                cal.add(Calendar.DAY_OF_MONTH, 3)
                setReturnDate(cal.time)
            } else {
                mForm!!.returnDate = 0
            }
        }
    }

    /**
     * A null station does nothing. When a different departure replaces an existing one, the
     * arrival is cleared unless it is among the new station's market codes. The new code then sets
     * currency and country before the text is redrawn.
     */
    private fun setDepartureStation(station: Station?) {
        station?.let {
            mForm!!.depStation?.let {
                if (it != station.code) {
                    // reset arrival station if not inside market codes
                    if (!StationDAO.getAvailableMarketCodes(station).contains(mForm!!.arrStation)) {
                        setArrivalStation(null)
                    }
                }
            }

            mForm!!.depStation = it.code
            // work out currency code
            setCurrencyAndResidentCountry(mForm!!.depStation)
            mForm!!.depStation?.let {
                updateStationText(it, mTxtDepartureStation)
                mDepartureHint!!.isVisible = false
            } ?: let {
                mTxtDepartureStation.text = ""
                mDepartureHint!!.isVisible = true
            }
        }
    }

    /**
     * Copies the current picker values into the form; called after each change made through the
     * pickers and after the form is filled.
     */
    private fun setPassengersAmounts() {
        mForm!!.adults = mNumPickerAdults.value
        mForm!!.children = mNumPickerChildren.value
        mForm!!.infants = mNumPickerInfants.value
    }

    /**
     * An empty code still overwrites the form's code, and the button label returns to the default
     * promo text.
     */
    private fun setPromoCode(promoCode: String) {
        if (!TextUtils.isEmpty(promoCode)) {
            mForm!!.promoCode = promoCode
            mControls.setPrevText(promoCode)
        } else {
            mForm!!.promoCode = promoCode
            mControls.setPrevText(R.string.search_flight_promo_code)
        }
    }

    /**
     * Null stores 0, which the form uses to mean no date, and empties the text.
     */
    private fun setReturnDate(date: Date?) {
        if (date != null) {
            mForm!!.returnDate = date.time
        } else {
            mForm!!.returnDate = 0
        }
        updateDateText(date, mTxtReturnDate)
    }

    /**
     * Switching to one-way clears the return date and hides the return row with INVISIBLE, which
     * keeps its space in the layout. Each call logs a trip-type event, including calls made while
     * the form is being filled.
     */
    private fun setRoundTripValue(on: Boolean) {
        mForm?.let {
            it.isRoundTrip = on
            if (!on) {
                it.returnDate = 0
                mTxtReturnDate.text = ""
                mRowRetDate.visibility = View.INVISIBLE
            } else {
                mRowRetDate.visibility = View.VISIBLE
            }
            logSearchFlightEvent(if (mForm!!.isRoundTrip) AnalyticsEvents.roundTripSelected() else AnalyticsEvents.oneWaySelected())
        }
    }

    /**
     * Slides the two station texts past each other across the horizontal distance between them,
     * each in two 300 ms halves. With departure at x 100 and arrival at x 500 the distance is 400:
     * the arrival text moves to -200 and 12 px down, then to -400 and back up, while the departure
     * text mirrors it with +200 and 12 px up, then +400. When the arrival text's second half ends,
     * the stations are switched and the button is re-enabled.
     */
    private fun swapStationsAnimations() {
        val depLeft = IntArray(2)
        mTxtDepartureStation.getLocationOnScreen(depLeft)
        val depLeftInt = depLeft[0]
        val arrLeft = IntArray(2)
        mTxtArrivalStation.getLocationOnScreen(arrLeft)
        val depToArr = arrLeft[0] - depLeftInt
        val moveToArr1 = TranslateAnimation(0f, (-depToArr / 2).toFloat(), 0f, 12f)
        moveToArr1.interpolator = LinearInterpolator()
        moveToArr1.duration = 300
        val moveToArr2 = TranslateAnimation((-depToArr / 2).toFloat(), (-depToArr).toFloat(), 12f, 0f)
        moveToArr2.interpolator = LinearInterpolator()
        moveToArr2.duration = 300
        moveToArr1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                mTxtArrivalStation.startAnimation(moveToArr2)
            }

            override fun onAnimationRepeat(arg0: Animation) {
            }

            override fun onAnimationStart(arg0: Animation) {
            }
        })
        moveToArr2.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                switchStations()
                mSwapButton!!.isEnabled = true
            }

            override fun onAnimationRepeat(arg0: Animation) {
            }

            override fun onAnimationStart(arg0: Animation) {
            }
        })
        val moveToDep1 = TranslateAnimation(0f, (depToArr / 2).toFloat(), 0f, -12f)
        moveToDep1.interpolator = LinearInterpolator()
        moveToDep1.duration = 300
        val moveToDep2 = TranslateAnimation((depToArr / 2).toFloat(), depToArr.toFloat(), -12f, 0f)
        moveToDep2.interpolator = LinearInterpolator()
        moveToDep2.duration = 300
        moveToDep1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(arg0: Animation) {
                mTxtDepartureStation.startAnimation(moveToDep2)
            }

            override fun onAnimationRepeat(arg0: Animation) {
            }

            override fun onAnimationStart(arg0: Animation) {
            }
        })
        mTxtArrivalStation.startAnimation(moveToArr1)
        mTxtDepartureStation.startAnimation(moveToDep1)
    }

    /**
     * Swaps the codes in the form, recomputes currency and country from the new departure (the old
     * arrival) and redraws both texts. onSingleClick starts the swap only when both stations are
     * set.
     */
    private fun switchStations() {
        val tmpStationCode = mForm!!.depStation
        val arrStationCode = mForm!!.arrStation
        mForm!!.depStation = arrStationCode
        mForm!!.arrStation = tmpStationCode
        //work out currency code
        setCurrencyAndResidentCountry(arrStationCode)
        updateStationText(tmpStationCode, mTxtArrivalStation)
        updateStationText(arrStationCode, mTxtDepartureStation)
    }

    /**
     * Logs the search to the main analytics first, then to Boxever and GlassBox inside a try, so a
     * failure in either of those two is logged without stopping the search. GlassBox receives
     * every value as a string, and a null promo code becomes an empty string.
     */
    private fun trackSearchEvent() {
        HKEAnalytics.getInstance().logSearchFlight(mForm!!.depStation, mForm!!.arrStation,
                mForm!!.departureDate, mForm!!.returnDate,
                mForm!!.adults, mForm!!.children, mForm!!.infants, mForm!!.isRoundTrip,
                mForm!!.promoCode, mForm!!.currencyCode)
        try {
            // Boxever Personalisation
            Boxever.getInstance().logEvent("CLEAR_CART", TMAAnalyticsBoxeverMapping.generateClearCartRequest(HKEAnalyticsPage.SEARCH_FLIGHT.name))
            // Glassbox - Tracking search criteria via GlassBox
            GlassBoxHelper.gbSendEvent("event_search", hashMapOf(
                    "origin" to "${mForm?.depStation}",
                    "adult" to "${mForm?.adults}",
                    "child" to "${mForm?.children}",
                    "infant" to "${mForm?.infants}",
                    "roundtrip" to if (mForm?.isRoundTrip == true) "roundtrip" else "one-way",
                    "destination" to "${mForm?.arrStation}",
                    "promocode" to if (mForm?.promoCode != null) "${mForm?.promoCode}" else "",
                    "departure_date" to CalendarDateUtils.formatDate(Date(mForm?.departureDate!!))))

        } catch (e: Exception) {
            Log.e("Boxever", "Failed to create clear cart event")
            e.printStackTrace()
        }
    }

    /**
     * A null date empties the view. Otherwise the date is formatted by DateTimeHelper and styled
     * across its full length with the default text colour and the regular font.
     */
    private fun updateDateText(date: Date?, view: TextView) {
        date?.let {
            val s = DateTimeHelper.dateToEEEMMMddyyyy(it)
            val fgColor = ForegroundColorSpan(resources.getColor(R.color.text_default))
            val spanDateString = SpannableString(s)
            spanDateString.setSpan(fgColor, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanDateString.setSpan(TypefaceSpan(activity, "NotoSans-Regular.ttf"), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = spanDateString
        } ?: let {
            view.text = ""
        }
    }

    /**
     * Shows the form's external currency code in the currency row.
     */
    internal fun updateExternalCurrency() {
        mTxtCurrency.setText(mForm!!.externalCurrencyCode)
    }

    /**
     * Makes the return row visible first, because checking an already checked radio button does
     * not notify its listener. When the one-way button becomes checked, its listener switches the
     * form back to one-way.
     */
    private fun updateRoundTripView(isRoundTrip: Boolean) {
        setRoundTripValue(true) // this will set visibility to visible
        if (isRoundTrip) {
            mRbtRound.isChecked = true
        } else {
            mRbtOneWay.isChecked = true
        }
    }

    /**
     * Draws two lines: the display code, whose first stationCode.length characters are set at
     * twice the size in the brand colour and regular font, and below it the station name at 0.8
     * size. The spans cover stationCode.length characters, so the display text must be at least
     * that long.
     */
    private fun updateStationText(stationCode: String, view: TextView) {
        val station = StationDAO.getStation(stationCode)
        val stationName = StationDAO.getDisplayStationCode(station)

        val spanStationCode = SpannableString(stationName)

        // font size
        spanStationCode.setSpan(RelativeSizeSpan(2f), 0, stationCode.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // font color
        val fgColor = ForegroundColorSpan(resources.getColor(R.color.hk_purple))
        spanStationCode.setSpan(fgColor, 0, stationCode.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // font type
        spanStationCode.setSpan(TypefaceSpan(activity, "NotoSans-Regular.ttf"), 0, stationCode.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // apply
        view.text = spanStationCode

        // add
        view.append("\n")

        // update
        val stationDesc = StationDAO.getName(station)
        val spanDesc = SpannableString(stationDesc)
        // font size
        spanDesc.setSpan(RelativeSizeSpan(0.8f), 0, stationDesc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // font type
        spanDesc.setSpan(TypefaceSpan(activity, "NotoSans-Regular.ttf"), 0, stationDesc.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // apply
        view.append(spanDesc)
    }

    /**
     * The request codes tell apart which picker a result came from. MAX_TOTAL_AMOUNT caps adults
     * plus children in both onValueChange and validate.
     */
    companion object {

        const val REQ_DEP_STATION = 0
        const val REQ_ARR_STATION = 1
        const val REQ_DEP_DATE = 1003
        const val REQ_ARR_DATE = 1004
        const val MAX_ADT_AMOUNT = 20
        const val MAX_CHD_AMOUNT = 19
        const val MAX_INF_AMOUNT = 20
        const val MAX_TOTAL_AMOUNT = 20
    }

    /**
     * Shows validation messages as a snackbar on the root view.
     */
    protected fun showErrorDialog(msg: String) {
        Helper.showSnackBar(mRoot, msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
