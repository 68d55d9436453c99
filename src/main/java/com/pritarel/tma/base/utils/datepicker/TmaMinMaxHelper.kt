/*
 * Derives date-of-birth windows for adult, child and infant passengers from a trip's outbound and
 * return departures, then classifies a birth date into one of those types. The Date constructor or
 * populateFromBooking must run first: both feed UTC calendars through initAllDates into the three
 * init methods that fill the six bound fields. Until then, getMinDate, getMaxDate and
 * getPaxTypeFromDOB for a real date throw on their !! dereferences. Upper bounds derive from the
 * outbound departure and lower bounds from the return.
 */
package com.pritarel.tma.base.utils.datepicker

import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.passengers.TmaPaxType
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TmaMinMaxHelper {
    private var adultMin: Calendar? = null
    private var adultMax: Calendar? = null
    private var childMin: Calendar? = null
    private var childMax: Calendar? = null
    private var infantMin: Calendar? = null
    private var infantMax: Calendar? = null

    private var adultType: String = "ADT"
    private var alternateAdultType: String = "AVC"
    private var childType: String = "CHD"
    private var alternateChildType: String = "CVC"
    private var infantType: String = "INF"

    constructor() {
    }

    /**
     * For a one-way trip, the same instant serves as both outbound and return departure.
     */
    constructor(departureDate: Date) {
        initAllDates(departureDate, departureDate)
    }

    /**
     * Adults are born no earlier than midnight 120 years before the return day and no later than
     * the end of the day 12 years before the outbound day.
     */
    private fun initAdult(outSTD: Calendar, inSTD: Calendar?) {
        // Both inputs are cloned because initAllDates hands the same calendar objects to all three
        // init methods, and Calendar.add mutates in place, so each call would otherwise shift the
        // next one's base.
        val _max = outSTD.clone() as Calendar // initialized by departure date
        val _min = inSTD!!.clone() as Calendar

        normalizeMinDate(_min)
        _min.add(Calendar.YEAR, -120)
        adultMin = _min

        normalizeMaxDate(_max)
        _max.add(Calendar.YEAR, -12)
        adultMax = _max
    }

    private fun initAllDates(departureDate: Date, returnDate: Date) {
        initAllDates(getUTCCalendar(departureDate), getUTCCalendar(returnDate))
    }

    private fun initChild(outSTD: Calendar, inSTD: Calendar?) {
        val _max = outSTD.clone() as Calendar // initialized by departure date
        val _min = inSTD!!.clone() as Calendar
        normalizeMinDate(_min)
        // For a return on day D, childMin becomes 00:00 on D minus 12 years plus one day. A child
        // born exactly on D minus 12 years is therefore below the bound.
        _min.add(Calendar.YEAR, -12)
        _min.add(Calendar.DAY_OF_YEAR, 1) //children must still be under 12 on the return date
        childMin = _min

        normalizeMaxDate(_max)
        _max.add(Calendar.YEAR, -2)
        childMax = _max
    }

    private fun initInfant(outSTD: Calendar, inSTD: Calendar?) {
        val _max = outSTD.clone() as Calendar // initialized by departure date
        val _min = inSTD!!.clone() as Calendar
        normalizeMinDate(_min)
        _min.add(Calendar.YEAR, -2)
        _min.add(Calendar.DAY_OF_YEAR, 1) //infants must still be under 2 on the return date
        infantMin = _min

        normalizeMaxDate(_max)
        _max.add(Calendar.DAY_OF_YEAR, -8) //infants must be at least 8 days old on departure
        infantMax = _max
    }

    fun addPaxType2(alternateAdult: String, alternateChild: String): TmaMinMaxHelper {
        alternateAdultType = alternateAdult
        alternateChildType = alternateChild
        return this
    }

    /**
     * A code matching none of the configured strings falls back to the adult bound; if two
     * configured codes are equal, the earlier branch wins.
     */
    fun getMaxCal(paxType: String): Calendar? {
        return when (paxType) {
            adultType, alternateAdultType -> adultMax
            childType, alternateChildType -> childMax
            infantType -> infantMax
            else -> adultMax
        }
    }

    fun getMaxDate(paxType: String): Long = getMaxCal(paxType)!!.time.time

    fun getMinCal(paxType: String): Calendar? {
        return when (paxType) {
            adultType, alternateAdultType -> adultMin
            childType, alternateChildType -> childMin
            infantType -> infantMin
            else -> adultMin
        }
    }

    fun getMinDate(paxType: String): Long = getMinCal(paxType)!!.time.time

    // -1 or 0 means empty (adult by default)
    fun getPaxTypeFromDOB(dob: Long): TmaPaxType {
        // Only lower bounds are compared, so any DOB at or after infantMin, even a future one, is
        // INF, and anything before childMin, however old, is ADT.
        var type: TmaPaxType = TmaPaxType.ADT

        if (dob == -1L || dob == 0L) return type

        // Checked from youngest to oldest with inclusive min bounds. A DOB exactly at infantMin
        // is INF, and one exactly at childMin is CHD.
        if (dob >= infantMin!!.time.time) {
            type = TmaPaxType.INF
        } else if (dob >= childMin!!.time.time) {
            type = TmaPaxType.CHD
        }
        return type
    }

    /**
     * The first journey's departure is the outbound and the last journey's is the return, so a
     * single-journey booking uses one instant for both. An empty journey list makes first() throw
     * NoSuchElementException before any bound is set.
     */
    fun populateFromBooking(booking: Booking) {
        val outSTD = getOutSTD(booking) ?: return
        val inSTD = getInSTD(booking) ?: outSTD.clone() as Calendar

        initAllDates(outSTD, inSTD)
    }

    fun setPaxTypeText(adult: String, child: String, infant: String): TmaMinMaxHelper {
        this.adultType = adult
        this.childType = child
        this.infantType = infant
        return this
    }

    private fun getInSTD(booking: Booking): Calendar? {
        val lastJourney = booking.journeys.lastOrNull()
        return if (lastJourney != null) {
            getUTCCalendar(Date(lastJourney.departure))

        } else null
    }

    private fun getOutSTD(booking: Booking): Calendar {
        val firstJourney = booking.journeys.first()
        return getUTCCalendar(Date(firstJourney.departure))
    }

    /**
     * Calendar fields such as HOUR_OF_DAY are read and set in UTC, so the normalised day
     * boundaries are UTC days rather than device-local ones.
     */
    private fun getUTCCalendar(date: Date): Calendar {
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        cal.time = date
        return cal
    }

    private fun initAllDates(outSTD: Calendar, inSTD: Calendar) {
        initAdult(outSTD, inSTD)
        initChild(outSTD, inSTD)
        initInfant(outSTD, inSTD)
    }

    companion object {

        fun normalizeMinDate(min: Calendar): Calendar {
            min[Calendar.HOUR_OF_DAY] = 0
            min[Calendar.MINUTE] = 0
            min[Calendar.SECOND] = 0
            min[Calendar.MILLISECOND] = 0

            return min
        }

        fun normalizeMaxDate(max: Calendar): Calendar {
            max[Calendar.HOUR_OF_DAY] = 23
            max[Calendar.MINUTE] = 59
            max[Calendar.SECOND] = 59
            max[Calendar.MILLISECOND] = 999

            return max
        }
    }
}
