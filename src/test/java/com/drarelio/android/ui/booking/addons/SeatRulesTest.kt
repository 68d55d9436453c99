/*
 * Unit checks of seat eligibility and of the seat map's tap handling, run under Robolectric so
 * that a real SeatMapView can be built. The helpers build Seat and Passenger values that vary only
 * in the fields these checks need. canSelectSeat is called directly. The map is driven through
 * selectSeat and onTouchEvent, and its listener appends each pick to a list that the assertions
 * then read.
 */
package com.drarelio.android.ui.booking.addons

import android.view.MotionEvent
import app.booking.utils.canSelectSeat
import app.seatmap.SeatMapView
import app.seatmap.StyledSeatGroup
import com.pritarel.tma.base.models.seats.Seat
import com.pritarel.tma.base.models.shared.Passenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The checks a seat passes before it is a passenger's: who may sit in the exit rows, and which taps the seat map takes. */
@RunWith(RobolectricTestRunner::class)
class SeatRulesTest {

    /**
     * Only the designator, group and availability vary between the checks; every other argument is
     * fixed.
     */
    private fun seat(designator: String, group: Int, availability: String = "OPEN") =
        Seat(true, listOf(), availability, designator, "NS", group, 0, 0, 2, 2)

    /**
     * An infant on the lap is marked by travellingWith set to 0, and its absence by null; the type
     * defaults to "ADT".
     */
    private fun pax(number: Int, type: String = "ADT", born: String? = null, withInfant: Boolean = false) =
        Passenger(paxType = type, passengerNumber = number, dateOfBirth = born, travellingWith = if (withInfant) 0 else null)

    /**
     * The moment against which a passenger's birth date is weighed for age.
     */
    private val departure = "2027-01-10T08:30:00"

    /** A seat map of group 1 for the first adult, whose picks go into [picked]. */
    private fun seatMap(picked: MutableList<String?>) = SeatMapView(RuntimeEnvironment.getApplication()).apply {
        onSeatClickedListener = object : SeatMapView.OnSeatClickedListener {
            // Appends the tapped designator, or null when the listener is handed no seat, which
            // the second test reads as a seat given back.
            override fun onSeatClicked(seat: Seat?, passenger: Passenger, compartmentDesignator: String?) { picked += seat?.seatDesignator }
        }
        // Only group 1 is styled on this map, so the second test expects a seat of group 9 to be
        // refused.
        styledSeatGroups = mutableListOf(StyledSeatGroup(false, false, listOf(1), "NS", seatResource = "seat-standard-available",
            seatImageRef = "", foreGroundColor = ""))
        // The map's passenger is number 0, the same number that currentPassengerNumber is set to
        // in the second test.
        passenger = pax(0)
    }

    @Test
    fun exitRowGroupsAreRefusedToAnAdultWithAnInfantToAChildAndToTheUnder18s() {
        // Groups 11, 22 and 33 are the ones the assertions treat as restricted; groups 1 to 3 pass
        // for every passenger tried here.
        val groups = listOf(1, 2, 3, 11, 22, 33)
        assertEquals("an infant on the lap: no exit row", listOf(1, 2, 3),
            groups.filter { seat("12A", it).canSelectSeat(pax(0, withInfant = true), departure) })
        assertEquals("a child: not group 33", listOf(1, 2, 3, 11, 22), groups.filter { seat("12A", it).canSelectSeat(pax(1, "CHD"), departure) })
        // Group 33 also depends on age at departure: a birth date that makes the passenger 16 is
        // refused, and an adult of full age is allowed.
        assertFalse("16 at departure", seat("12A", 33).canSelectSeat(pax(0, born = "2010-06-01"), departure))
        assertTrue(seat("12A", 33).canSelectSeat(pax(0, born = "1990-06-01"), departure))
        assertFalse("no passenger chosen", seat("15A", 1).canSelectSeat(null, departure))
    }

    @Test
    fun theMapPassesOnlyAFreeSeatAndGivesBackThePassengersOwn() {
        val picked = mutableListOf<String?>()
        val map = seatMap(picked)
        map.currentPassengerNumber = 0
        // Passenger 1 already holds 15C, so that seat must be refused to passenger 0.
        map.seatsByPassenger = mutableMapOf(1 to seat("15C", 1))

        // None of these three taps may reach the listener: one seat is reserved, one belongs to
        // another passenger, and one is of a group the map lacks.
        map.selectSeat(seat("15A", 1, "RESERVED"))
        map.selectSeat(seat("15C", 1))
        map.selectSeat(seat("15B", 9))
        assertEquals("taken, another passenger's, or of no group on this map: refused", listOf<String?>(), picked)
        map.selectSeat(seat("15B", 1))
        // Once 15B is recorded as passenger 0's own seat, a second tap on it reports null, which
        // releases the seat.
        map.seatsByPassenger[0] = seat("15B", 1)
        map.selectSeat(seat("15B", 1))
        assertEquals("a free seat, then the passenger's own seat given back", listOf("15B", null), picked)
    }

    @Test
    fun aTapTwoRowsBelowASeatTakesThatSeat() {
        val picked = mutableListOf<String?>()
        val map = seatMap(picked)
        map.cellWidth = 10f
        map.cellHeight = 10f
        // 15A at the grid's columns 0 and 1, 15B at columns 2 and 3, nothing in the rows below them
        map.seatGrid = Array(4) { arrayOfNulls<Seat>(4) }.also { it[0][0] = seat("15A", 1); it[2][0] = seat("15B", 1) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // With 10-pixel cells, the point (25, 25) falls in cell 2 across and cell 2 down,
            // since 25 / 10 = 2.5. The only seat in grid column 2 is 15B, at row 0, and 15B is
            // still picked.
            MotionEvent.obtain(0, 0, action, 25f, 25f, 0).also { map.onTouchEvent(it) }.recycle()
        assertEquals("a finger in 15B's column, two rows down", listOf<String?>("15B"), picked)
    }
}
