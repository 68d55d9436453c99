package app.cart

import android.content.Context
import app.booking.utils.HKECartAddonItem
import app.booking.utils.getFeeDisplayName
import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.flight.TaxesAndService
import com.pritarel.tma.base.models.flight.Ticket
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.Name
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.repository.ContentRepository
import java.math.BigDecimal

/** The cart's pieces as the cart dialog lists them: passengers, their fare and add-ons, and taxes. */

private val paxOrder = listOf(TmaPaxType.ADT.name, TmaPaxType.CHD.name, TmaPaxType.INF.name)

/**
 * The passenger rows: the cart's passengers once it has them; before that one row per seat of the
 * search (adults, children, infants), named after the travellers picked for it, numbered from 0.
 */
fun getTravellerItems(cart: CartRequest, ticket: Ticket, selected: List<Profile>): List<Passenger> {
    if (cart.passengers.any { it.passengerNumber != null }) return cart.passengers
    val types = List(ticket.nbAdults) { TmaPaxType.ADT.name } + List(ticket.nbChildren) { TmaPaxType.CHD.name } +
        List(ticket.nbInfants) { TmaPaxType.INF.name }
    val unused = selected.toMutableList()
    return types.mapIndexed { index, type ->
        val profile = unused.firstOrNull { it.paxType == type }?.also { unused.remove(it) }
        Passenger(paxType = type, name = profile?.name?.let { Name(it.first, it.last) } ?: Name(), passengerNumber = index)
    }
}

/**
 * Per passenger number: first the fare of the journey's product for the passenger's type, then the
 * SSRs, seats and fees of the journey that the passenger holds (an SSR that comes with the fare is
 * marked included), each fee under its content name (OFFME keeps its code, which the rows read).
 */
fun getCartAddons(cart: CartRequest, context: Context?, viewModel: CartViewModel, journey: Journey): LinkedHashMap<Int, ArrayList<HKECartAddonItem>> {
    val segmentRefs = journey.segments.map { it.reference }
    fun onJourney(journeyRef: String?, segmentRef: String?) = journeyRef == journey.reference || segmentRef in segmentRefs
    val product = journey.products.firstOrNull()
    val result = LinkedHashMap<Int, ArrayList<HKECartAddonItem>>()
    val passengers = getTravellerItems(cart, viewModel.flightRepository.searchFlightForm.ticket, arrayListOf())
    passengers.forEachIndexed { index, passenger ->
        val number = passenger.passengerNumber ?: index
        val items = ArrayList<HKECartAddonItem>()
        product?.paxPrices?.find { it.paxType == passenger.paxType }?.let {
            items.add(HKECartAddonItem(product.name, it.basePrice.add(it.discount), false))
        }
        cart.ssrs.forEach { ssr ->
            ssr.references.filter { it.passengerNumber == number && onJourney(it.journeyReference, it.segmentReference) }.forEach {
                val name = viewModel.ssrName(ssr).ifBlank { ssr.name.ifBlank { ssr.code } }
                items.add(HKECartAddonItem(name, it.price.total.multiply(it.quantity.toBigDecimal()), it.isIncludedInBundle))
            }
        }
        cart.seats.filter { it.reference in segmentRefs }.forEach { seats ->
            seats.seatDetails.filter { it.passengerNumber == number }.forEach {
                val label = context?.getString(R.string.cart_seat_item, it.seatDesignator) ?: "${it.seatDesignator}"
                items.add(HKECartAddonItem(label, it.price.total, false))
            }
        }
        // the carbon offset has its own row, which the journey adds to its total
        cart.fees.filter { it.code != "CBOS" }.forEach { fee ->
            val total = fee.references.filter { it.passengerNumber == number && onJourney(it.journeyReference, it.segmentReference) }
                .fold(BigDecimal.ZERO) { sum, ref -> sum.add(ref.price.total) }
            val name = if (fee.code == "OFFME") fee.code else viewModel.contentRepository.getFeeDisplayName(fee.code)
            if (total.signum() != 0) items.add(HKECartAddonItem(name, total, false))
        }
        result[number] = items
    }
    return result
}

/**
 * The journey's taxes: one entry per passenger type with the taxes and fees of its fare times the
 * number of those passengers (code TAX), then the taxes of the journey's add-ons (code SSR).
 */
fun getTaxesAndServices(cart: CartRequest, context: Context?, journeyReference: String, contentRepository: ContentRepository): ArrayList<TaxesAndService> {
    val journey = cart.journeys.firstOrNull { it.reference == journeyReference } ?: return arrayListOf()
    val product = journey.products.firstOrNull() ?: return arrayListOf()
    val result = ArrayList<TaxesAndService>()
    paxOrder.forEach { type ->
        val price = product.paxPrices.find { it.paxType == type } ?: return@forEach
        val count = cart.passengers.count { it.paxType == type }.takeIf { it > 0 } ?: price.count
        if (count > 0 && price.taxesAndFees.signum() != 0) {
            result.add(TaxesAndService(price.taxesAndFees.multiply(count.toBigDecimal()), "TAX", count, null))
        }
    }
    val segmentRefs = journey.segments.map { it.reference }
    val addonTaxes = cart.ssrs.flatMap { it.references }
        .filter { it.journeyReference == journeyReference || it.segmentReference in segmentRefs }
        .fold(BigDecimal.ZERO) { sum, ref -> sum.add(ref.price.taxesAndFees.multiply(ref.quantity.toBigDecimal())) }
    if (addonTaxes.signum() != 0) result.add(TaxesAndService(addonTaxes, "SSR", 1, null))
    return result
}

/** The passenger's name, or before names are given "Adult 2", "Child 1", ... counted by type. */
fun Passenger.getPaxName(context: Context, passengers: List<Passenger>): String {
    val name = listOfNotNull(this.name?.first, this.name?.last).joinToString(" ").trim()
    if (name.isNotEmpty()) return name
    val position = passengers.filter { it.paxType == paxType }.indexOf(this) + 1
    val type = when (paxType) {
        TmaPaxType.CHD.name -> R.string.cart_passenger_child
        TmaPaxType.INF.name -> R.string.cart_passenger_infant
        else -> R.string.cart_passenger_adult
    }
    return context.getString(type, position)
}
