/*
 * Holds one seat's data, with defaults for every field but x and y, and derives feature flags by
 * checking whether its property list has the matching code set to true; availability is compared
 * with SeatStatusV2 values, either seat-wide or per passenger.
 */
package com.pritarel.tma.base.models.seatsv2

data class SeatV2 (
    val unitKey: String = "",
    val assignable: Boolean = false,
    val availability: Int = 0,
    val compartmentDesignator: String = "",
    val designator: String = "",
    val type: Int = 0,
    val travelClassCode: String = "",
    val set: Int = 0,
    val group: Int = 0,
    val priority: Int = 0,
    val text: String = "",
    val setVacancy: Int = 0,
    val angle: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val zone: Int = 0,
    val x: Int,
    val y: Int,
    val allowedSsrs: List<String> = ArrayList(),
    val properties: List<SeatPropertyV2> = ArrayList(),
    val availabilityPerPassenger: Map<String, Int> = mapOf()
) {
    val isLegroomSeat get() = properties.any { it.code == "LEGROOM" && it.value}
    val isReclineSeat get() = properties.any { it.code == "RECLINE" && it.value}
    val isWindowSeat get() = properties.any { it.code == "WINDOW" && it.value }
    val isAisleSeat get() = properties.any { it.code == "AISLE" && it.value }
    val isExitRowSeat get() = properties.any { it.code == "EXITROW" && it.value }
    val isWingSeat get() = properties.any { it.code == "WING" && it.value }
    /**
     * This flag also needs the seat-wide availability to differ from SoftBlocked.
     */
    val isInfantAllowed get() = properties.any { it.code == "INFANT" && it.value } && availability != SeatStatusV2.SoftBlocked.value
    val isDisabilityAllowed get() = properties.any { it.code == "DISABIL" && it.value }
    /**
     * This check is inverted: children are allowed unless an NCHILD property is true, so an empty
     * list allows them.
     */
    val isChildAllowed get() = properties.none { it.code == "NCHILD" && it.value }
    val isEquipment get() = type != 1

    fun isAvailable(passengerId: String?): Boolean {
        return if(passengerId != null) {
            // A passenger missing from the map gives null, which never equals Open, so the seat
            // counts as unavailable; the seat-wide availability is ignored here.
            availabilityPerPassenger[passengerId] == SeatStatusV2.Open.value
        } else {
            availability == SeatStatusV2.Open.value
        }
    }
}
