/*
 * Holds an applicant's personal, contact, income and housing details as nullable strings, set
 * field by field and passed as a decision request's encryptedRequest.
 */
package com.pritarel.tma.base.models.barclays

class BarclayDecisionRequestData {
    var alternateAddress: BarclayAddress? = null

    var annualIncome: String? = null

    var citizenshipCountry: String? = null

    var dateOfBirth: String? = null

    var emailAddress: String? = null

    var firstName: String? = null

    var lastName: String? = null

    var marriedFlag: String? = null

    var middleInitial: String? = null

    var monthlyHousingPayment: String? = null

    var mothersMaidenName: String? = null

    var occupation: String? = null

    var primaryPhoneNumber: String? = null

    var residenceType: String? = null

    var sourceOfIncome: String? = null

    var ssn: String? = null

    var suffix: String? = null

    /**
     * Unlike alternateAddress, this is never null; it starts as an empty BarclayAddress.
     */
    var permanentAddress: BarclayAddress = BarclayAddress()

    var eConsentFlag: String = "e-consent"
}
