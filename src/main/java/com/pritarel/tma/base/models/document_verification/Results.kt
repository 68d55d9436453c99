/*
 * Pairs a consent flag with the submitted ID documents and turns them into TravelDocument objects.
 */
package com.pritarel.tma.base.models.document_verification

import com.pritarel.tma.base.models.user.TravelDocument

data class Results(
    val consentGiven: Boolean? = null,
    val submittedIdDocuments: ArrayList<SubmittedIdDocuments>? = arrayListOf()
) {
    /**
     * Builds a new list with one TravelDocument per submitted document, in order, mapping typeCode
     * to documentTravelType and issuingState to issuedCountryCode; a null list gives an empty
     * result.
     */
    fun getTravelDocuments(): ArrayList<TravelDocument> {
        val result = arrayListOf<TravelDocument>()
        submittedIdDocuments?.forEach { document ->
            result.add(
                TravelDocument(
                    documentNumber = document.documentNumber,
                    documentTravelType = document.typeCode,
                    expiryDate = document.dateOfExpiration,
                    issuedCountryCode = document.issuingState,
                    nationality = document.nationality
                )
            )
        }
        return result
    }
}
