package com.drarelio.android.models.insurance

/**
 * Only the first offer is read; null when offers are absent or empty.
 */
fun ChubbInsuranceQuoteResponse.getTotalPricing(): Double? {
    return this.offers?.firstOrNull()?.pricing?.totalPrice
}

fun ChubbInsuranceQuoteResponse.getIndividualPricing(): Double? {
    // Takes the first individual pricing entry only, not a sum over entries.
    return this.offers?.firstOrNull()?.pricing?.individualPricing?.firstOrNull()?.totalPrice
}

fun ChubbInsuranceQuoteResponse.getCurrency(): String? {
    return this.offers?.firstOrNull()?.pricing?.currency
}
