package app.dates

import app.booking.utils.PassengerDateLimits
import java.util.Calendar

/**
 * The earliest birth date, in milliseconds, that the limits allow for the pax type (its code in
 * the limits: adult, child or infant; any other type is taken as an adult). With no limit computed,
 * nothing is excluded.
 */
fun minDobFor(limits: PassengerDateLimits, paxType: String?): Long =
    pick(limits, paxType, limits.adultMinDate, limits.childMinDate, limits.infantMinDate)?.timeInMillis ?: Long.MIN_VALUE

/** The latest birth date, in milliseconds, that the limits allow for the pax type; today without a limit. */
fun maxDobFor(limits: PassengerDateLimits, paxType: String?): Long =
    pick(limits, paxType, limits.adultMaxDate, limits.childMaxDate, limits.infantMaxDate)?.timeInMillis ?: System.currentTimeMillis()

private fun pick(limits: PassengerDateLimits, paxType: String?, adult: Calendar?, child: Calendar?, infant: Calendar?) =
    when (paxType) {
        limits.childCode -> child
        limits.infantCode -> infant
        else -> adult
    }
