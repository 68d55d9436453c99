/*
 * End-to-end checks of seat selection in the booking add-ons. They drive the real MainActivity
 * through AppDriver, and the server's received list shows which requests the app sent. Each test
 * reaches the add-ons with addons() and opens the seat picker dialog from the Seats row. Seats are
 * tapped by turning a designator into touch coordinates on the SeatMapView. The tests then read
 * the passenger tabs, the dialog's total, the cart's fare bar and the requests sent. openSeatMap
 * must finish before any tap, because it waits for the map to have rows and a height.
 */
package com.drarelio.android.ui.booking.addons

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerClass
import com.drarelio.android.R
import app.seatmap.SeatMapView
import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

/**
 * Seats from the add-ons of the booking flow, signed in, against the API stand-in (HKG to NRT and back, two adults): the seat
 * map per passenger and segment, a chosen seat in the cart and assigned to the passenger, a taken seat refused.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SeatSelectionTest : StandInPerClass() {

    /**
     * Set by addons(); every helper that reads the main screen needs addons() to have run first.
     */
    private lateinit var main: MainActivity

    /**
     * The fragment the main navigator currently shows; the non-null assertions fail the test if
     * there is none.
     */
    private val current: Fragment get() = main.mMainNavigationAdapter.navigator!!.currentFragment()!!

    /**
     * From the splash (signed in): the Book tab's search HKG to NRT in [daysAhead] days (and back [returnAfter] days later) for
     * [adults], a fare chosen for each way, Next: the add-ons.
     */
    private fun addons(daysAhead: Int = 10, adults: Int = 1, returnAfter: Int? = null): AddonsFragment {
        main = AppDriver.start() as MainActivity
        // Home shows a trip ahead with its add-ons (from a cart of its own) before the Book tab is taken
        if (server.received.any { it.startsWith("POST api/v1/payment") })
            // A recycler view that is not there yet counts as zero children, so the wait keeps
            // polling until the view exists and has items.
            AppDriver.waitUntil { (main.findViewById<RecyclerView>(R.id.upsellRecyclerView)?.childCount ?: 0) > 0 }
        return AppDriver.toAddons(main, daysAhead, adults, returnAfter)
    }

    /**
     * Takes the first child of addons_container whose texts include "Seats"; first() throws if no
     * row matches.
     */
    private fun seatsRow(addons: AddonsFragment): View = addons.requireView().findViewById<ViewGroup>(R.id.addons_container)
        .let { rows -> (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Seats" in AppDriver.textsOf(it) } }

    private fun seatsRowTexts(addons: AddonsFragment) = AppDriver.textsOf(seatsRow(addons))

    /** The add-ons' Seats row: Add opens the seat map of the first segment, loaded. */
    private fun openSeatMap(addons: AddonsFragment): SeatPickerFragmentDialog {
        AppDriver.tap(seatsRow(addons).findViewById(R.id.addon_subgroup_add_button))
        assertTrue(AppDriver.waitUntil { addons.childFragmentManager.fragments.any { it is SeatPickerFragmentDialog && it.isAdded } })
        // The dialog lives in the add-ons fragment's child fragment manager, not the activity's.
        val dialog = addons.childFragmentManager.fragments.first { it is SeatPickerFragmentDialog } as SeatPickerFragmentDialog
        // Both a positive rowCount and a positive height are required, so that the coordinates
        // tapSeat computes land on a map that has been laid out.
        assertTrue("the seat map loads", AppDriver.waitUntil { seatMap(dialog).rowCount > 0 && seatMap(dialog).height > 0 })
        return dialog
    }

    private fun seatMap(dialog: SeatPickerFragmentDialog) =
        dialog.requireView().findViewById<ViewGroup>(R.id.seat_picker_view_seat_picker).getChildAt(0) as SeatMapView

    /** A finger on the seat [designator] of the map (row and letter of "ABC DEF"; each seat spans 2 x 2 cells). */
    private fun tapSeat(dialog: SeatPickerFragmentDialog, designator: String) {
        val map = seatMap(dialog)
        // For "15B", "ABC DEF".indexOf('B') is 1, so x = (1 * 2 + 1) * cellWidth and y = ((15 - 1)
        // * 2 + 1) * cellHeight. The space in the letters string takes up index 3, so D is at
        // index 4.
        val x = ("ABC DEF".indexOf(designator.last()) * 2 + 1) * map.cellWidth
        val y = ((designator.dropLast(1).toInt() - 1) * 2 + 1) * map.cellHeight
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // dispatchTouchEvent sends the event through the view's normal touch routing, unlike
            // the direct onTouchEvent call in the unit test.
            MotionEvent.obtain(0, 0, action, x, y, 0).also { map.dispatchTouchEvent(it) }.recycle()
        // A condition that is never true makes waitUntil a fixed pause of its full timeout, which
        // gives the tap's effects time to appear.
        AppDriver.waitUntil(300) { false }
    }

    /** The seat shown on each passenger's tab. */
    private fun passengerTabs(dialog: SeatPickerFragmentDialog) = dialog.requireView()
        .findViewById<com.google.android.material.tabs.TabLayout>(R.id.seat_picker_passenger_tab_layout_seat_picker)
        .let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.text_view_selection_seat_passenger).text.toString() } }

    /**
     * Strips thousands commas and parses what is left as an integer; any currency prefix or
     * decimals left in the text would make toInt throw.
     */
    private fun fareBar() = main.findViewById<TextView>(R.id.control_cart_fare_price).text.toString().replace(",", "").toInt()

    @Test
    fun chosenSeatsGoToThePassengersOnEachFlightAndATakenOneIsRefused() {
        AppDriver.signedIn(server.baseUrl())
        // A booking on the same day holds 15A, so that seat is taken on this flight.
        AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(10), seat = "15A")
        val addons = addons(adults = 2, returnAfter = 3)
        val fare = fareBar()
        val dialog = openSeatMap(addons)
        // Opening the map must have asked the server for seat availability.
        assertTrue(server.received.any { it.matches(Regex("POST api/v1/seats/.+/availability")) })
        val shown = AppDriver.textsOf(dialog.requireView()).map { it.trim() }
        assertTrue(shown.toString(), shown.containsAll(listOf("HKG", "NRT", "Adult 1", "Adult 2", "Premium seat", "Standard seat", "Up-front seat")))

        tapSeat(dialog, "15A")
        // Both tabs still show the placeholder, so the tap on 15A assigned nothing.
        assertEquals("a seat another booking holds is refused", listOf("Select a seat", "Select a seat"), passengerTabs(dialog))
        tapSeat(dialog, "15B")
        tapSeat(dialog, "15B")
        // The second tap on 15B comes on the second passenger's turn and must be refused.
        assertEquals("the next passenger's turn; the seat just taken is refused to them", listOf("15B - 60", "Select a seat"), passengerTabs(dialog))
        tapSeat(dialog, "4C")
        // Only 15B and 4C are chosen at this point, and 15B costs 60, so a total of 180 means 4C
        // costs 120.
        assertEquals("HKD 180", dialog.requireView().findViewById<TextView>(R.id.text_view_total_seat_picker).text.toString())
        (seatMap(dialog).parent as View).scrollTo(0, (22 * seatMap(dialog).cellHeight).toInt())
        AppDriver.show(main, "seat-map")

        // the last passenger seated: the way back's map
        assertTrue(AppDriver.waitUntil { dialog.requireView().findViewById<TextView>(R.id.text_view_departure_station_dialog_seats).text == "NRT" })
        // The return leg starts with both passengers unseated.
        assertEquals(listOf("Select a seat", "Select a seat"), passengerTabs(dialog))
        tapSeat(dialog, "20A")
        tapSeat(dialog, "20B")
        assertEquals(listOf("20A - 60", "20B - 60"), passengerTabs(dialog))
        // 180 from the outbound leg plus 60 and 60 on the return gives 300.
        assertEquals("HKD 300", dialog.requireView().findViewById<TextView>(R.id.text_view_total_seat_picker).text.toString())

        AppDriver.tap(dialog.requireView().findViewById(R.id.seat_bottom_confirm))
        assertTrue("Confirm closes the map", AppDriver.waitUntil { !dialog.isAdded })
        // The fare bar grows by exactly the seat total.
        assertEquals("the seats are in the cart's total", fare + 300, fareBar())
        // The Seats row lists each leg's seats joined by a comma.
        assertTrue("and on their row", AppDriver.waitUntil { seatsRowTexts(addons).containsAll(listOf("HKD 300", "15B, 4C", "20A, 20B")) })

        AppDriver.tap(main.findViewById(R.id.button_control_next))
        // Exactly three assign requests must reach the server for the four seats on the two legs.
        assertTrue("Next assigns the seats", AppDriver.waitUntil { server.received.count { it.matches(Regex("POST api/v1/seats/.+/assign")) } == 3 })
        assertTrue(AppDriver.waitUntil { current is PaymentFragment })
        // The cart request's seats, flattened leg by leg in passenger-number order, give back the
        // four picks in leg order.
        assertEquals(listOf("15B", "4C", "20A", "20B"), addons.getAddonsViewModel().getCartRequest().seats.flatMap { s -> s.seatDetails.sortedBy { it.passengerNumber } }
            .map { it.seatDesignator })
    }

    @Test
    fun anExitRowSeatAsksFirstAndASeatTakenMeanwhileIsRefusedOnNext() {
        AppDriver.signedIn(server.baseUrl())
        val addons = addons(12)
        val dialog = openSeatMap(addons)
        // Per the next assertion, row 12 raises an emergency-exit prompt instead of assigning the
        // seat at once.
        tapSeat(dialog, "12A")
        assertTrue(AppDriver.waitUntil { "Emergency exit row" in AppDriver.texts(main) })
        // The Cancel button is looked up on the latest dialog that Robolectric recorded.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel))
        assertEquals("an exit row seat is taken only once confirmed", listOf("Select a seat"), passengerTabs(dialog))

        tapSeat(dialog, "20C")
        AppDriver.tap(dialog.requireView().findViewById(R.id.seat_bottom_confirm))
        // The booking for 20C is made after Confirm, so the seat is free when it is chosen and
        // taken by the time Next sends it.
        AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12), seat = "20C")
        AppDriver.tap(main.findViewById(R.id.button_control_next))
        assertTrue(AppDriver.waitUntil { AppDriver.texts(main).any { it.startsWith("These passengers could not get their seats") } })
        // A failed assignment keeps the user on the add-ons instead of moving on to payment.
        assertTrue("the add-ons stay", current is AddonsFragment)
    }
}
