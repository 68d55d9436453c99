package com.pritarel.tma.base.models.ssr

/**
 * How an add-on subgroup is offered (SSRSubGroup.presentationType holds the name): a baggage
 * picker, per-passenger checkboxes per journey or per segment, for all passengers at once, the
 * seat map, or the meal list.
 */
enum class PresentationType {
    check_in_baggage,
    passenger_journey_checkbox,
    passenger_segment_checkbox,
    all_passengers_journey_checkbox,
    all_passengers_segment_checkbox,
    seats,
    meals
}
