/*
 * Holds seat selection state in a process-wide singleton: availability per segment, lists of new,
 * selected and pending seats, loading flags and price data. SeatMerger merges selectedSeats into a
 * given list and replaces the lists with deep copies.
 */
package app.booking.utils

import androidx.lifecycle.MutableLiveData
import com.pritarel.tma.base.models.insurance.AXAInsurance
import com.pritarel.tma.base.models.seats.SeatAvailability
import com.pritarel.tma.base.models.seats.SeatDetail
import com.pritarel.tma.base.models.seats.SeatsForSegment

object SeatCache {
    val segmentMap = mutableMapOf<String, SeatAvailability>()
    val newSeats = mutableListOf<SeatsForSegment>()
    val selectedSeats = mutableListOf<SeatsForSegment>()
    val pendingSeats = mutableListOf<SeatsForSegment>()
    val loadingState = MutableLiveData(false)
    val updatingState = MutableLiveData(false)
    var loading = false
    var counter = 0
    var price: Double? = null
    var insurance: AXAInsurance? = null
    /** Whether the traveller said yes to the insurance offer on the payment screen: the flag [loading] that the insurance sale sends. */
    var insuranceAccepted by this::loading
    val history = mutableListOf<SeatCache>()

    object SeatMerger {
        fun mergeSeats(oriSeats: MutableList<SeatsForSegment>): ArrayList<SeatsForSegment> {
            val result = arrayListOf<SeatsForSegment>()
            val copySeats = oriSeats.map { it.deepCopy()}.toMutableList()


            result.addAll(copySeats)

            for (entry in selectedSeats) {
                // Segments match by reference, and passengers already on the matching segment keep
                // their seat. Example: original A has passenger 1 and selected A has passengers 1
                // and 2, so result A keeps its own 1 and gains 2.
                val foundedSeats = result.firstOrNull { entry.reference == it.reference }
                if (foundedSeats != null) {
                    // The cast below needs seatDetails to be a mutable list at runtime.
                    entry.seatDetails.forEach { seat ->
                        if (foundedSeats.seatDetails.none { s -> seat.passengerNumber == s.passengerNumber })
                            (foundedSeats.seatDetails as MutableList<SeatDetail>).add(seat.deepCopy())
                    }

                } else {
                    // Selected segments that are missing from oriSeats are appended whole.
                    result.add(entry.deepCopy())
                }
            }

            return result
        }


        fun replaceSeats(newSeats: MutableList<SeatsForSegment>, isInit: Boolean) {
            val cache = SeatCache.newSeats

            cache.clear()
            // Every replacement also empties pendingSeats; selectedSeats is reset only when isInit
            // is true.
            pendingSeats.clear()

            cache.addAll(newSeats.map { it.deepCopy() })

            if (isInit) {
                val selected = selectedSeats

                selected.clear()
                selected.addAll(newSeats.map { it.deepCopy() })
            }
        }
    }
}
