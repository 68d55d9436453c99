/*
 * Mutable postal address whose fields are all nullable and default to null; Parcelize generates
 * its Parcelable code.
 */
package com.pritarel.tma.base.models.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Address (
    var city: String? = null,
    var companyName: String? = null,
    var countryCode: String? = null,
    var lineOne: String? = null,
    var lineTwo: String? = null,
    var postalCode: String? = null,
    var state: String? = null,
) : Parcelable
