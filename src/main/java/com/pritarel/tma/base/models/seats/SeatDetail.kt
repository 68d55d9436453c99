/*
 * Records the seat picked for one passenger, with its price and flags. It can be copied, or turned
 * into a Seat or SeatV2 that keeps only designators and group.
 */
package com.pritarel.tma.base.models.seats

import com.pritarel.tma.base.models.seatsv2.SeatStatusV2
import com.pritarel.tma.base.models.seatsv2.SeatTypeV2
import com.pritarel.tma.base.models.seatsv2.SeatV2
import com.pritarel.tma.base.models.shared.PaxPrice

data class SeatDetail(
    val seatDesignator: String?,
    val compartmentDesignator: String?,
    var passengerNumber: Int,
    var passengerKey: String = "",
    var seatGroup: Int = 0,
    val price: PaxPrice = PaxPrice(),
    var autoAssigned: Boolean? = false,
    var isLocal: Boolean = false
) {
    /**
     * The price is rebuilt with price.copy(), so the copy does not hold the same PaxPrice object
     * as the original.
     */
    fun deepCopy(): SeatDetail = SeatDetail(
        seatDesignator = seatDesignator,
        compartmentDesignator = compartmentDesignator,
        passengerNumber = passengerNumber,
        passengerKey = passengerKey,
        seatGroup = seatGroup,
        price = price.copy(),
        autoAssigned = autoAssigned,
        isLocal = isLocal
    )

    /**
     * A null designator becomes an empty string. The seat is always assignable, of type NS (so
     * isEquipment is false), with no properties and a 2 by 2 box at 0,0.
     */
    fun toSeat(): Seat {
        return Seat(
            assignable = true,
            propertyList = ArrayList(),
            seatAvailability = "",
            seatDesignator = seatDesignator ?: "",
            seatType = "NS",
            seatGroup = seatGroup,
            x = 0,
            y = 0,
            height = 2,
            width = 2,
        )
    }

    fun toSeatV2(): SeatV2 {
        // Arguments are positional, so their order must match SeatV2's constructor. The seat is
        // marked held for this session and normal.
        return SeatV2(
            "",
            true,
            SeatStatusV2.HeldForThisSession.value,
            compartmentDesignator ?: "",
            seatDesignator ?: "",
            SeatTypeV2.NormalSeat.value,
            "",
            0,
            seatGroup,
            0,
            "",
            0,
            0,
            2,
            2,
            0,
            0,
            0,
            ArrayList(),
            ArrayList(),
            LinkedHashMap()
        )
    }
}
