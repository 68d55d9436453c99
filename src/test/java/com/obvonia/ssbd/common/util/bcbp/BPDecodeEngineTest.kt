package com.obvonia.ssbd.common.util.bcbp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The boarding-pass barcode rules that the bag drop session starts from. */
class BPDecodeEngineTest {
    private val engine = BPDecodeEngine()

    // format, legs, name (20), e-ticket, PNR (7), from, to, carrier (3), flight (5), day, class,
    // seat (4), check-in sequence (5), status, size of the variable part
    private fun pass(from: String = "HKG", day: String = "123", format: String = "M") =
        format + "1" + "CHAN/TAI MAN".padEnd(20) + "E" + "ABC123 " + from + "NRT" + "UO " + "0850 " +
            day + "Y" + "012A" + "0001 " + "1" + "00"

    @Test
    fun firstLegIsReadAndChosenForValidation() {
        val bp = engine.decode(pass(), false)
        val leg = bp.flight_segment_for_validation
        assertEquals("CHAN/TAI MAN", bp.pax_name.trim())
        assertEquals("HKG", leg.from_airport_code)
        assertEquals("NRT", leg.to_airport_code)
        assertEquals("123", leg.flight_date)
        assertEquals("012A", leg.seat_no)
    }

    @Test
    fun badPassesAreRefusedWithTheirCode() {
        assertError("E102", pass().substring(0, 59))
        assertError("E301", pass(format = "X"))
        assertError("E402", pass(day = "400"))
    }

    private fun assertError(code: String, barcode: String) {
        try {
            engine.decode(barcode, false)
            fail("decoded $barcode")
        } catch (e: Exception) {
            assertTrue(e.message, e.message!!.startsWith(code))
        }
    }
}
