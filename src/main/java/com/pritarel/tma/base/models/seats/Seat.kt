/*
 * Describes one seat of a seat map: its availability, type, group, layout box and a list of typed
 * property flags. Each is…Seat query scans those flags for one type code.
 */
package com.pritarel.tma.base.models.seats

data class Seat(
    val assignable: Boolean,
    val propertyList: List<SeatProperty>,
    val seatAvailability: String,
    val seatDesignator: String,
    val seatType: String,
    val seatGroup: Int,
    val x: Int,
    val y: Int,
    val height: Int,
    val width: Int
) {
    /**
     * A flag holds only when some property has this exact type code and value true, so a matching
     * code set to false or an empty list gives false.
     */
    fun isAisleSeat(): Boolean {
        return propertyList.any { it.typeCode == "AISLE" && it.value }
    }

    fun isWindowSeat(): Boolean {
        return propertyList.any { it.typeCode == "WINDOW" && it.value }
    }

    fun isExitRowSeat(): Boolean {
        return propertyList.any { it.typeCode == "EXITROW" && it.value }
    }

    fun isWingSeat(): Boolean {
        return propertyList.any { it.typeCode == "WING" && it.value }
    }

    fun isInfantAllowed(): Boolean {
        return propertyList.any { it.typeCode == "INFANT" && it.value }
    }

    fun isDisabilityAllowed(): Boolean {
        return propertyList.any { it.typeCode == "DISABIL" && it.value }
    }

    fun isStretchSeat(): Boolean {
        return propertyList.any { it.typeCode == "LEGROOM" && it.value }
    }

    /**
     * Only types NS and LS are not equipment; any other value, even an empty string, is.
     */
    fun isEquipment(): Boolean {
        return seatType != "NS" && seatType != "LS"
    }
}
