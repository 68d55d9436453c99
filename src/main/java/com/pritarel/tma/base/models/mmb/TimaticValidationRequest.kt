/*
 * Mutable request grouping references, passenger numbers, booking reference, last name and
 * language for validation.
 */
package com.pritarel.tma.base.models.mmb

import java.util.ArrayList

data class TimaticValidationRequest (
    var references: ArrayList<String>,
    var recordLocator: String, //Booking reference
    var lastName: String,
    var passengerNumbers: ArrayList<Int>,
    var language: String
)
