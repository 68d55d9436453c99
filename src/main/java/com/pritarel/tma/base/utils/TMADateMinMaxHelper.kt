/*
 * Computes the earliest and latest allowed birthdates for adult, child and infant passengers from
 * an outbound date and an inbound date, and sorts a birthdate into a passenger type. One of the
 * populate methods, or the Date constructor, must run first. Each of them fills all six bounds
 * through initAllDates, which takes the minimums from the inbound date and the maximums from the
 * outbound date, or from the inbound date when maxInbound is set. Lookups map configurable type
 * codes to these bounds. The no-arg constructor leaves every bound null, so getMinDate and
 * getMaxDate throw until one of them has run.
 */
package com.pritarel.tma.base.utils

import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.utils.TMADateUtils
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TMADateMinMaxHelper {

    /**
     * Minimum adult birthdate - used for adult age verification
     */
    private var adultMin: Calendar? = null
    /**
     * Maximum adult birthdate - used for adult age verification
     */
    private var adultMax: Calendar? = null
    /**
     * Minimum child birthdate - used for child age verification
     */
    private var childMin: Calendar? = null
    /**
     * Maximum child birthdate - used for child age verification
     */
    private var childMax: Calendar? = null
    /**
     * Minimum infant birthdate - used for infant age verification
     */
    private var infantMin: Calendar? = null
    /**
     * Maximum infant birthdate - used for infant age verification
     */
    private var infantMax: Calendar? = null

    /**
     * These are the codes matched by getMinCal and getMaxCal. The alternate codes share the adult
     * and child bounds.
     */
    private var adultType = "ADT"
    private var childType = "CHD"
    private var infantType = "INF"
    private var alternateAdultType = "AVC"
    private var alternateChildType = "CVC"

    constructor()

    constructor(departureDate: Date) {
        initAllDates(departureDate, departureDate)
    }

    /**
     * Returns this so the call can chain with addPaxType2 and a populate method.
     */
    fun setPaxTypeText(adult: String, child: String, infant: String): TMADateMinMaxHelper {
        adultType = adult
        childType = child
        infantType = infant
        return this
    }

    fun addPaxType2(alternateAdult: String, alternateChild: String): TMADateMinMaxHelper {
        alternateAdultType = alternateAdult
        alternateChildType = alternateChild
        return this
    }

    @Throws(ParseException::class)
    private fun getInSTD(cart: CartRequest): Calendar? {
        // With no inbound journey this returns null, and populateFromCart then uses the outbound
        // date for both ends.
        if (cart.inBoundJourney().isEmpty()) {
            return null
        }
        return TMADateUtils.formatLongDate().parse(cart.inBoundJourney().departure)?.let {
            getUTCCalendar(
                it
            )
        }
    }

    @Throws(ParseException::class)
    private fun getOutSTD(cart: CartRequest): Calendar {
        // If parse returns null, the current time in UTC is used.
        return TMADateUtils.formatLongDate().parse(cart.outBoundJourney().departure)?.let {
            getUTCCalendar(
                it
            )
        } ?: getUTCCalendar(Date())
    }

    private fun getUTCCalendar(date: Date): Calendar {
        // The calendar is in UTC, so the hour fields later set by normalizeMinDate and
        // normalizeMaxDate are UTC times.
        val it = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        it.time = date
        return it
    }

    /**
     * The earliest adult birthdate is midnight of the inbound day minus 120 years. By default the
     * latest is the end of the outbound day minus adultMinAge years, or 12 if null, so an outbound
     * day D gives D minus 12 years at 23:59:59.999. With maxInbound the latest is the end of the
     * inbound day minus 13 years plus one day, and adultMinAge is ignored.
     */
    private fun initAdult(outSTD: Calendar, inSTD: Calendar, adultMinAge: Int?, maxInbound: Boolean = false) {
        // Each bound is built on a clone, so outSTD and inSTD stay unchanged for the later
        // initChild and initInfant calls.
        var max = (outSTD.clone() as Calendar).apply {
        }
        (inSTD.clone() as Calendar).apply {
            normalizeMinDate(this)
            add(Calendar.YEAR, -120)
            adultMin = this
        }
        if (maxInbound) {
            max = (inSTD.clone() as Calendar).apply {
                // Latest adult birthdate on the inbound date: 13 years back, plus one day
                normalizeMaxDate(this)
                add(Calendar.YEAR, -13)
                add(Calendar.DAY_OF_YEAR, 1)
            }
        } else {
            normalizeMaxDate(max!!)
            max?.add(Calendar.YEAR, -(adultMinAge ?: 12))
        }
        adultMax = max
    }

    /**
     * Initialise the min and max birthdates from the departure and return dates
     */
    private fun initAllDates(departureDate: Date, returnDate: Date) {
        initAllDates(
            getUTCCalendar(departureDate),
            getUTCCalendar(returnDate)
        )
    }

    /*
    * Child: min = inbound date - 13 years + 2 days, max = date - childMinAge (default 2) years
   */
    private fun initChild(outSTD: Calendar, inSTD: Calendar, adultMinAge: Int?, childMinAge: Int?, maxInbound: Boolean = false) {
        var max = (outSTD.clone() as Calendar).apply {
        }
        (inSTD.clone() as Calendar).apply {
            normalizeMinDate(this)
            add(Calendar.YEAR, -13)
            // With maxInbound this starts at midnight of the day after adultMax, so the adult and
            // child ranges meet without overlapping.
            add(Calendar.DAY_OF_YEAR, 2)
            childMin = this
        }
        if (maxInbound) {
            // With maxInbound the latest child birthdate counts back from the inbound day instead
            // of the outbound day.
            max = (inSTD.clone() as Calendar).apply {
                normalizeMaxDate(this)
                add(Calendar.YEAR, -(childMinAge ?: 2))
            }
        } else {
            max?.apply {
                normalizeMaxDate(this)
                add(Calendar.YEAR, -(childMinAge ?: 2))
            }
        }
        childMax = max
    }

    /**
     * Infant: by default between 8 days and 2 years
     */
    private fun initInfant(
        outSTD: Calendar,
        inSTD: Calendar,
        childMinAge: Int?,
        infantMinAge: Int?,
        maxInbound: Boolean = false
    ) {
        var max = (outSTD.clone() as Calendar).apply {
        }
        val ins = (inSTD.clone() as Calendar).apply {
            normalizeMinDate(this)
            add(Calendar.YEAR, -(childMinAge ?: 2))
            // The earliest infant birthdate is the day after the date childMinAge years back. With
            // maxInbound this is the day after childMax, which ends at 23:59:59.999 on that date.
            add(Calendar.DAY_OF_YEAR, 1)
        }
        infantMin = ins
        if (maxInbound) {
            max = (inSTD.clone() as Calendar).apply {
                normalizeMaxDate(this)
                // The default of 8 days puts a birth 7 days before the reference day after
                // infantMax.
                add(Calendar.DAY_OF_YEAR, -(infantMinAge ?: 8))
            }
        } else {
            max?.apply {
                normalizeMaxDate(this)
                add(Calendar.DAY_OF_YEAR, -(infantMinAge ?: 8))
            }
        }
        infantMax = max
    }

    /**
     * The three init calls read only clones of the two calendars, so their order does not change
     * the results.
     */
    private fun initAllDates(outSTD: Calendar, inSTD: Calendar, adultMinAge: Int? = null, childMinAge: Int? = null, infantMinAge: Int? = null, maxInbound: Boolean = false) {
        initAdult(outSTD, inSTD, adultMinAge, maxInbound)
        initChild(outSTD, inSTD, adultMinAge, childMinAge, maxInbound)
        initInfant(outSTD, inSTD, childMinAge, infantMinAge, maxInbound)
    }

    @Throws(ParseException::class)
    fun populateFromCart(cart: CartRequest, adultMinAge: Int? = null, childMinAge: Int? = null, infantMinAge: Int? = null, maxInbound: Boolean = false) {
        // With no inbound journey, a clone of the outbound calendar serves as the inbound date, so
        // both ends come from one date.
        getOutSTD(cart).let { outSTD ->
            (getInSTD(cart) ?: (outSTD.clone() as Calendar)).let { inSTD ->
                initAllDates(outSTD, inSTD, adultMinAge, childMinAge, infantMinAge, maxInbound)
            }
        }
    }

    fun populateFromToday(adultMinAge: Int? = null, childMinAge: Int? = null, infantMinAge: Int? = null, maxInbound: Boolean = false) {
        // Both calendars are the current time in the device time zone, unlike the UTC calendars
        // built from cart dates.
        val newOut = Calendar.getInstance()
        val newIn = Calendar.getInstance()
        newOut?.let {
            initAllDates(newOut, newIn ?: (newOut.clone() as Calendar), adultMinAge, childMinAge, infantMinAge, maxInbound)
        }
    }

    fun populateBirthdateCalendar(adultMinAge: Int? = null, childMinAge: Int? = null, infantMinAge: Int? = null, maxInbound: Boolean = false) {
        // Outbound is today and inbound is year 1930 with month index 1, which Calendar reads as
        // February. The minimums therefore count back from 1930, while the maximums count back
        // from today.
        Calendar.getInstance().apply { set(1930, 1, 1) }.let { right ->
            Calendar.getInstance().let { left ->
                initAllDates(left, right, adultMinAge, childMinAge, infantMinAge, maxInbound)
            }
        }
    }

    fun getMaxDate(paxType: String): Long {
        // Throws a NullPointerException if neither a populate method nor the Date constructor has
        // run.
        return getMaxCal(paxType)!!.time.time
    }

    fun getMaxCal(paxType: String): Calendar? {
        return when (paxType) {
            // Any unknown code falls back to the adult bound.
            adultType, alternateAdultType -> adultMax
            childType, alternateChildType -> childMax
            infantType -> infantMax
            else -> adultMax
        }
    }

    fun getMinDate(paxType: String): Long {
        return getMinCal(paxType)!!.time.time
    }

    fun getMinCal(paxType: String): Calendar? {
        return when (paxType) {
            adultType, alternateAdultType -> adultMin
            childType, alternateChildType -> childMin
            infantType -> infantMin
            else -> adultMin
        }
    }

    /**
     * Checks from youngest to oldest: a birthdate on or after infantMin is an infant, then one on
     * or after childMin is a child, and anything else is an adult. Zero and -1 give adult.
     * Maximums are not checked, so a birthdate after infantMax still counts as an infant.
     */
    fun getPaxTypeFromDOB(dob: Long): TmaPaxType {
        if (dob == -1L || dob == 0L) {
            return TmaPaxType.ADT
        }

        if (infantMin != null) {
            if (dob >= infantMin!!.time.time) {
                return TmaPaxType.INF
            }
        }

        if (childMin != null) {
            if (dob >= childMin!!.time.time) {
                return TmaPaxType.CHD
            }
        }

        return TmaPaxType.ADT
    }

    companion object {

        /**
         * Moves the calendar to the first millisecond of its day in its own time zone and returns
         * the same object, now changed.
         */
        fun normalizeMinDate(min: Calendar): Calendar {
            min.set(Calendar.HOUR_OF_DAY, 0)
            min.set(Calendar.MINUTE, 0)
            min.set(Calendar.SECOND, 0)
            min.set(Calendar.MILLISECOND, 0)
            return min
        }

        /**
         * Moves the calendar to the last millisecond of its day, so a birthdate at any time on the
         * boundary day falls within the maximum.
         */
        fun normalizeMaxDate(max: Calendar): Calendar {
            max.set(Calendar.HOUR_OF_DAY, 23)
            max.set(Calendar.MINUTE, 59)
            max.set(Calendar.SECOND, 59)
            max.set(Calendar.MILLISECOND, 999)
            return max
        }
    }
}
