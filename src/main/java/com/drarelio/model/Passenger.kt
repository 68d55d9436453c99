/*
 * Holds a passenger's two names and key as non-null strings.
 */
package com.drarelio.model

import androidx.annotation.Keep

@Keep
data class Passenger(
    val first_name: String,
    val last_name: String,
    val passenger_key: String
)
