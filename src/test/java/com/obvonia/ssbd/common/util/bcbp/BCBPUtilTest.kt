/*
 * Checks that MRZInformation takes the document number, birth date, expiry date and nationality
 * from the fixed positions of two MRZ layouts, given as one joined string.
 */
package com.obvonia.ssbd.common.util.bcbp

import org.junit.Assert.assertEquals
import org.junit.Test

/** The passport MRZ fields the bag drop reads for the chip access. */
class BCBPUtilTest {

    @Test
    fun passportMrzFieldsComeFromTheirPlaces() {
        val line1 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<"
        val line2 = "L898902C36UTO7408122F1204159ZE184226B<<<<<10"
        // The two 44-character lines are passed as one string. In the second line, the document
        // number is its first 9 characters, the nationality is at 10–12, the birth date at 13–18
        // and the expiry at 21–26.
        val mrz = BCBPUtil.MRZInformation(line1 + line2)
        assertEquals("L898902C3", mrz.documentNumber)
        assertEquals("740812", mrz.dateOfBirth)
        assertEquals("120415", mrz.expiryDate)
        assertEquals("UTO", mrz.nationality)
    }

    @Test
    fun mainlandPermitLayoutsKeepTheirOwnOffsets() {
        // In this layout the number starts after the two-letter prefix, the expiry follows the
        // single character after it, and the birth date follows two fillers. The nationality is
        // not in the string at all, yet CHN comes back.
        val mrz = BCBPUtil.MRZInformation("CSC12345678<2" + "301231" + "<<" + "900115" + "<<<<")
        assertEquals("C12345678", mrz.documentNumber)
        assertEquals("301231", mrz.expiryDate)
        assertEquals("900115", mrz.dateOfBirth)
        assertEquals("CHN", mrz.nationality)
    }
}
