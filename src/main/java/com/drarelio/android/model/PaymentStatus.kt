/*
 * Payment states, each carrying the string value it is represented by.
 */
package com.drarelio.android.model

enum class PaymentStatus(val value: String) {
    New("New"),
    Approved("Approved"),
    Declined("Declined"),
    Pending("Pending"),
    PendingCustomerAction("PendingCustomerAction"),
    Received("Received"),
    Unknown("Unknown"),
    Unmapped("Unmapped")
}
