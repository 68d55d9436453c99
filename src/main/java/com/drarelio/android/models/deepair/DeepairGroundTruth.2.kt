package com.drarelio.android.models.deepair

import com.drarelio.android.booking.models.LocPaxSeat
import com.pritarel.navitaire.booking.PassengerFee
import com.pritarel.navitaire.booking.PaxSeat
import com.pritarel.navitaire.booking.SeatAvailabilityResponse
import com.pritarel.navitaire.booking.SeatInfo

/**
 * Rows from every equipment's first compartment are merged into one list under the single deck
 * "MAIN".
 */
fun SeatAvailabilityResponse.getDeepairSeatMap(selectedPaxSeat: PaxSeat)
    : DeepairGroundTruth.Request.Journey.Segment.SeatMap {
    val rows = ArrayList<DeepairGroundTruth.Request.Journey.Segment.SeatMap.Row>()
    // rowNumber restarts at 1 for each equipment, so rows from two equipments can share numbers.
    equipmentInfos.forEach { equipmentInfo ->
        equipmentInfo.compartments.firstOrNull()?.seats?.let { seating ->
            // Row numbers only count rows that end up with at least one seat
            var rowNumber = 1
            // groupBy keeps first-appearance order, so rows follow the seat list rather than
            // sorted y values; y of 0 or less is skipped.
            seating.groupBy { it.y }.forEach { entry ->
                if (entry.key > 0) {
                    entry.value.filter {
                        // Seats with seatSet 0 or below are dropped, and a row left empty is
                        // skipped without using a number.
                        it.seatSet > 0
                    }.map { seat ->
                        DeepairGroundTruth.Request.Journey.Segment.SeatMap.Row.Seat(
                            column = seatColumnMapping(seat.seatDesignator), // A, B, C
                            designator = seat.seatDesignator,
                            group = seat.deepairSeatGroup(), // Standard, Sweet spot
                            status = seat.deepairSeatStatus(), // Available, Taken
                            isPreferred = false,
                            position = seat.deepairSeatPosition(), // Aisle, Window, Middle
                            isBookable = true,
                            isRequested = seat.seatDesignator == selectedPaxSeat.unitDesignator
                        )
                    }.toMutableList().let { rowSeats ->
                        if (rowSeats.isNotEmpty()) {
                            // Bulkhead comes from the first seat of the unfiltered group, which
                            // may be a seat dropped above.
                            entry.value.firstOrNull()?.let { firstSeat ->
                                rows.add(
                                    DeepairGroundTruth.Request.Journey.Segment.SeatMap.Row(
                                        rowNumber = rowNumber,
                                        isBulkHead = firstSeat.isExitRow(),
                                        seats = rowSeats
                                    )
                                )
                                rowNumber++
                            }
                        }
                    }
                }
            }
        }
    }
    return DeepairGroundTruth.Request.Journey.Segment.SeatMap(
        deck = "MAIN",
        rows = rows
    )
}

// Only the first equipment property is inspected
fun SeatInfo.isExitRow()
    = propertyList.firstOrNull()?.let { it.typeCode == "EXITROW" && it.value == "True" } ?: false

fun SeatInfo.deepairSeatGroup()
    = when(seatGroup) {
        // Only group 3 maps to the sweet zone; every other group is treated as standard.
        2 -> "ZONE_STANDARD"
        3 -> "ZONE_SWEET"
        else -> "ZONE_STANDARD"
    }

fun SeatInfo.deepairSeatStatus()
        = if (assignable) "AVAILABLE" else "TAKEN"

// Only the first equipment property is inspected
fun SeatInfo.deepairSeatPosition()
        = propertyList.firstOrNull()?.let {
    if (it.typeCode == "AISLE" && it.value == "True") "Aisle"
    else if (it.typeCode == "WINDOW" && it.value == "True") "Window"
    else "Middle"
} ?: "Middle"

/**
 * The column is the designator's last character, uppercased: "12c" gives "C". An empty designator
 * throws.
 */
fun SeatAvailabilityResponse.seatColumnMapping(seatUnitDesignator: String) =
        seatUnitDesignator.last().uppercaseChar().toString()

fun LocPaxSeat.deepairSeatGroup()
        = when(seatGroup) {
    2 -> "ZONE_STANDARD"
    3 -> "ZONE_SWEET"
    else -> "ZONE_STANDARD"
}

/**
 * Groups keep the order in which each feeDetail first appears.
 */
fun List<PassengerFee>.mapFeesByFeeDetail() = groupBy { it.feeDetail }
