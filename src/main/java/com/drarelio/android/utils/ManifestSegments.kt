/*
 * Builds a manifest segment from an XML DOM element. loadFrom returns null for a null or
 * nil-marked element; otherwise it creates an instance and calls load. load copies each named
 * child value into a string property and collects the ManifestSeats children into a list. A null
 * result from WSHelper.getString becomes an empty string, so no string property is ever null.
 */
package com.drarelio.android.utils

import com.pritarel.navitaire.soapclient.WSHelper
import org.w3c.dom.Element

class ManifestSegments {

    var DepartureStation: String = ""

    var ArrivalStation: String = ""

    var SegmentType: String = ""

    var ClassOfService: String = ""

    var TravelClassOfService: String = ""

    var FareBasisCode: String = ""

    var TripType: String = ""

    var ModifiedDate: String = ""

    var ActivityDate: String = ""

    var SSRCodes: String = ""

    /**
     * load only appends to this list and never clears it; loadFrom always starts from a fresh,
     * empty list.
     */
    var _ManifestSeats: MutableList<ManifestSeats> = mutableListOf()

    @Throws(Exception::class)
    protected fun load(element: Element?) {
        // A null element leaves every property at its default: empty strings and an empty seat
        // list.
        if(element == null) return
        DepartureStation = WSHelper.getString(element, "DepartureStation", false) ?: ""
        ArrivalStation = WSHelper.getString(element, "ArrivalStation", false) ?: ""
        SegmentType = WSHelper.getString(element, "SegmentType", false) ?: ""
        ClassOfService = WSHelper.getString(element, "ClassOfService", false) ?: ""
        TravelClassOfService =
            WSHelper.getString(element, "TravelClassOfService", false) ?: ""
        FareBasisCode = WSHelper.getString(element, "FareBasisCode", false) ?: ""
        TripType = WSHelper.getString(element, "TripType", false) ?: ""
        ModifiedDate = WSHelper.getString(element, "ModifiedDate", false) ?: ""
        ActivityDate = WSHelper.getString(element, "ActivityDate", false) ?: ""
        SSRCodes = WSHelper.getString(element, "SSRCodes", false) ?: ""

        val nl_ManifestSeats = WSHelper.getElementChildren(element, "ManifestSeats")
        if (nl_ManifestSeats != null) {
            for (i in 0 until nl_ManifestSeats.length) {
                // Every node returned here must be an Element; any other node type throws
                // ClassCastException, which propagates to the caller as the declared Exception.
                val n_ManifestSeats = nl_ManifestSeats.item(i) as org.w3c.dom.Element
                val v_ManifestSeats = ManifestSeats.loadFrom(n_ManifestSeats)
                // Seats for which ManifestSeats.loadFrom returns null are skipped, so the list
                // only holds loaded seats.
                if (v_ManifestSeats != null) _ManifestSeats.add(v_ManifestSeats)
            }
        }
    }

    companion object {
        // Elements marked as nil produce no segment
        @Throws(Exception::class)
        fun loadFrom(element: Element?): ManifestSegments? {
            // A null element also yields null, without creating an instance.
            var result: ManifestSegments? = null;
            if (element != null && !WSHelper.getBooleanNS(element, "nil", true)) {
                result = ManifestSegments();
                result.load(element);
            }
            return result;
        }
    }


}
