/*
 * Holds one station record as a data class, with a default for every property so a Station can be
 * built with no arguments; the var fields and mutable lists can change after it is built.
 */
package com.pritarel.tma.base.models.station

/**
 * Defaults include stationType "FLIGHT", countryOrder 99999 and isRealStation false; the generated
 * equals, hashCode and copy cover every constructor property, including the mutable alias and
 * routes lists.
 */
data class Station (
    val code: String = "",
    val cityName: String = "",
    var country: String = "",
    var name: String = "",
    var fallbackName: String = "",
    val alias: MutableList<String> = mutableListOf(),
    var terminal: String = "",
    val timeZoneId: String = "",
    val thumbnailURL: String? = null,
    val coordinate: Coordinate = Coordinate(),
    val routes: MutableList<Route> = mutableListOf(),

    var displayedDistance: String? = "",
    var distance: Float = 0f,
    val images: Images = Images(),
    val html: String? = "",

    val isRealStation: Boolean = false,
    val stationType: String? = "FLIGHT",

    var extra: String? = null,

    var suffix: String? = null,
    var descriptionAvailable: Boolean = false,
    val order: Int = 0,
    var countryOrder: Int = 99999,
    var countryName: String? = ""
)
