/*
 * Builds and refreshes the header row for one add-on subgroup in the booking add-ons list.
 * attachHeader inflates the header into a parent LinearLayout. It must run first, because every
 * other method reaches the views through the lateinit header. updateState switches the header
 * between an unselected look (a "from" label, black price and add button) and a selected look (a
 * total label, purple price and checkbox), then sets the price text itself or through updatePrice.
 * updatePrice reads the cart, SSR availability, seat cache and insurance quote from the view model
 * and shows either a cart total or a lowest starting price.
 */
package app.booking.addons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.booking.utils.SeatCache
import app.booking.utils.formatPrice
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import java.math.BigDecimal
import java.util.Currency

/**
 * Keeps no price state of its own: every refresh reads the current cart and availability from the
 * view model again.
 */
class AddonSubgroupHolder(
	private val viewModel: AddonsViewModel,
	private val subGroup: SSRSubGroup,
	private val fragment: Fragment,
	internal val addButtonAction: View.OnClickListener
) {
	/**
	 * Throws UninitializedPropertyAccessException if it is called before attachHeader has set
	 * header.
	 */
	fun getHeader(): ViewGroup = header
	
	private lateinit var header: ViewGroup
	var rootLayout: ConstraintLayout? = null
	
	fun attachHeader(parent: LinearLayout) {
		// attachToRoot is false, so the inflated view itself is returned and addView below places
		// it. Calling this twice adds a second header and replaces the reference.
		header = LayoutInflater.from(parent.context).inflate(
			R.layout.addon_list_subgroup_header,
			parent,
			false
		) as ViewGroup
		parent.addView(getHeader())
	}
	
	
	/**
	 * Chooses one display in order: a cart total when the cart already holds this group's SSRs for
	 * the chosen passengers and journeys, then the seat and insurance cases, then the cheapest
	 * available SSR price with a "from" suffix.
	 */
	fun updatePrice() {
		// The seats subgroup is looked up under the SEAT_DISCOUNT group name in both the cart and
		// the availability data.
		val group = if (subGroup.code == "seats") "SEAT_DISCOUNT" else subGroup.code
		val selectedJourneys = viewModel.getJourneys()
		val selectedSegmentRefs = selectedJourneys.flatMap { it.segments }.map { it.reference }
		val isPci = group.equals("priority_check_in", ignoreCase = true)
		// Priority check-in matches against the cart request's passenger list instead of the view
		// model's passengers.
		val paxList = if (isPci) viewModel.bookingRepository.cartRequest.passengers else viewModel.getPassengers()
		// A cart SSR counts only if one of its references names a listed passenger and either a
		// selected journey or one of that journey's segments.
		val hasPurchased = viewModel.getCartSsrs().any {
			it.group == group && it.references.any { ref ->
				val paxMatch = paxList.any { pid -> pid.passengerNumber == ref.passengerNumber }
				val journeyMatch =
					selectedJourneys.any { j -> j.reference == ref.journeyReference } || selectedSegmentRefs.contains(
						ref.segmentReference
					)
				paxMatch && journeyMatch
			}
		}
		val roundingFactor = viewModel.getRoundingFactor(viewModel.getCartCurrency())
		if (hasPurchased) {
			val selectedPax = if (isPci) viewModel.bookingRepository.cartRequest.passengers else viewModel.getPassengers()
			// When there are passengers and journeys, only references for those passengers on a
			// selected journey are summed; otherwise every reference in the group is summed.
			// Example: references of 50 and 30 for listed passengers and 20 for an unlisted one
			// give 80.
			val totalPrice = if (selectedPax.isNotEmpty() && selectedJourneys.isNotEmpty()) {
				viewModel.getCartSsrs().filter { it.group == group }.flatMap { it.references }.filter { r ->
					selectedPax.any { p -> p.passengerNumber == r.passengerNumber } &&
					(selectedJourneys.any { it.reference.contains(r.segmentReference ?: "--") } || selectedJourneys.any { it.reference == r.journeyReference })
				}.fold(BigDecimal.ZERO) { acc, addon -> acc.add(addon.price.total) }
			} else {
				viewModel.getCartSsrs().filter { it.group == group }.flatMap { it.references }.fold(BigDecimal.ZERO) { acc, addon -> acc.add(addon.price.total) }
			}
			// No "from" suffix here, because this is a total already in the cart rather than a
			// starting price.
			getHeader().findViewById<TextView>(R.id.addon_subgroup_price).text = getHeader().context.getString(R.string.price_format_help, viewModel.getCartCurrency(), totalPrice.formatPrice(roundingFactor))
			return
		} else if (subGroup.code == "seats") {
			// Reached only when the cart has no SEAT_DISCOUNT SSR for the selection. Seat prices
			// from the cart request are then summed across every segment.
			val addedSeats = viewModel.bookingRepository.cartRequest.seats
			if (addedSeats.isNotEmpty()) {
				val priceTotal = addedSeats.map { segment ->
					segment.seatDetails.fold(BigDecimal.ZERO) { acc, seat -> acc.add(seat.price.totalPrice) }
				}.fold(BigDecimal.valueOf(0)) { a, b -> a.add(b) }
				val totalPrice = priceTotal.formatPrice(roundingFactor)
				getHeader().findViewById<TextView>(R.id.price_from).visibility = View.VISIBLE
				getHeader().findViewById<TextView>(R.id.addon_subgroup_price).visibility = View.VISIBLE
				getHeader().findViewById<TextView>(R.id.addon_subgroup_price).text = getHeader().context.getString(R.string.price_format_help, viewModel.getCartCurrency(), totalPrice)
			} else {
				val journeys = viewModel.bookingRepository.cartRequest.journeys
				var price: BigDecimal? = null
				// If any journey already has a seat selection, the starting price shown is zero
				// instead of the cheapest cached seat.
				if (journeys.any { viewModel.hasSeatSelection(it) }) {
					price = BigDecimal.ZERO
				} else {
					// cheapest paid seat available to the selected passengers
					val segmentAddonMap = SeatCache.segmentMap
					// Example: cached prices of 0, 15 and 25 for a selected passenger give 15. If
					// no priced seat matches, price stays null and both price views are hidden
					// below.
					price = segmentAddonMap.values.flatMap { it.seatGroups }.flatMap { it.seatGroupDetails }
						.filter { it.seatPrice.totalPrice > BigDecimal.ZERO && viewModel.getPassengers().any { p -> p.passengerNumber == it.passengerNumber } }
						.minByOrNull { it.seatPrice.totalPrice }?.seatPrice?.totalPrice
				}
				if (price != null) {
					getHeader().findViewById<TextView>(R.id.price_from).visibility = View.VISIBLE
					getHeader().findViewById<TextView>(R.id.addon_subgroup_price).visibility = View.VISIBLE
					getHeader().findViewById<TextView>(R.id.addon_subgroup_price).text = getHeader().context.getString(R.string.price_format_help, viewModel.getCartCurrency(), price.formatPrice(roundingFactor)) + " " + getHeader().context.getString(R.string.addons_from_2)
				} else {
					getHeader().findViewById<TextView>(R.id.price_from).visibility = View.GONE
					getHeader().findViewById<TextView>(R.id.addon_subgroup_price).visibility = View.GONE
				}
			}
			return
		} else if (subGroup.code == "travel_insurance") {
			// Only the first offer and its first individual price are read.
			val selectedQuote = viewModel.insuranceQuote.value?.data?.offers?.firstOrNull()
			val totalPrice = selectedQuote?.pricing?.individualPricing?.firstOrNull()?.totalPrice
			// An unknown currency code makes Currency.getInstance throw, and HKD is then used for
			// the label.
			val currency = try { Currency.getInstance(viewModel.getCartCurrency()) } catch (e: Exception) { Currency.getInstance("HKD") }
			// A missing quote price prints as an unformatted 0.
			val priceText = "${currency.currencyCode} ${totalPrice?.let { it.formatPrice(roundingFactor) } ?: 0}"
			getHeader().findViewById<TextView>(R.id.addon_subgroup_price).text = priceText + " " + getHeader().context.getString(R.string.addons_from_2)
		}
		// The insurance branch does not return, so it also reaches this step, which overwrites its
		// text whenever availability has a price for the group.
		if ((group.equals("baggage", ignoreCase = true) || group.equals("sports", ignoreCase = true) || group.equals("PRIORITY_CHECK_IN", ignoreCase = true))) {
			// Only the first journey's segments are used, and for priority check-in any segment
			// that is not a flight is dropped.
			val segmentRefs = viewModel.getCartRequest().journeys.firstOrNull()?.segments?.filter { !(group.equals("PRIORITY_CHECK_IN", ignoreCase = true) && !it.isFlight) } ?: emptyList()
			// Each SSR is priced as the sum of its passenger 0 references on those segments, and
			// the cheapest SSR wins; for priority check-in only the XPCI code is kept. Example:
			// SSR A with 10 on each of two segments totals 20 and beats SSR B at 35.
			val price = viewModel.getSsrAvailability().getSSRsByGroup(group)
				.filter { it.group == group && (!it.group.equals("PRIORITY_CHECK_IN", ignoreCase = true) || (it.group.equals("PRIORITY_CHECK_IN", ignoreCase = true) && it.code == "XPCI")) }
				.map { ssr ->
					ssr.references.fold(BigDecimal.valueOf(0)) { acc, ref ->
						val prices = if (ref.passengerNumber == 0 && segmentRefs.any { it.reference == ref.segmentReference }) ref.price.total else BigDecimal.ZERO
						acc.add(prices)
					}
				}
				.minOfOrNull { it }
			// A null price, meaning no SSR matched, leaves the previous text unchanged.
			if (price != null) {
				getHeader().findViewById<TextView>(R.id.addon_subgroup_price).text = getHeader().context.getString(R.string.price_format_help, viewModel.getCartCurrency(), price.formatPrice(roundingFactor)) + " " + getHeader().context.getString(R.string.addons_from_2)
			}
		} else {
			// Other groups show the single lowest reference price across all their SSRs.
			val price = viewModel.getSsrAvailability()
				.getSSRsByGroup(group).filter { it.group == group }
				.flatMap { ssr -> ssr.references.map { it.price.total } }
				.minOfOrNull { it }
			if (price != null) {
				getHeader().findViewById<TextView>(R.id.addon_subgroup_price).text = getHeader().context.getString(R.string.price_format_help, viewModel.getCartCurrency(), price.formatPrice(roundingFactor)) + " " + getHeader().context.getString(R.string.addons_from_2)
			}
		}
	}
	
	/**
	 * The header takes its selected look when numSelections is above zero, or for travel insurance
	 * when the cart is eligible. The price text is set afterwards.
	 */
	fun updateState(numSelections: Int, singlePassengerOnly: Boolean) {
		if (subGroup.code == "travel_insurance") {
			if (viewModel.isCartEligible()) {
				getHeader().findViewById<TextView>(R.id.price_from).text = getHeader().context.getString(R.string.addons_total)
				getHeader().findViewById<TextView>(R.id.addon_subgroup_price).setTextColor(ContextCompat.getColor(getHeader().context, R.color.hk_purple))
				getHeader().findViewById<AppCompatCheckBox>(R.id.addon_subgroup_checkbox).visibility = View.VISIBLE
				getHeader().findViewById<AppCompatButton>(R.id.addon_subgroup_add_button).visibility = View.GONE
			} else {
				getHeader().findViewById<TextView>(R.id.price_from).text = getHeader().context.getString(R.string.addons_from)
				getHeader().findViewById<TextView>(R.id.addon_subgroup_price).setTextColor(ContextCompat.getColor(getHeader().context, R.color.black))
				getHeader().findViewById<AppCompatCheckBox>(R.id.addon_subgroup_checkbox).visibility = View.GONE
				getHeader().findViewById<AppCompatButton>(R.id.addon_subgroup_add_button).visibility = View.VISIBLE
			}
		} else if (numSelections > 0) {
			getHeader().findViewById<TextView>(R.id.price_from).text = getHeader().context.getString(R.string.addons_total)
			getHeader().findViewById<TextView>(R.id.addon_subgroup_price).setTextColor(ContextCompat.getColor(getHeader().context, R.color.hk_purple))
			getHeader().findViewById<AppCompatCheckBox>(R.id.addon_subgroup_checkbox).visibility = View.VISIBLE
			getHeader().findViewById<AppCompatButton>(R.id.addon_subgroup_add_button).visibility = View.GONE
		} else {
			getHeader().findViewById<TextView>(R.id.price_from).text = getHeader().context.getString(R.string.addons_from)
			getHeader().findViewById<TextView>(R.id.addon_subgroup_price).setTextColor(ContextCompat.getColor(getHeader().context, R.color.black))
			getHeader().findViewById<AppCompatCheckBox>(R.id.addon_subgroup_checkbox).visibility = View.GONE
			getHeader().findViewById<AppCompatButton>(R.id.addon_subgroup_add_button).visibility = View.VISIBLE
		}
		// The price becomes numSelections times the group's cheapest SSR reference price, in the
		// cart currency; updatePrice() is called only when the group has no SSR price.
		if (singlePassengerOnly) {
			val group = if (subGroup.code == "seats") "SEAT_DISCOUNT" else subGroup.code
			val unitPrice = viewModel.getSsrAvailability()
				.getSSRsByGroup(group).filter { it.group == group }
				.flatMap { ssr -> ssr.references.map { it.price.total } }
				.minOfOrNull { it }
			if (unitPrice != null) {
				val roundingFactor = viewModel.getRoundingFactor(viewModel.getCartCurrency())
				// Example: a cheapest reference price of 12.50 with three selections gives 37.50.
				// A numSelections of zero shows 0.
				val total = unitPrice.multiply(BigDecimal.valueOf(numSelections.toLong()))
				getHeader().findViewById<TextView>(R.id.addon_subgroup_price).text = getHeader().context.getString(R.string.price_format_help, viewModel.getCartCurrency(), total.formatPrice(roundingFactor))
			} else {
				updatePrice()
			}
		} else {
			updatePrice()
		}
	}
	
}
