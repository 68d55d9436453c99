/*
 * Extension helpers that read the booking class of a cart request, turn a string into its SHA-256
 * hex digest, and write a passenger number or reservation code onto Timatic validation objects.
 */
package com.pritarel.tma.base.utils

import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.timatic.TimaticMultipax
import com.pritarel.tma.base.models.timatic.TimaticValidation
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Follows only the first journey, product and fare; any missing link yields an empty string.
 */
fun CartRequest.selectedBookingClass(): String =
    this.journeys.firstOrNull()?.products?.firstOrNull()?.fares?.firstOrNull()?.bookingClass ?: ""

fun String.sha256(): String = when {
    this.isEmpty() -> ""
    else -> MessageDigest
        .getInstance("SHA-256")
        .digest(this.toByteArray())
        .let { BigInteger(1, it) }
        .toString(16)
        .padStart(64, '0')
}

fun TimaticValidation.updatePaxNr(paxNr: String) {
    this.passengerNumber = paxNr
}

fun TimaticMultipax.updatePnr(pnr: String) {
    // A null response list is skipped, leaving nothing updated.
    this.multiPaxResponse?.forEach { it.updatePnr(pnr) }
}

fun TimaticValidation.updatePnr(reservation: String) {
    this.pnr = reservation
}
