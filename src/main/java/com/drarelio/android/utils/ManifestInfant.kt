/*
 * Holds one infant entry of a flight manifest as four strings read from the child values of an XML
 * element, each left empty when the value is absent. loadFrom returns null for a null element or
 * when getBooleanNS on "nil" returns true; otherwise it returns a new instance filled by load.
 */
package com.drarelio.android.utils

import com.pritarel.navitaire.soapclient.WSHelper

import org.w3c.dom.Element

class ManifestInfant {

    var PassengerID: String = ""
    var Nationality: String = ""
    var DOB: String = ""
    var Gender: String = ""

    /**
     * A null element leaves every field at its empty default. Each null result from WSHelper
     * becomes an empty string, so callers never see null in these fields.
     */
    protected fun load(e: Element?): Unit {
        if (e != null) {
            val passengerId: String? = WSHelper.getString(e, "PassengerID", false)
            PassengerID = if (passengerId == null) {
                ""
            } else {
                passengerId
            }

            val nationality: String? = WSHelper.getString(e, "Nationality", false)
            Nationality = if (nationality == null) {
                ""
            } else {
                nationality
            }

            val dob: String? = WSHelper.getString(e, "DOB", false)
            DOB = if (dob == null) {
                ""
            } else {
                dob
            }

            val gender: String? = WSHelper.getString(e, "Gender", false)
            Gender = if (gender == null) {
                ""
            } else {
                gender
            }
        }
    }

    companion object {
        fun loadFrom(e: Element?): ManifestInfant? {
            var o: ManifestInfant? = null
            if ((e != null) && !WSHelper.getBooleanNS(e, "nil", true)) {
                o = ManifestInfant()
                o.load(e)
            }

            return o
        }
    }
}
