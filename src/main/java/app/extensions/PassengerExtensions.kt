package app.extensions

import com.pritarel.tma.base.models.shared.Passenger
import java.math.BigDecimal

fun Passenger.firstName(): String? = name?.first

fun Passenger.lastName(): String? = name?.last

/**
 * The passenger's key, or its number when the server sent no key.
 */
fun Passenger.passengerKey(): String = passengerKey ?: passengerNumber.toString()

fun BigDecimal.isZeroAmount(): Boolean = signum() == 0
