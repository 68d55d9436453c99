/*
 * Mutable data class describing one traveller profile. Every property has a default, so it can be
 * built with no arguments and filled field by field. Dates and codes are kept as raw strings with
 * no parsing, and lastModified defaults to 0 rather than null.
 */
package com.drarelio.android.models

/**
 * The generated equals and copy compare and duplicate every listed property, including
 * lastModified.
 */
data class HkeProfile(
    var profileID: String? = null,
    var customerNumber: String? = null,
    var title: String? = null,
    var gender: String? = null,
    var paxType: String? = null,
    var relation: String? = null,
    var firstName: String? = null,
    var lastName: String? = null,
    var middleName: String? = null,
    var birthDate: String? = null,
    var email: String? = null,
    var homePhone: String? = null,
    var otherPhone: String? = null,
    var workPhone: String? = null,
    var address: String? = null,
    var address2: String? = null,
    var address3: String? = null,
    var provinceCode: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var countryCode: String? = null,
    var countryOfResidence: String? = null,
    var docType: String? = null,
    var nationality: String? = null,
    var passportExpirationDate: String? = null,
    var passportIssuingCountry: String? = null,
    var passportNumber: String? = null,
    var isMember: Boolean? = null,
    var lastModified: Long = 0,
    var passportNationality: String? = null
)
