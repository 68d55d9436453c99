/*
 * Wraps the available-dates reply and flattens its calendar into day-month-year strings, but only
 * when the result reports success.
 */
package com.pritarel.tma.base.models.flight

data class AvailableDatesResponse(
    val result: AvailableDatesResult = AvailableDatesResult(),
    val calender: MutableList<AvailableDatesCalendar>? = null
) {

    fun getValidDates(): MutableList<String> {
        // A failed result or a null calendar gives an empty list. Day 5 of month 3 becomes "5-3-"
        // followed by the year, with no zero padding.
        return if (result.isSuccess && calender != null) {
            val dates = mutableListOf<String>()
            for (avCal in calender) {
                for (avMonth in avCal.month) {
                    for (day in avMonth.days)
                        dates.add("$day-${avMonth.month}-${avCal.year}")
                }
            }
            return dates
        } else {
            mutableListOf()
        }
    }

}
