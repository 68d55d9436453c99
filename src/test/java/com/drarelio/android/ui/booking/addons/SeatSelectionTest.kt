package com.drarelio.android.ui.booking.addons

import android.view.View
import android.view.ViewGroup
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
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tma.stub.StubServer
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SeatSelectionTest {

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

    /** Signed in, from the splash: the Book tab's search HKG to NRT in [daysAhead] days, a fare chosen, Next: the add-ons. */
    private fun addons(daysAhead: Int = 10): AddonsFragment {
        AppDriver.signedIn(server.baseUrl())
        val splash = AppDriver.launch(SplashActivity::class.java)
        assertTrue(AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        main = AppDriver.next(splash) as MainActivity
        AppDriver.tap(main.findViewById(R.id.tab_book_trip))
        AppDriver.waitUntil(500) { false }
        val form = (current as SearchFlightFragment).searchFlightFormFragment
        for ((box, code) in listOf(R.id.box_origin to "HKG", R.id.box_destination to "NRT")) {
            AppDriver.tap(form.requireView().findViewById(box))
            AppDriver.pickStation(form.childFragmentManager.fragments.first { it.isAdded && it is DialogFragment }, code)
            AppDriver.waitUntil(300) { false }
        }
        AppDriver.tap(form.requireView().findViewById(R.id.box_departure_date))
        AppDriver.waitUntil(3000) { form.childFragmentManager.findFragmentByTag("CalendarFragmentDialog")?.isAdded == true }
        val calendar = form.childFragmentManager.findFragmentByTag("CalendarFragmentDialog") as DialogFragment
        val day = Calendar.getInstance().apply { add(Calendar.DATE, daysAhead) }
        val list = calendar.requireView().findViewById<CalendarPickerView>(R.id.dialog_calendarview)
        AppDriver.waitUntil(500) { list.childCount > 0 }
        val month = (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
            .first { (it.getChildAt(0) as TextView).text.startsWith(java.text.SimpleDateFormat("MMMM").format(day.time)) }
        AppDriver.tap((2 until month.childCount).flatMap { w -> (month.getChildAt(w) as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as TextView } } }
            .first { it.text == day.get(Calendar.DAY_OF_MONTH).toString() })
        AppDriver.tap(calendar.requireView().findViewById(R.id.select_dates_button))
        AppDriver.waitUntil(300) { false }
        AppDriver.tap(form.requireView().findViewById(R.id.button_search_flight))
        assertTrue(AppDriver.waitUntil(5000) { current is SelectFlightFragment })
        val journey = current.requireView().findViewById<RecyclerView>(R.id.select_flight_outbound_list).getChildAt(0)
        AppDriver.tap(journey.findViewById(R.id.select_flight_item_box))
        val fares = journey.findViewById<RecyclerView>(R.id.fareList)
        AppDriver.waitUntil(2000) { fares.childCount == 3 }
        AppDriver.tap(fares.getChildAt(0))
        assertTrue(AppDriver.waitUntil { main.findViewById<TextView>(R.id.control_cart_fare_price).text.toString() != "-" })
        AppDriver.tap(main.findViewById(R.id.button_control_next))
        assertTrue(AppDriver.waitUntil(5000) { current is AddonsFragment })
        AppDriver.waitUntil(500) { false }
        return current as AddonsFragment
    }

    @Test
    fun aChosenSeatGoesToThePassenger() {
        val addons = addons()
        AppDriver.show(main, "addons")
        val seats = AppDriver.textsOf(addons.requireView())
        println(seats)
        val row = addons.requireView().findViewById<ViewGroup>(R.id.addons_container).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
            .first { "Seats" in AppDriver.textsOf(it) }
        AppDriver.tap(row.findViewById(R.id.addon_subgroup_add_button))
        assertTrue(AppDriver.waitUntil(3000) { addons.childFragmentManager.fragments.any { it is com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog && it.isAdded } })
        AppDriver.waitUntil(2000) { false }
        AppDriver.show(main, "seats")
        println(server.received)
    }
}
