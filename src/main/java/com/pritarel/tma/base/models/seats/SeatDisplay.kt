/*
 * Describes how one seat appears: colours, icons, images, text display type and button enablement.
 */
package com.pritarel.tma.base.models.seats

/**
 * Only placeholderImage can change after construction.
 */
data class SeatDisplay(
    val __none__: String = "",
    val __type__: String = "",
    val backgroundColor: String = "",
    val buttonEnabled: Boolean = false,
    val foregroundColor: String = "",
    val icon: String = "",
    val image: String = "",
    val placeholderIcon: String = "",
    var placeholderImage: String = "",
    val textDisplayType: String = ""
)
