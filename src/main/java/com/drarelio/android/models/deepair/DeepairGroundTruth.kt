/*
 * Models a booking session's ground truth as a Gson-serialized tree, and builds the seat-map
 * branch of that tree from a seat availability response. Booking-level products, payment,
 * passengers and requests sit at the top. Each request nests journeys, then segments, then seat
 * maps, rows and seats. getDeepairSeatMap walks the response's seats and calls the SeatInfo
 * helpers below to turn each seat's numeric group, assignability and first property into the
 * strings stored on Seat. The remaining extensions map LocPaxSeat groups the same way and group
 * passenger fees by detail.
 */
package com.drarelio.android.models.deepair

import com.drarelio.android.booking.models.LocPaxSeat
import com.google.gson.annotations.SerializedName
import com.pritarel.navitaire.booking.PassengerFee
import com.pritarel.navitaire.booking.PaxSeat
import com.pritarel.navitaire.booking.SeatAvailabilityResponse
import com.pritarel.navitaire.booking.SeatInfo

/**
 * Each SerializedName gives the JSON key, so renaming a Kotlin property does not change the wire
 * format. bookingId, currencyCode and messageType override members of DeepairModel.
 */
data class DeepairGroundTruth(
    @SerializedName("BookingId")
    override val bookingId: String,
    @SerializedName("TripProducts")
    val products: List<Product>,
    @SerializedName("Payment")
    val payment: Payment?,
    @SerializedName("Passengers")
    val passengers: List<Passenger>,
    @SerializedName("Requests")
    val requests: List<Request>,
    @SerializedName("CurrencyCode")
    override var currencyCode: String? = ""
) : DeepairModel {

    /**
     * Declared in the class body rather than the constructor, so every instance built through the
     * constructor carries this same fixed message type.
     */
    @SerializedName("MessageType")
    override val messageType: String = "SessionGroundTruth"

    /*
     *
     * Booking-level
     *
     * */

    data class Product(
        @SerializedName("DisplayIndex")
        val index: Int,
        @SerializedName("ProductCode")
        val productCode: String,
        @SerializedName("Price")
        val price: Double,
        @SerializedName("PriceSource")
        val priceSource: String,
        @SerializedName("SelectionIntension")
        val selectionIntension: Boolean = false,
        @SerializedName("Selected")
        val selected: Boolean = false,
        @SerializedName("SelectedQuantity")
        val selectedQuantity: Int = 0
    )

    /**
     * Booking-level requests reuse the outer Product type at both the journey and the segment
     * level. Only this branch of the tree carries seat maps, at segment level.
     */
    data class Request(
        @SerializedName("RequestJourneyIndex")
        val index: Int,
        @SerializedName("Journeys")
        val journeys: List<Journey>
    ) {

        /*
         *
         * Trip Journey-level
         *
         * */

        data class Journey(
            @SerializedName("OfferJourneyIndex")
            val index: Int,
            @SerializedName("JourneyProducts")
            val products: List<Product>,
            @SerializedName("Segments")
            val segments: List<Segment>
        ) {

            /*
             *
             * Trip Journey Segment-level
             *
             * */

            data class Segment(
                @SerializedName("SegmentIndex")
                val index: Int,
                @SerializedName("SegmentProducts")
                val products: List<Product>,
                @SerializedName("SeatMap")
                val seatMaps: List<SeatMap>
            ) {

                /*
                 *
                 * Seat Map-level
                 *
                 * */

                data class SeatMap(
                    @SerializedName("Cabin")
                    val cabin: String,
                    @SerializedName("SeatByRow")
                    val rows: List<Row>
                ) {

                    /*
                     *
                     * Seat Map Row-level
                     *
                     * */

                    data class Row(
                        @SerializedName("RowNumber")
                        val rowNumber: Int,
                        @SerializedName("isExitRow")
                        val isExitRow: Boolean,
                        @SerializedName("Seats")
                        val seats: List<Seat>
                    ) {

                        /*
                         *
                         * Seat Map Row Seat-level
                         *
                         * */

                        data class Seat(
                            @SerializedName("Column")
                            val seatColumn: String,
                            @SerializedName("Code")
                            val seatCode: String,
                            @SerializedName("ProductCode")
                            val productCode: String,
                            @SerializedName("Status")
                            val status: String,
                            @SerializedName("Blocked")
                            val blocked: Boolean,
                            @SerializedName("Position")
                            val seatPosition: String,
                            @SerializedName("Chargeable")
                            val isChargeable: Boolean,
                            @SerializedName("Selected")
                            val selected: Boolean = false
                        )
                    }
                }
            }
        }
    }

    /**
     * Payment is nullable on the enclosing class, so a ground truth can be sent before any payment
     * exists.
     */
    data class Payment(
        @SerializedName("TimeStamp")
        val timeStamp: String,
        @SerializedName("TotalAmount")
        val totalAmount: Double,
        @SerializedName("Status")
        val paymentStatus: Boolean,
        @SerializedName("PNR")
        val successfulPaymentPNR: String
    )

    /*
     *
     * Passenger-level
     *
     * */

    data class Passenger(
        @SerializedName("Index")
        val index: Int,
        @SerializedName("PassengerTypeCode")
        val passengerTypeCode: String,
        @SerializedName("FrequentFlierStatus")
        val frequentFlierStatus: String,
        @SerializedName("SpecialDiscountEligible")
        val specialDiscountEligible: Boolean,
        @SerializedName("Requests")
        val requests: List<Request>
    ) {

        /**
         * Inside Passenger this Product shadows the booking-level Product, so the Journey and
         * Segment types nested under Passenger.Request hold these per-passenger selections
         * instead.
         */
        data class Product(
            @SerializedName("ProductCode")
            val productCode: String,
            @SerializedName("SelectedPrice")
            val selectedPrice: Double,
            @SerializedName("SelectedSubProduct")
            val selectedSubProduct: String
        )

        /*
         *
         * Trip Journey-level
         *
         * */

        data class Request(
            @SerializedName("RequestJourneyIndex")
            val index: Int,
            @SerializedName("Journeys")
            val journeys: List<Journey>
        ) {

            /**
             * Unlike the booking-level Journey, its segments hold only products and no seat map.
             */
            data class Journey(
                @SerializedName("OfferJourneyIndex")
                val index: Int,
                @SerializedName("JourneyProducts")
                val products: List<Product>,
                @SerializedName("Segments")
                val segments: List<Segment>
            ) {

                /*
                 *
                 * Trip Journey Segment-level
                 *
                 * */

                data class Segment(
                    @SerializedName("SegmentIndex")
                    val index: Int,
                    @SerializedName("SegmentProducts")
                    val products: List<Product>
                )
            }
        }
    }
}

/**
 * Builds one cabin's seat map from all equipment entries. A seat is marked selected when its
 * designator equals the unit designator of the given passenger seat.
 */
fun SeatAvailabilityResponse.getDeepairSeatMap(selectedPaxSeat: PaxSeat)
    : DeepairGroundTruth.Request.Journey.Segment.SeatMap {
    // Rows from every equipment entry are appended to this single list. Row numbering restarts at
    // 1 for each entry.
    val rows = ArrayList<DeepairGroundTruth.Request.Journey.Segment.SeatMap.Row>()
    // Only the first compartment of each equipment entry is read. An entry with no compartments,
    // or with null seats, contributes nothing.
    equipmentInfos.forEach { equipmentInfo ->
        equipmentInfo.compartments.firstOrNull()?.seats?.let { seating ->
            // Row numbers only count rows that end up with at least one seat
            var rowNumber = 1
            // groupBy keeps keys in the order they are first seen, so rows follow the order of the
            // seat list rather than sorted y. For example, y values 3, 1, 3 give the row for y 3
            // first.
            seating.groupBy { it.y }.forEach { entry ->
                if (entry.key > 0) {
                    entry.value.filter {
                        // Seats with a seatSet of zero or less are dropped. If a group loses every
                        // seat, no Row is added and the number is not consumed. For example, if y
                        // 1 has only seatSet 0 seats, then y 2 becomes row 1.
                        it.seatSet > 0
                    }.map { seat ->
                        DeepairGroundTruth.Request.Journey.Segment.SeatMap.Row.Seat(
                            seatColumn = seatColumnMapping(seat.seatDesignator), // A, B, C
                            seatCode = seat.seatDesignator,
                            productCode = seat.deepairSeatGroup(), // Standard, Sweet spot
                            status = seat.deepairSeatStatus(), // Available, Taken
                            seatPosition = seat.deepairSeatPosition(), // Aisle, Window, Middle
                            blocked = false,
                            isChargeable = false,
                            selected = seat.seatDesignator == selectedPaxSeat.unitDesignator
                        )
                    }.toMutableList().let { rowSeats ->
                        if (rowSeats.isNotEmpty()) {
                            // The exit-row flag comes from the first seat of the unfiltered group,
                            // which may be a seat that the seatSet filter removed.
                            entry.value.firstOrNull()?.let { firstSeat ->
                                rows.add(
                                    DeepairGroundTruth.Request.Journey.Segment.SeatMap.Row(
                                        rowNumber = rowNumber,
                                        isExitRow = firstSeat.isExitRow(),
                                        seats = rowSeats
                                    )
                                )
                                // The counter advances only after a Row is actually added, which
                                // keeps the numbering dense.
                                rowNumber++
                            }
                        }
                    }
                }
            }
        }
    }
    // The cabin is always reported as MAIN. If the response has no usable seats, the map has an
    // empty row list.
    return DeepairGroundTruth.Request.Journey.Segment.SeatMap(
        cabin = "MAIN",
        rows = rows
    )
}

// Only the first equipment property is inspected
fun SeatInfo.isExitRow()
    = propertyList.firstOrNull()?.let { it.typeCode == "EXITROW" && it.value == "True" } ?: false

/**
 * Only group 3 yields the sweet zone. Group 2 and every other value fall back to standard.
 */
fun SeatInfo.deepairSeatGroup()
    = when(seatGroup) {
        2 -> "ZONE_STANDARD"
        3 -> "ZONE_SWEET"
        else -> "ZONE_STANDARD"
    }

/**
 * Maps the seat's assignable flag directly to the status string, with no other input.
 */
fun SeatInfo.deepairSeatStatus()
        = if (assignable) "AVAILABLE" else "TAKEN"

// Only the first equipment property is inspected
fun SeatInfo.deepairSeatPosition()
        = propertyList.firstOrNull()?.let {
    // The comparisons are case-sensitive, so a value of "true" rather than "True" gives Middle.
    // Aisle is tested before Window. If the first property is neither, the seat is Middle even
    // when a later property names a position.
    if (it.typeCode == "AISLE" && it.value == "True") "Aisle"
    else if (it.typeCode == "WINDOW" && it.value == "True") "Window"
    else "Middle"
} ?: "Middle"

/**
 * Uses only the last character of the designator, upper-cased, so "12c" gives "C". An empty
 * designator makes last() throw NoSuchElementException.
 */
fun SeatAvailabilityResponse.seatColumnMapping(seatUnitDesignator: String) =
        seatUnitDesignator.last().uppercaseChar().toString()

/**
 * Uses the same group-to-zone mapping as the SeatInfo version, so a change to one should be
 * mirrored in the other.
 */
fun LocPaxSeat.deepairSeatGroup()
        = when(seatGroup) {
    2 -> "ZONE_STANDARD"
    3 -> "ZONE_SWEET"
    else -> "ZONE_STANDARD"
}

/**
 * Groups fees into a map keyed by feeDetail. Keys keep first-seen order, and each list keeps the
 * fees' original order.
 */
fun List<PassengerFee>.mapFeesByFeeDetail() = groupBy { it.feeDetail }
