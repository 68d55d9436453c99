/*
 * Builds the top-level result of a flight-number manifest call from its XML element. loadFrom
 * rejects null or nil elements. load then walks the equipment-info children and afterwards the
 * passenger children. It hands each child to that type's loadFrom and collects the non-null
 * results, in document order, into two lists.
 */
package com.drarelio.android.utils

import com.pritarel.navitaire.soapclient.WSHelper
import org.w3c.dom.Element
import org.w3c.dom.Node

class GetFlightNumberManifestResponse {
    var  FlightNumberManifestEquipmentInfoList: MutableList<FlightNumberManifestEquipmentInfo>  = mutableListOf()
    var  FlightNumberManifestPassengerList: MutableList<FlightNumberManifestPassenger>  = mutableListOf()

    @Throws(Exception::class)
    protected fun load(el: Element?) {

        var FlightNumberManifestEquipmentInfoListEl = WSHelper.getElementChildren(el, "FlightNumberManifestEquipmentInfo")
        if(FlightNumberManifestEquipmentInfoListEl != null) {
            var length: Int = FlightNumberManifestEquipmentInfoListEl.length
            for (i in 0 until length) {
                val node: Node = FlightNumberManifestEquipmentInfoListEl.item(i)
                // Each node is cast to Element. A child flagged nil yields null from loadFrom and
                // is left out, so each list can be shorter than its child count.
                val el: Element = node as Element
                val item = FlightNumberManifestEquipmentInfo.loadFrom(el)
                if (item != null) {
                    this.FlightNumberManifestEquipmentInfoList.add(item)
                }
            }
        }

        var FlightNumberManifestPassengerListEl = WSHelper.getElementChildren(el, "FlightNumberManifestPassenger")
        if(FlightNumberManifestPassengerListEl != null) {
            var length: Int = FlightNumberManifestPassengerListEl.length
            for (i in 0 until length) {
                val node: Node = FlightNumberManifestPassengerListEl.item(i)
                val el: Element = node as Element
                val item = FlightNumberManifestPassenger.loadFrom(el)
                if (item != null) {
                    this.FlightNumberManifestPassengerList.add(item)
                }
            }
        }
    }



    companion object {
        @Throws(Exception::class)
        fun loadFrom(el: Element?): GetFlightNumberManifestResponse? {
            if (el != null && !WSHelper.getBooleanNS(el, "nil", true)) {
                var ret = GetFlightNumberManifestResponse()
                ret.load(el)
                return ret
            } else {
                return null
            }
        }

    }
}
