/*
 * Turns one passenger element of a flight manifest response into a mutable object. It holds
 * booking and personal details as strings, an optional infant record and a list of segments.
 * loadFrom screens out null and nil elements and creates the instance. load then fills the
 * strings, hands the ManifestInfant child to ManifestInfant.loadFrom and each ManifestSegments
 * child to ManifestSegments.loadFrom, and keeps only results that are not null.
 */
package com.drarelio.android.utils

import com.pritarel.navitaire.soapclient.WSHelper
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

class FlightNumberManifestPassenger {
    var  _ManifestInfant: ManifestInfant? = null
    var  BookingID: String  = ""
    var  PassengerID: String  = ""
    var  PaxType: String  = ""
    var  FirstName: String  = ""
    var  LastName: String  = ""
    var  Nationality: String  = ""
    var  Title: String  = ""
    var  Gender: String  = ""
    var  DOB: String  = ""
    var  Infant: String  = ""
    var  BalanceDue: String  = ""
    var  RecordLocator: String  = ""
    var  PassengersOnBooking: String  = ""
    var  BookingDate: String  = ""
    var  BookingModifiedDate: String  = ""
    var  BookingStatus: String  = ""
    var  _ManifestSegmentsList: MutableList<ManifestSegments>  = mutableListOf()

    @Throws(Exception::class)
    protected fun load(el: Element?) {
        if (el == null) {
            return
        }

        // The elvis fallback keeps every string field non-null: a null from WSHelper is stored as
        // an empty string.
        this.BookingID = WSHelper.getString(el, "BookingID", false) ?: ""
        this.PassengerID = WSHelper.getString(el, "PassengerID", false) ?: ""
        this.PaxType = WSHelper.getString(el, "PaxType", false) ?: ""
        this.FirstName = WSHelper.getString(el, "FirstName", false) ?: ""
        this.LastName = WSHelper.getString(el, "LastName", false) ?: ""
        this.Nationality = WSHelper.getString(el, "Nationality", false) ?: ""
        this.Title = WSHelper.getString(el, "Title", false) ?: ""
        this.Gender = WSHelper.getString(el, "Gender", false) ?: ""
        this.DOB = WSHelper.getString(el, "DOB", false) ?: ""
        this.Infant = WSHelper.getString(el, "Infant", false) ?: ""
        this.BalanceDue = WSHelper.getString(el, "BalanceDue", false) ?: ""
        this.RecordLocator = WSHelper.getString(el, "RecordLocator", false) ?: ""
        this.PassengersOnBooking = WSHelper.getString(el, "PassengersOnBooking", false) ?: ""
        this.BookingDate = WSHelper.getString(el, "BookingDate", false) ?: ""
        this.BookingModifiedDate = WSHelper.getString(el, "BookingModifiedDate", false) ?: ""
        this.BookingStatus = WSHelper.getString(el, "BookingStatus", false) ?: ""

        // Whatever getElement returns, including null, is passed straight on, and
        // ManifestInfant.loadFrom decides what ends up in _ManifestInfant.
        var _ManifestInfantEl : Element? = null
        _ManifestInfantEl = WSHelper.getElement(el, "ManifestInfant")
        this._ManifestInfant = ManifestInfant.loadFrom(_ManifestInfantEl)


        var _ManifestSegmentsListEl : NodeList? = null
        _ManifestSegmentsListEl = WSHelper.getElementChildren(el, "ManifestSegments")
        // Each child is cast to Element, so a non-element node would throw. Null results from
        // loadFrom are dropped, so three children with one nil give two segments.
        if(_ManifestSegmentsListEl != null) {
            var length: Int = _ManifestSegmentsListEl.length
            for (i in 0 until length) {
                var node: Node = _ManifestSegmentsListEl.item(i)
                var el: Element = node as Element
                var item = ManifestSegments.loadFrom(el)
                if (item != null) {
                    this._ManifestSegmentsList.add(item)
                }
            }
        }
    }


    companion object {
        @Throws(Exception::class)
        fun loadFrom(el: Element?): FlightNumberManifestPassenger? {
            if (el != null && !WSHelper.getBooleanNS(el, "nil", true)) {
                var ret = FlightNumberManifestPassenger()
                ret.load(el)
                return ret
            } else {
                return null
            }
        }

    }
}
