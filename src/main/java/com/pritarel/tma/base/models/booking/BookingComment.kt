/*
 * A comment's text paired with its type, both changeable after creation.
 */
package com.pritarel.tma.base.models.booking

data class BookingComment(
    var commentText: String,
    var commentType: String
)
