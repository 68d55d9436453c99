/*
 * Shows the add-on upsell section of a booking card. bind decides whether the container shows,
 * finds which booking journey the card matches, and builds the upsell list with getAddonUpsells.
 * It hands that list to a new UpsellAdapter on the RecyclerView, under a title naming the card's
 * route. Prices come from the repository's stored ssrAvailability when it holds SSRs; otherwise
 * the adapter refreshes its items. The from string sets the title size and whether the adapter
 * starts collapsed, and findView caches view lookups across binds.
 */
package app.booking.listeners

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.booking.utils.LocaleCodes
import app.booking.utils.getAddonUpsells
import app.booking.utils.getUpsellMode
import app.booking.utils.isHkgFerryJourney
import app.home.UpsellAdapter
import app.booking.cards.BookingCardAdapter.BookingActionListener
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardSegment

class UpsellViewHolder(
    val containerView: View,
    val bookingDetailViewModel: BookingDetailViewModel,
    var mBooking: Booking,
    var mBookingCard: BookingCard,
    val from: String,
    val listener: BookingActionListener?
) {

    /**
     * Replaced only when a bind produces a non-empty upsell list, so otherwise it keeps the
     * adapter from an earlier bind, and the collapse setting at the end of bind acts on that one.
     */
    var upsellAdapter: UpsellAdapter? = null

    fun bind(
        booking: Booking?,
        bookingCard: BookingCard?
    ) {
        // A null for either argument leaves the views and the stored mBooking and mBookingCard as
        // they were.
        if (bookingCard == null || booking == null) return
        this.mBooking = booking
        this.mBookingCard = bookingCard

        // PAYMENT mode hides the whole container and stops here; every other mode shows it.
        if (bookingCard.getUpsellMode(false) != LocaleCodes.SsrFilterType.PAYMENT) {
            containerView.visibility = View.VISIBLE
        } else {
            containerView.visibility = View.GONE
            return
        }

        // The list is hidden only when both states are exactly false. A null allowance makes its
        // side null == false, which is false, so for example a null mmbAllowance with a false meal
        // state still builds the upsells.
        if (bookingCard.mmbAllowance?.state == false && bookingCard.mmbMealAllowance?.state == false) {
            (findView(R.id.upsellTitle) as TextView).visibility = View.GONE
            (findView(R.id.upsellRecyclerView) as RecyclerView).visibility = View.GONE
        } else {
            // Stays 0 when no journey matches the first segment's route. The loop keeps
            // overwriting, so with several matches the last wins: journeys A-B, B-A, A-B against a
            // card segment A-B give 2.
            var journeyIndex = 0
            // Needs at least one segment, since first() throws on an empty list.
            val origin = bookingCard.journey.segments.first().origin
            val destination = bookingCard.journey.segments.first().destination
            booking.journeys.forEachIndexed { index, journey ->
                if (journey.origin == origin && journey.destination == destination) {
                    journeyIndex = index
                }
            }

            // Matched by reference rather than by route, and false when no journey carries the
            // card's reference.
            val isHkgFerryJourney = booking.journeys.firstOrNull {
                it.reference == bookingCard.journey.reference
            }?.let { bookingDetailViewModel.stationRepository.isHkgFerryJourney(it) } ?: false

            // A null or empty result hides both the title and the list.
            bookingCard.getAddonUpsells(containerView.context,
                booking,
                bookingCard,
                bookingDetailViewModel,
                journeyIndex,
                isHkgFerryJourney
            ).also { list ->
                if (!list.isNullOrEmpty()) {
                    (findView(R.id.upsellTitle) as TextView).visibility = View.VISIBLE
                    (findView(R.id.upsellRecyclerView) as RecyclerView).visibility = View.VISIBLE

                    // The title uses the first segment's origin but the last segment's destination,
                    // so a multi-segment card shows its full span.
                    val origin = this.mBookingCard.journey.segments.first().origin
                    val destination = this.mBookingCard.journey.segments.last().destination

                    (findView(R.id.upsellTitle) as TextView).text = StringBuilder().apply {
                        append(containerView.context?.getString(R.string.home_addon_upsell_title))
                        append(" (")
                        append(origin)
                        append(" - ")
                        append(destination)
                        append(')')
                    }.toString()

                    // The list given to the constructor and the items filled below come from two
                    // separate getAddonUpsells calls with the same inputs.
                    upsellAdapter = UpsellAdapter(
                        containerView.context,
                        list,
                        bookingCard,
                        booking,
                        listener
                    ).apply {
                        this.booking = booking
                        this.bookingCard = bookingCard

                        // Clearing first leaves items holding only this call's result.
                        items.clear()

                        // The index is worked out again here, with the origin taken from the first
                        // segment.
                        val origin = bookingCard.journey.segments.first().origin
                        val destination = bookingCard.journey.segments.first().destination
                        var journeyIndex = 0
                        booking.journeys.forEachIndexed { index, journey ->
                            if (journey.origin == origin && journey.destination == destination) {
                                journeyIndex = index
                            }
                        }
                        // Inside apply, this.bookingCard is the adapter property set just above to
                        // the same bookingCard argument.
                        val isHkgFerryJourney = booking.journeys.firstOrNull {
                            it.reference == this.bookingCard.journey.reference
                        }?.let { bookingDetailViewModel.stationRepository.isHkgFerryJourney(it) } ?: false

                        bookingCard.getAddonUpsells(context,
                            booking,
                            bookingCard,
                            bookingDetailViewModel,
                            journeyIndex,
                            isHkgFerryJourney
                        ).let {
                            items.addAll(it)
                        }

                        when {
                            // ssrAvailability is the value the SSR availability loaders in this
                            // package store; an empty ssrs list means refreshItems runs instead of
                            // updatePrices.
                            bookingDetailViewModel.bookingRepository.ssrAvailability.ssrs.isNotEmpty() -> {
                                updatePrices(bookingDetailViewModel.bookingRepository.ssrAvailability)
                            }
                            else -> refreshItems()
                        }
                    }
                    (findView(R.id.upsellRecyclerView) as RecyclerView).adapter = upsellAdapter
                } else {
                    (findView(R.id.upsellTitle) as TextView).visibility = View.GONE
                    (findView(R.id.upsellRecyclerView) as RecyclerView).visibility = View.GONE
                }
            }

            when {
                // Blank means empty or whitespace only, giving a 16sp title and a collapsed
                // adapter; any other value gives 20sp and expanded. This runs even when the title
                // is hidden.
                from.isBlank() -> {
                    (findView(R.id.upsellTitle) as TextView).textSize = 16f
                    upsellAdapter?.collapsed = true
                }
                else -> {
                    (findView(R.id.upsellTitle) as TextView).textSize = 20f
                    upsellAdapter?.collapsed = false
                }
            }
        }
    }

    /**
     * Keyed by view id and kept for the holder's lifetime across binds.
     */
    val viewCache = mutableMapOf<Int, View?>()
    /**
     * Stores only non-null results, so a missing id is searched again on every call. Callers cast
     * with as, which throws if the id is not found.
     */
    fun findView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView != null) {
            return cachedView
        } else {
            cachedView = containerView.findViewById(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
            return cachedView
        }
    }

}
