/*
 * Shared shape with read-only message type and booking id, plus a nullable currency code that
 * implementers may reassign.
 */
package com.drarelio.android.models.deepair

interface DeepairModel {
    val messageType: String
    val bookingId: String
    var currencyCode: String?
}
