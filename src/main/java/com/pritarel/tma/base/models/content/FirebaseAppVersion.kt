/*
 * Holds one app version record; all fields have defaults, so it builds with no arguments, and
 * updateRequired starts true.
 */
package com.pritarel.tma.base.models.content

data class FirebaseAppVersion(
        val id: String = "",
        val min_version_code: String? = "",
        val min_version_name: String? = "",
        val updateRequired: Boolean? = true,
        val url: String? = "",
        val version_code: String? = "",
        val version_description: String? = null,
        val version_name: String? = ""
)
