/*
 * Ties a passenger to a journey or segment, with cart, bundle, price and quantity state; both
 * custom copy methods clear the dummy flag.
 */
package com.pritarel.tma.base.models.ssr

data class SSRReference(
    val passengerNumber: Int?,
    val journeyReference: String? = null,
    val segmentReference: String?,
    var isPresentInCart: Boolean?,
    val isIncludedInBundle: Boolean = false,
    val price: SSRPrice = SSRPrice(),
    var quantity: Int = 1,
    var dummy: Boolean = false
) {

    fun copyReference(): SSRReference {
        return this.copy(dummy = false)
    }

    /**
     * True when the passenger equals paxNum and a non-null given reference equals this one's; with
     * neither reference given, both of this one's must also be null.
     */
    fun isSame(paxNum: Int, journeyReference: String? = null, segmentReference: String? = null): Boolean {
        return (this.passengerNumber == paxNum && (
                (journeyReference != null && journeyReference == this.journeyReference) ||
                    (segmentReference != null && segmentReference == this.segmentReference))) ||
                (this.passengerNumber == paxNum && journeyReference == null &&
                    segmentReference == null && this.journeyReference == null && this.segmentReference == null)
    }

    /**
     * Builds a fresh SSRPrice so that mutating the copy's price leaves this reference's price
     * unchanged; the BigDecimal values can be shared because BigDecimal is immutable.
     */
    fun copy(newQuantity: Int): SSRReference {
        val price = SSRPrice().apply {
            currency = this@SSRReference.price.currency
            total = this@SSRReference.price.total
            basePrice = this@SSRReference.price.basePrice
            taxesAndFees = this@SSRReference.price.taxesAndFees
        }
        return this.copy(quantity = newQuantity, price = price, dummy = false)
    }
}
