/*
 * Handles clicks for three cases chosen by kind: 0 advances or commits the seat picker, 1 forwards
 * a booking card click to its holder's listener, and any other value passes a Currency to a
 * selection callback. payload and target are cast according to kind, so a mismatched pair fails
 * with ClassCastException. On commit, the per-segment seat requests are validated, merged into the
 * cart request's seats, and split between SeatCache.newSeats and SeatCache.pendingSeats. The cart
 * is then posted on the observable cart and reported as tracking events before the dialog is
 * dismissed. The cart's seat lists are changed in place through MutableList casts.
 */
package eldeza

import android.view.View
import androidx.lifecycle.viewModelScope
import app.booking.cards.BookingCardHolder
import app.booking.ui.EmptySeatsFilter
import app.booking.ui.sendSitecoreEvents
import app.booking.utils.LocaleCodes
import app.booking.utils.SeatCache
import app.tracking.TrackingSession
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.currencies.Currency
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.seats.SeatDetail
import com.pritarel.tma.base.models.seats.SeatsForSegment
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.widgets.BaseAlertDialog
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AlertDialogHelper

class SeatPickerClickListener(val kind: Int, val payload: Any, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val segments = payload as List<*>
                val fragment = this.target as SeatPickerFragmentDialog
                // segmentIndex is zero-based: with 3 segments, index 1 gives 3 > 2, so the picker
                // moves to the next segment, while index 2 falls through to the commit below.
                if (segments.size > fragment.segmentIndex + 1) {
                    fragment.changeSegment(true)
                } else {
                    var viewModel = fragment.addonsViewModel
                    // A snapshot of the requests the picker collected, one entry per segment, each
                    // holding a segmentDTO reference and its seatRequests.
                    val seatsForSegments = fragment.segmentRequests.values.toList()

                    // Every flight segment that needs a seat selection must have a seat for each non-infant passenger
                    val segment: List<Segment> =
                        fragment.journeys.map { it -> it.segments }
                            .flatten()
                            .filter { it.isFlight }
                    val segmentsWithPaxNum =
                        segment.map { segmentItem -> segmentItem.reference }
                    // Holds the passenger numbers of every cart passenger whose paxType differs
                    // from the INF name.
                    val passengersNum =
                        viewModel.bookingRepository.cartRequest.passengers.filter { it.paxType != TmaPaxType.INF.name }
                            .map { it.passengerNumber }
                    val allSegmentsHaveAllPaxSelected =
                        segmentsWithPaxNum.all { segmentReferenceNum ->
                            val journey =
                                viewModel.bookingRepository.cartRequest.journeys.firstOrNull { journey ->
                                    journey.segments.any { segment -> segment.reference == segmentReferenceNum }
                                }
                            // A segment whose journey has no seat selection, per hasSeatSelection,
                            // passes unchecked; journey is null when no cart journey holds the
                            // reference.
                            if (!viewModel.hasSeatSelection(journey)) return@all true
                            // A passenger counts as seated when any request for this segment
                            // reference carries their number; with passengers 1 and 2 but only a
                            // request for 1, the segment fails.
                            val seats = passengersNum.all { passengerNum ->
                                seatsForSegments.any { seatForSegment ->
                                    seatForSegment.segmentDTO.reference == segmentReferenceNum
                                            && seatForSegment.seatRequests.any { seatRequest -> seatRequest.passengerNumber == passengerNum }
                                }
                            }
                            return@all seats
                        }

                    // If any segment has a gap, an OK dialog shows the reminder strings and
                    // returns before the cart or SeatCache is touched.
                    if (!allSegmentsHaveAllPaxSelected) {
                        BaseAlertDialog.showOkDialog(
                            fragment.requireContext(),
                            fragment.pickerViewModel.getString("fare_reminder_title_FARE_15"),
                            fragment.pickerViewModel.getString("fare_selectreminder_FARE_15"),
                            R.style.TmaDialog
                        )
                        return
                    }
                    // Both caches are rebuilt from scratch on each commit, so they are cleared
                    // before any merging.
                    SeatCache.newSeats.clear()
                    SeatCache.pendingSeats.clear()
                    // Each picked request is flagged isLocal before it is added to the cart seats.
                    seatsForSegments.forEach { seatsForSegment ->
                        seatsForSegment.seatRequests.forEach { seatRequest ->
                            seatRequest.isLocal = true
                        }
                        var segment =
                            viewModel.bookingRepository.cartRequest.seats.firstOrNull { it.reference == seatsForSegment.segmentDTO.reference };

                        // When the cart already has this segment, each request replaces the detail
                        // with the same passenger number or is appended, so this step leaves a
                        // passenger at most one detail per segment.
                        if (segment != null) {
                            seatsForSegment.seatRequests.forEach { seatToAdd ->
                                val seatMatch =
                                    segment.seatDetails.firstOrNull { it.passengerNumber == seatToAdd.passengerNumber }
                                if (seatMatch != null) {
                                    (segment.seatDetails as MutableList).remove(seatMatch)
                                }
                                (segment!!.seatDetails as MutableList).add(seatToAdd)
                            }
                            SeatsForSegment(
                                seatsForSegment.segmentDTO.reference,
                                arrayListOf()
                            ).apply {
                                (this.seatDetails as MutableList).addAll(segment.seatDetails)
                            }
                        } else {
                            // A segment with no cart entry yet gets a new SeatsForSegment holding
                            // the requests, which is appended to the cart seats.
                            val newSeats = SeatsForSegment(
                                seatsForSegment.segmentDTO.reference,
                                arrayListOf()
                            ).apply {
                                (this.seatDetails as MutableList).addAll(seatsForSegment.seatRequests)
                            }

                            (viewModel.bookingRepository.cartRequest.seats as MutableList).add(
                                newSeats
                            )
                        }
                    }
                    // Removing from the cart seat list while forEach walks it could throw
                    // ConcurrentModificationException, so untouched segments are collected here
                    // and removed after the loop.
                    var seatsToRemove: ArrayList<SeatsForSegment> = arrayListOf()

                    viewModel.bookingRepository.cartRequest.seats.forEach { viewModelSeatsForSegment ->
                        val seatsForSegmentList =
                            seatsForSegments.firstOrNull { it.segmentDTO.reference == viewModelSeatsForSegment.reference }
                        // A cart segment the picker holds no requests for moves whole to
                        // pendingSeats and is dropped from the cart.
                        if (seatsForSegmentList == null) {
                            SeatCache.pendingSeats.add(viewModelSeatsForSegment)
                            seatsToRemove.add(viewModelSeatsForSegment)
                            return@forEach
                        }
                        // Details for passengers without a new request move from the cart entry
                        // into a fresh pending entry; if the cart holds passengers 1 and 2 but the
                        // requests cover only 1, passenger 2's detail goes to pending and the cart
                        // keeps 1's.
                        val newSeatDetails =
                            SeatsForSegment(seatsForSegmentList.segmentDTO.reference, arrayListOf())
                        val existingSeats: ArrayList<SeatDetail> = arrayListOf()
                        viewModelSeatsForSegment.seatDetails.forEach { existingSeat ->
                            if (seatsForSegmentList.seatRequests.any { it.passengerNumber == existingSeat.passengerNumber }) return@forEach
                            (newSeatDetails.seatDetails as MutableList).add(existingSeat)
                            existingSeats.add(existingSeat)
                        }
                        (viewModelSeatsForSegment.seatDetails as MutableList).removeAll(existingSeats)
                        // A segment whose every detail was replaced adds nothing to pendingSeats.
                        if (newSeatDetails.seatDetails.isNotEmpty())  SeatCache.pendingSeats.add(newSeatDetails)

                    }
                    (viewModel.bookingRepository.cartRequest.seats as MutableList).removeAll(seatsToRemove)
                    (viewModel.bookingRepository.cartRequest.seats as MutableList).removeAll(EmptySeatsFilter)
                    val bookingRepository = viewModel.bookingRepository
                    // Outside the booking flow, pending seats are discarded and the original
                    // cart's seats, merged by SeatMerger, are restored: existing cart segments
                    // gain details only for passengers they lack, so new selections win, and
                    // segments missing from the cart are appended whole.
                    if (fragment.flow != TMAFlowType.BOOKING) {
                        SeatCache.pendingSeats.clear()

                        val mergedSeats =
                            SeatCache.SeatMerger.mergeSeats((bookingRepository.originalCart?.seats ?: arrayListOf()) as MutableList)
                        mergedSeats.forEach { mergedSeatsForSegment ->
                            val oldSeatsForSegment =
                                viewModel.bookingRepository.cartRequest.seats.firstOrNull { it.reference == mergedSeatsForSegment.reference }
                            if (oldSeatsForSegment != null) {
                                mergedSeatsForSegment.seatDetails.forEach { mergedSeatDetail ->
                                    if (!oldSeatsForSegment.seatDetails.any { it.passengerNumber == mergedSeatDetail.passengerNumber }) {
                                        (oldSeatsForSegment.seatDetails as MutableList).add(mergedSeatDetail)
                                    }
                                }
                            } else {
                                (viewModel.bookingRepository.cartRequest.seats as MutableList).add(mergedSeatsForSegment)
                            }
                        }
                    }
                    // newSeats receives the final cart seat lists, taken after the non-booking
                    // merge and before the cart is posted to observers.
                    SeatCache.newSeats.addAll(viewModel.bookingRepository.cartRequest.seats)
                    bookingRepository.observableCart.postValue(viewModel.bookingRepository.cartRequest)

                    // Tracking covers only the requests picked in this dialog, not merged or
                    // pending seats.
                    var updatedSeats: java.util.ArrayList<SeatDetail> = arrayListOf<SeatDetail>()
                    seatsForSegments.toList().forEach { seatsForSegment ->
                        updatedSeats.addAll(seatsForSegment.seatRequests)
                    }
                    val eventsViewModel = fragment.addonsViewModel
                    // The page label follows flow: BOOKING, CHECKIN, or the mmb label for any
                    // other flow; a null currency becomes an empty string.
                    val currentEvents =
                        TrackingSession(
                            LocaleCodes.getUpperLanguageCode(fragment.requireContext()),
                            fragment.currency ?: "",
                            when (fragment.flow) {
                                TMAFlowType.BOOKING -> "add-ons page"
                                TMAFlowType.CHECKIN -> "checkin add-ons page"
                                else -> "mmb add-ons page"
                            }
                        )

                    // Supplies each product's price from its seat detail.
                    val priceFunction = SeatPriceFunction(fragment)

                    // cachedViews is replaced, not appended to, with this commit's picked details.
                    TrackingSession.cachedViews.clear()
                    TrackingSession.cachedViews.addAll(
                        updatedSeats
                    )

                    // Each detail becomes one ADD event: seatGroup 2 or 22 gives UPF, 3 or 33
                    // gives SWT, and any other value gives STD. item_id uses the list index, so
                    // the third detail is SEAT_2.
                    updatedSeats.forEachIndexed { idx, detail ->
                        var productName = "STD"
                        when (detail.seatGroup) {
                            2 -> productName = "UPF"
                            22 -> productName = "UPF"
                            3 -> productName = "SWT"
                            33 -> productName = "SWT"
                        }
                        val product = JSONObject()
                        product.put("type", "SEAT")
                        product.put("item_id", "SEAT_${idx}")
                        product.put("name", productName)
                        product.put("currency", currentEvents.currency)
                        product.put("price", priceFunction(detail))
                        product.put("productId", productName)
                        product.put("quantity", 1)
                        // Links the product to its passenger; passenger 1 gives ["PAX_1"].
                        product.put(
                            "linked_consumer_reference_ids",
                            JSONArray(listOf("PAX_${detail.passengerNumber}"))
                        )
                        val event = currentEvents.newEvent("ADD")
                        event.put("product", product)
                        currentEvents.events.add(event)
                    }

                    // Sending runs on the IO dispatcher in the view model's scope, so it is not
                    // bound to the dialog, which is dismissed straight after.
                    eventsViewModel.viewModelScope.launch(Dispatchers.IO) {
                        eventsViewModel.sendSitecoreEvents(currentEvents.events)
                    }
                    fragment.dismiss()
                }
            }
            // The holder's listener, if set, receives the target card; a null listener makes the
            // click do nothing.
            1 -> {
                val it = payload as BookingCardHolder
                val holder = this.target as BookingCard
                it.listener?.onBookingCardClick(holder)
            }
            else -> {
                // The payload callback is invoked with the target currency.
                val selectCurrency = payload as (Currency) -> Unit
                val it = this.target as Currency
                selectCurrency.invoke(it)
            }
        }
    }
}
