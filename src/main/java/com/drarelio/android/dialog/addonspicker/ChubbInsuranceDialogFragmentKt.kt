/*
 * Adds two BookingSession extensions used by the insurance dialog. One builds its price text and
 * the other picks its header variant.
 */
@file:JvmName("ChubbInsuranceDialogFragmentKt")

package com.drarelio.android.dialog.addonspicker

import android.util.Log
import com.drarelio.android.booking.models.ProductClass
import com.drarelio.android.dependencies.sessions.BookingSession
import com.drarelio.android.models.insurance.getCurrency
import com.drarelio.android.models.insurance.getIndividualPricing
import java.math.BigDecimal

/**
 * Converts the individual price to Double, then to BigDecimal, before formatting. It returns the
 * literal "$ -" if the price or the currency is null.
 */
fun BookingSession.getInshuranceFormattedPrice(): String? {
    val price = getInsuranceResponse.getIndividualPricing()
    if (price != null) {
        val priceDoubleValue = price.toDouble()
        val currency = getInsuranceResponse.getCurrency()
        if (currency != null)
            return priceFormatter.getChubbFormattedPrice(
                BigDecimal.valueOf(priceDoubleValue),
                currency
            )
    }
    return "$ -"

}

// Any journey in product class F5 switches the dialog to the FunFlex layout
fun BookingSession.shouldShowStandardChubbUI() : Boolean {
    // Throws if booking is null; a booking with no journeys returns true.
    for(item in booking!!.journeys) {
        Log.d("ProductClass", item.productClass)
        // The comparison ignores case, so "f5" also matches.
        if (item.productClass.equals(ProductClass.F5.name,true))
        {
            return false
        }
    }
    return true
}
