package app.extensions

import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.Segment
import java.math.BigDecimal

fun Passenger.firstName(): String? = name?.first

fun Passenger.lastName(): String? = name?.last

/**
 * The passenger's key, or its number when the server sent no key.
 */
fun Passenger.passengerKey(): String = passengerKey ?: passengerNumber.toString()

fun BigDecimal.isZeroAmount(): Boolean = signum() == 0

fun Passenger.fullName(): String = listOfNotNull(name?.first, name?.last).joinToString(" ")

/** The cart's segment with this reference, from any journey. */
fun CartRequest.getSegment(reference: String?): Segment? =
    journeys.flatMap { it.segments }.firstOrNull { it.reference == reference }
