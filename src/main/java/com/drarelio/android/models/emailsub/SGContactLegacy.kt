/*
 * Carries a language instead of a country and has no annotations, so Gson keys follow the property
 * names.
 */
package com.drarelio.android.models.emailsub

data class SGContactLegacy(
        val firstName: String,
        val lastName: String,
        val email: String,
        val language: String
)
