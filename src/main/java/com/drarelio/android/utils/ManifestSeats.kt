/*
 * Holds one seat assignment from a manifest as three strings read from an XML element's child
 * values: the compartment, the seat designator and the assignment weight. Instances come from
 * loadFrom, which runs load on a new object.
 */
package com.drarelio.android.utils

import com.pritarel.navitaire.soapclient.WSHelper

import org.w3c.dom.Element

class ManifestSeats {

    var CompartmentDesignator: String = ""
    var SeatDesignator: String = ""
    var SeatAssignmentWeight: String = ""

    /**
     * Each missing value becomes an empty string, so the fields are never null. The weight stays
     * text here and is not parsed as a number. With a null element, all three fields keep their
     * empty defaults.
     */
    protected fun load(e: Element?): Unit {
        if (e != null) {
            val compartmentDesignator: String? = WSHelper.getString(e, "CompartmentDesignator", false)
            CompartmentDesignator = if (compartmentDesignator == null) {
                ""
            } else {
                compartmentDesignator
            }

            val seatDesignator: String? = WSHelper.getString(e, "SeatDesignator", false)
            SeatDesignator = if (seatDesignator == null) {
                ""
            } else {
                seatDesignator
            }

            val seatAssignmentWeight: String? = WSHelper.getString(e, "SeatAssignmentWeight", false)
            SeatAssignmentWeight = if (seatAssignmentWeight == null) {
                ""
            } else {
                seatAssignmentWeight
            }
        }
    }

    companion object {
        /**
         * Returns null for a null element or when getBooleanNS on "nil" is
         * true; otherwise it returns a loaded instance.
         */
        fun loadFrom(e: Element?): ManifestSeats? {
            var o: ManifestSeats? = null
            if ((e != null) && !WSHelper.getBooleanNS(e, "nil", true)) {
                o = ManifestSeats()
                o.load(e)
            }

            return o
        }
    }
}
