/*
 * Newsletter sign-up data: the subscriber's name, email address and preferred language.
 */
package com.pritarel.tma.base.models.newsletter

data class NewsletterRequest (
    val firstName: String,
    val lastName: String,
    val email: String,
    val language: String
)
