/*
 * Builds a PassportMrz from a JMRTD MRZInfo parsed from a two-line passport MRZ, and checks the
 * document number, names, birth date and issuing country it returns.
 */
package com.ralrimex.passportScan.mrz.dataModel

import org.jmrtd.lds.icao.MRZInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/** The passport fields the profile and passenger forms take from a scanned MRZ. */
class PassportMrzTest {

    @Test
    fun fillersAreDroppedAndCountryBecomesTheAppCode() {
        val mrz = PassportMrz(MRZInfo(
            "P<GBRERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<" +
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10"))
        // The < fillers are stripped, the given names are joined with single spaces, and the
        // three-letter code GBR comes back as GB.
        assertEquals("L898902C3", mrz.getDocumentNumber())
        assertEquals("ERIKSSON", mrz.getSurname())
        assertEquals("ANNA MARIA", mrz.getGivenNames())
        assertEquals("740812", mrz.getDateOfBirth())
        assertEquals("GB", mrz.getIssuingCountry())
    }
}
