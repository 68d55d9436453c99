package com.drarelio.android.models.deepair

import com.google.gson.annotations.SerializedName

/**
 * The "Requests" key appears both here and on each Passenger, holding different types. Default
 * values such as currencyCode = "" apply only when the class is built from Kotlin code. Gson can
 * create it without running the constructor, leaving absent fields null, zero or false.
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
     * As a body property it is left out of equals, hashCode, copy and toString, yet Gson still
     * writes it, so every instance sends "SessionGroundTruth" under MessageType.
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
     * Here Product resolves to the booking-level DeepairGroundTruth.Product at every depth, since
     * Request declares no Product of its own. Seat maps appear only in this tree, not under
     * Passenger.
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
     * May be null at booking level. Status holds a Boolean here, while Seat.Status is a String.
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
         * Shared by passenger journeys and segments. It has no index or quantity, only what was
         * picked for that passenger.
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
             * Inside Passenger, Product resolves to Passenger.Product, so passenger journeys and
             * segments carry the chosen price and sub-product rather than the offered
             * DisplayIndex/Price rows. The JSON keys match Request.Journey, but the element types
             * differ.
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
