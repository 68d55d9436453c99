/*
 * Immutable holder for a travel document's type, issuing country and number.
 */
package com.pritarel.tma.base.models.mmb

class TravelDoc(val docType: String, val issuingCountry: String, val docNumber: String)
