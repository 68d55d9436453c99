/*
 * Holds a quote response with a status, free-form messages and a nullable list of offers. Each
 * offer carries a cover type, plan, product, region, quote id, trip and policy dates, and pricing.
 * Pricing holds totals with and without discount, a list of taxes and a per-entry breakdown. The
 * extension functions at the end read only the first offer, and return null when the offers list
 * is null or empty.
 */
package com.drarelio.android.models.insurance

data class ChubbInsuranceQuoteResponse(
        val messages: Any,
        val offers: List<Offer>?,
        val status: String
) {
    data class Offer(
            val covertype: Covertype,
            val external: Any,
            val plan: Plan,
            val policyDate: TripDate,
            val pricing: Pricing,
            val product: Product,
            val quoteId: String,
            val region: Region,
            val tripDate: TripDate
    ) {
        /**
         * Used for both tripDate and policyDate, and each end pairs a date string with an hour.
         */
        data class TripDate(
                val endDate: EndDate,
                val startDate: StartDate
        )

        data class EndDate(
                val date: String,
                val hour: Int
        )

        data class StartDate(
                val date: String,
                val hour: Int
        )

        data class Covertype(
                val code: String,
                val extension: Any,
                val name: String
        )

        data class Region(
                val code: String,
                val extension: Any,
                val name: String
        )

        data class Plan(
                val code: String,
                val extension: Any,
                val name: String
        )

        data class Product(
                val code: String,
                val extension: Any,
                val name: String
        )

        /**
         * Fields ending in NoDiscount sit alongside their discounted counterparts, and taxes lists
         * an amount per code.
         */
        data class Pricing(
                val basePrice: Double,
                val basePriceNoDiscount: Double,
                val coverOptions: Any,
                val currency: String,
                val individualPricing: List<IndividualPricing>,
                val taxes: List<Tax>,
                val totalPrice: Double,
                val totalPriceNoDiscount: Double,
                val voucherAmount: Int
        ) {
            data class Tax(
                    val amount: Double,
                    val amountNoDiscount: Double,
                    val code: String
            )

            /**
             * One breakdown entry, identified by refID, with the same price, tax and voucher
             * fields as the offer-level pricing.
             */
            data class IndividualPricing(
                    val basePrice: Double,
                    val basePriceNoDiscount: Double,
                    val coverOptions: Any,
                    val currency: String,
                    val name: Any,
                    val refID: String,
                    val taxes: List<Tax>,
                    val totalPrice: Double,
                    val totalPriceNoDiscount: Double,
                    val voucherAmount: Int
            )
        }
    }
}

/**
 * Only the first offer counts, so offers [A, B] yields A's totalPrice and B is ignored.
 */
fun ChubbInsuranceQuoteResponse.getTotalPricing(): Double? {
    return this.offers?.firstOrNull()?.pricing?.totalPrice
}

/**
 * Takes the first offer's first individual entry, so with several entries only one entry's total
 * is returned, and an empty breakdown gives null.
 */
fun ChubbInsuranceQuoteResponse.getIndividualPricing(): Double? {
    return this.offers?.firstOrNull()?.pricing?.individualPricing?.firstOrNull()?.totalPrice
}

/**
 * Follows the same first-offer rule as getTotalPricing, so the currency matches that total.
 */
fun ChubbInsuranceQuoteResponse.getCurrency(): String? {
    return this.offers?.firstOrNull()?.pricing?.currency
}
