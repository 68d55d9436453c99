package com.drarelio.android.ui.booking

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.AppDriver
import com.drarelio.android.R
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.drarelio.android.ui.booking.selectflight.SelectFlightFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.splash.SplashActivity
import com.pritarel.tma.android.calendar.CalendarPickerView
import com.pritarel.tma.stationpicker.StationDialogFragmentHilt
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tma.stub.StubServer
import java.util.Calendar

/**
 * The booking flow from the Book tab, signed in, against the API stand-in (HKG to NRT): the search
 * form with its pickers, the flight selection with its fares, the cart and its fare bar.
 */
@RunWith(RobolectricTestRunner::class)
class BookingFlowTest {

    companion object {
        lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer.start()
            System.setProperty("api.base.url", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    private lateinit var main: MainActivity

    private val current: Fragment get() = main.mMainNavigationAdapter.navigator!!.currentFragment()!!

    /** Signed in, from the splash to the Book tab's search form. */
    private fun bookTab(): SearchFlightFragment {
        AppDriver.signedIn(server.baseUrl())
        val splash = AppDriver.launch(SplashActivity::class.java)
        assertTrue(AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        main = AppDriver.next(splash) as MainActivity
        AppDriver.tap(main.findViewById(R.id.tab_book_trip))
        AppDriver.waitUntil(500) { false }
        return current as SearchFlightFragment
    }

    private fun <T : DialogFragment> dialog(owner: Fragment, tag: String): T {
        assertTrue("$tag shows", AppDriver.waitUntil(3000) { owner.childFragmentManager.findFragmentByTag(tag)?.isAdded == true })
        @Suppress("UNCHECKED_CAST")
        return owner.childFragmentManager.findFragmentByTag(tag) as T
    }

    /** Taps a station box, types the code into the picker and taps the one row left. */
    private fun pickStation(search: SearchFlightFragment, box: Int, code: String) {
        val form = search.searchFlightFormFragment
        AppDriver.tap(form.requireView().findViewById(box))
        val picker = form.childFragmentManager.fragments.filterIsInstance<StationDialogFragmentHilt>().first { it.isAdded }
        picker.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery(code, false)
        AppDriver.waitUntil(300) { false }
        val list = picker.requireView().findViewById<RecyclerView>(R.id.list_stations)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { row ->
            row.findTexts().any { it.contains("($code)") }
        }
        AppDriver.tap(row)
        AppDriver.waitUntil(300) { false }
    }

    private fun View.findTexts(): List<String> = if (this is TextView) listOf(text.toString())
        else if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).findTexts() } else emptyList()

    /** Opens the calendar, taps the day [daysAhead] from today and confirms. */
    private fun pickDate(search: SearchFlightFragment, daysAhead: Int) {
        val form = search.searchFlightFormFragment
        AppDriver.tap(form.requireView().findViewById(R.id.box_departure_date))
        val calendar = dialog<DialogFragment>(form, "CalendarFragmentDialog")
        val day = Calendar.getInstance().apply { add(Calendar.DATE, daysAhead) }
        val list = calendar.requireView().findViewById<CalendarPickerView>(R.id.dialog_calendarview)
        AppDriver.waitUntil(500) { list.childCount > 0 }
        val month = (0 until list.childCount).map { list.getChildAt(it) as android.view.ViewGroup }
            .first { (it.getChildAt(0) as TextView).text.startsWith(java.text.SimpleDateFormat("MMMM").format(day.time)) }
        val cell = (2 until month.childCount).flatMap { w -> (month.getChildAt(w) as android.view.ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as TextView } } }
            .first { it.text == day.get(Calendar.DAY_OF_MONTH).toString() }
        AppDriver.tap(cell)
        AppDriver.tap(calendar.requireView().findViewById(R.id.select_dates_button))
        AppDriver.waitUntil(300) { false }
    }

    /** The search HKG to NRT, [daysAhead] days from now, for 1 adult, sent from the form. */
    private fun searchFlights(daysAhead: Int = 10): SearchFlightFragment {
        val search = bookTab()
        pickStation(search, R.id.box_origin, "HKG")
        pickStation(search, R.id.box_destination, "NRT")
        pickDate(search, daysAhead)
        return search
    }

    private fun tapSearch(search: SearchFlightFragment) {
        AppDriver.tap(search.searchFlightFormFragment.requireView().findViewById(R.id.button_search_flight))
        AppDriver.waitUntil(5000) { current is SelectFlightFragment }
    }

    @Test
    fun aChosenFarePricesTheCartAndShowsOnTheFareBar() {
        tapSearch(searchFlights())
        val select = current as SelectFlightFragment
        assertTrue("low fares asked", AppDriver.waitUntil { server.received.any { it.startsWith("POST api/v1/lowfare") } })

        val list = select.requireView().findViewById<RecyclerView>(R.id.select_flight_outbound_list)
        assertEquals(2, list.adapter!!.itemCount)
        val journey = list.getChildAt(0)
        AppDriver.tap(journey.findViewById(R.id.select_flight_item_box))
        val fares = journey.findViewById<RecyclerView>(R.id.fareList)
        AppDriver.waitUntil(2000) { fares.childCount == 3 }
        assertEquals(3, fares.adapter!!.itemCount)
        AppDriver.tap(fares.getChildAt(0))
        assertTrue("the cart is priced", AppDriver.waitUntil { server.received.any { it.startsWith("POST api/v1/cart/price") } })
        AppDriver.waitUntil(500) { false }
        val price = main.findViewById<TextView>(R.id.control_cart_fare_price)
        assertTrue("the fare bar shows", main.findViewById<View>(R.id.layout_booking_control).isShown)
        assertTrue(price.text.toString(), price.text.toString().matches(Regex("[0-9,.]+")))
    }
}
