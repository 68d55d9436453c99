/*
 * Gathers references, record locator, last name, two integer lists and lists of TravelDoc keyed by
 * string; every field is mutable and required.
 */
package com.pritarel.tma.base.models.mmb

import java.util.ArrayList

data class CheckInRequestVerifiedTravelDocs(var references: ArrayList<String>,  var recordLocator : String, var lastName: String, var passengerNumbers : ArrayList<Int>, var verifiedDoc : ArrayList<Int>, var travelDocsVerified : Map<String, List<TravelDoc>> )
