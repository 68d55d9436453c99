/*
 * Groups card details as read-only values; as a plain class it lacks data-class equality and copy.
 */
package com.pritarel.tma.base.models.savedCard

class SaveCardRequest(
    val accountNumber: String,
    val expiration: String,
    val cardHolderName: String,
    val creditCardCode: String,
    val primaryCard: Boolean,
)
