/*
 * Maps one equipment-info XML element from a SOAP response into six string fields. Callers go
 * through loadFrom, which rejects null or nil-flagged elements and builds a fresh object. load
 * then copies each child value through WSHelper.getString.
 */
package com.drarelio.android.utils

import com.pritarel.navitaire.soapclient.WSHelper
import org.w3c.dom.Element

class FlightNumberManifestEquipmentInfo {
    var DepartureStation: String = ""
    var ArrivalStation: String = ""
    var EquipmentType: String = ""
    var EquipmentSuffix: String = ""
    var MarketingOverride: String = ""
    var ChangeOfDirection: String = ""

    @Throws(Exception::class)
    protected fun load(el: Element?) {
        if (el == null) {
            return
        }

        this.DepartureStation = WSHelper.getString(el, "DepartureStation", false)
        this.ArrivalStation = WSHelper.getString(el, "ArrivalStation", false)
        this.EquipmentType = WSHelper.getString(el, "EquipmentType", false)
        this.EquipmentSuffix = WSHelper.getString(el, "EquipmentSuffix", false)
        this.MarketingOverride = WSHelper.getString(el, "MarketingOverride", false)
        this.ChangeOfDirection = WSHelper.getString(el, "ChangeOfDirection", false)
    }



    companion object {
        @Throws(Exception::class)
        fun loadFrom(el: Element?): FlightNumberManifestEquipmentInfo? {
            if (el != null && !WSHelper.getBooleanNS(el, "nil", true)) {
                var ret = FlightNumberManifestEquipmentInfo()
                ret.load(el)
                return ret
            } else {
                return null
            }
        }

    }
}
