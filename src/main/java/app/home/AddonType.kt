/*
 * Add-on categories with their string codes; being Serializable, a value can be written with Java
 * serialization.
 */
package app.home

import java.io.Serializable

enum class AddonType(val code: String): Serializable {
    BAGGAGE("baggage"),
    MEAL("meal"),
    /**
     * The code "seats" is the category that updatePrices maps to the seat_discount SSR group.
     */
    SEAT("seats"),
    SPORTS("sports"),
    PRIORITY_CHECK_IN("priority_check_in"),
    INSURANCE_TRAVEL("travel_insurance"),
    INSURANCE_COVID("covid_insurance")
}
