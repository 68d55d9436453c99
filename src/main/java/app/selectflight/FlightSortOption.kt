/*
 * Lists the flight sort choices, each with its label string resource; callers index values() by
 * position, so declaration order matters.
 */
package app.selectflight

import com.drarelio.android.R

/**
 * Sort options for the flight list.
 */
enum class FlightSortOption(val labelResId: Int) {
    EARLIEST_TIME(R.string.flight_selection_sort_popup_type_schedule),
    DIRECT(R.string.flight_selection_sort_popup_type_direct),
    LOWEST_PRICE(R.string.flight_selection_sort_popup_type_fare_price);
}
