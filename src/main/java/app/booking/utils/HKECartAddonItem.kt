/*
 * One cart add-on line: editable name and price, fixed included flag.
 */
package app.booking.utils

import java.math.BigDecimal

data class HKECartAddonItem(
    var name: String,
    var price: BigDecimal,
    val included: Boolean
)
