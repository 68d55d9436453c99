/*
 * Describes a stored card with its person and account ids, card details, primary flag, and a map
 * of extra data.
 */
package com.pritarel.tma.base.models.savedCard

/**
 * As a data class, equality and hashing compare all ten fields, including the entries of the
 * additionalData map.
 */
data class SavedCard(val personId: String,
                     val accountNumber: String,
                     val accountNumberId: String,
                     val personFopId: String,
                     val expiration: String,
                     val creditCardType: String,
                     val creditCardCode: String,
                     val cardHolderName: String,
                     val primaryCard: Boolean,
                     val additionalData:Map<String,Any>,)
