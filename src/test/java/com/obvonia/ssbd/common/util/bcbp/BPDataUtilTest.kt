/*
 * Checks the flight-id helpers of BPDataUtil: how a boarding pass's carrier and flight number are
 * joined into one id, how the carrier is read back, and how two ids are compared.
 */
package com.obvonia.ssbd.common.util.bcbp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The boarding-pass flight id rules that the bag-drop validation rests on. */
class BPDataUtilTest {
    private val util = BPDataUtil()

    @Test
    fun flightIdFromBarcodeFieldsIsPaddedAndCarrierComesBack() {
        // "AB" with "0012" gives "AB 012", and `getOperCrrDesFromFlightIdIataPref` recovers "AB"
        // from it. A three-letter carrier is joined with no space, as "XYZ1234".
        val id = util.getFlightIdIataPrefFromBP("AB", "0012")
        assertEquals("AB 012", id)
        assertEquals("AB", util.getOperCrrDesFromFlightIdIataPref(id))
        assertEquals("XYZ1234", util.getFlightIdIataPrefFromBP("XYZ", "1234"))
        // An id with no flight number yields null rather than a carrier.
        assertNull(util.getOperCrrDesFromFlightIdIataPref("AB "))
    }

    @Test
    fun operationalSuffixLetterIsIgnoredWhenComparingFlights() {
        // A trailing upper-case letter is ignored in the comparison, a lower-case one is not, and
        // a different number never matches.
        assertTrue(util.isSameFlightIdIataPref("AB 012A", "AB 012"))
        assertFalse(util.isSameFlightIdIataPref("AB 012a", "AB 012"))
        assertFalse(util.isSameFlightIdIataPref("AB 013", "AB 012"))
    }
}
