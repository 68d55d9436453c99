/*
 * Pairs a passenger with a nullable, three-state eligibility flag.
 */
package com.drarelio.model

import androidx.annotation.Keep

@Keep
data class PassengerInfos(
    val eligible: Boolean?,
    val passenger: Passenger
)
