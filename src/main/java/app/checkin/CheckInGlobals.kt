/*
 * Keeps process-wide check-in state in a singleton: status flags, two single-shot events, an
 * optional connection, and lists of boarding passes, passenger details and segments that other
 * code fills and reads. The nested CheckInUtils object holds helpers for timestamps, language
 * codes, route rules and SHA-256 hex. Two of them use this object's collections:
 * countryCodeFromIso3 caches into countryCodes, and hasPassengerCode reads passengerDetails, so it
 * finds codes only after that list has been filled.
 */
package app.checkin

import android.content.Context
import app.booking.utils.getRemoteConfigList
import com.zenlabex.sbd.Domain.PassengerDetailsList
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.flight.SegmentInfo
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.repository.ArbitraryValueRepository
import com.pritarel.tma.base.utils.LocaleHelper
import com.pritarel.tma.base.utils.SingleLiveEvent
import sbd.SbdConnection
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

object CheckInGlobals {
    val utils = CheckInUtils
    val skipAdc = "421 (3.3.6)".contains("skip_adc")
    var bypassFlag = "421 (3.3.6)".contains("bypass")
    var validated: Boolean = false
    var loaded: Boolean = false
    var ready: Boolean = false
    var refreshing: Boolean = false
    var pending: Boolean = false
    val countEvent = SingleLiveEvent<Int>()
    val flagEvent = SingleLiveEvent<Boolean>()
    var sessionConfig: SbdConnection? = null
    var enabled: Boolean = true
    /**
     * Maps upper-case ISO alpha-3 country codes to alpha-2 codes; countryCodeFromIso3 fills it
     * lazily and reuses it across calls.
     */
    val countryCodes = LinkedHashMap<String, String>()
    val boardingPasses = ArrayList<BoardingPass>()
    val passengerDetails = ArrayList<PassengerDetailsList>()
    val segments = ArrayList<SegmentInfo>()
    val watchList = mutableListOf<Any>()
    val resultCache = LinkedHashMap<Any, Any>()

    object CheckInUtils {
        // Turns an ISO-8601 UTC timestamp with milliseconds and a trailing Z into a 17-digit
        // yyyyMMddHHmmssSSS string in the chosen zone.
        fun formatTimestamp(timestamp: String?) : String {
            // Falls back to a fixed GMT+8 zone when no Hong Kong zone ID is available
            val tz = TimeZone.getAvailableIDs()
                .filter { it.contains("hongkong") }
                .map { TimeZone.getTimeZone(it) }
                .firstOrNull() ?: SimpleTimeZone( 28800000, TimeZone.getAvailableIDs(28_800_000)[0] )
            val df = SimpleDateFormat( "yyyyMMddHHmmssSSS" )
            df.setTimeZone( tz )
            val cal = GregorianCalendar( tz )
            var date: Date? = null
            try {
                if (timestamp != null && timestamp.length > 5) {
                    date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(timestamp)
                }
            } catch (_: Exception) {}
            // Null input, input of five characters or fewer, or unparseable input leaves date
            // null, so the current time is formatted instead; in a GMT+8 zone an input hour of 00
            // UTC comes out as 08.
            cal.time = date ?: Date()
            return df.format( cal.time )
        }

        fun countryCodeFromIso3(isoCode: String?) : String {
            // The map is built only while it is empty. Lookup is case-sensitive, so lower-case,
            // null or unknown codes all return an empty string.
            if (countryCodes.count() == 0) {
                Locale.getISOCountries().forEach {
                    val locale = Locale("", it)
                    countryCodes[locale.isO3Country.uppercase(Locale.ROOT)] = it
                }
            }
            return countryCodes[isoCode] ?: ""
        }

        fun toLanguageCode(context: Context) : String {
            val languageValue = LocaleHelper.getLanguage(context)
            // An app language with no matching LangCode is treated as ENHK, which falls through to
            // ENG.
            val language = LangCode.values().firstOrNull {
                it.value == languageValue
            } ?: LangCode.ENHK

            return when(language) {
                LangCode.JAJP -> "JAP"
                LangCode.ZHTW, LangCode.ZHHK -> "CHT"
                LangCode.ZHCN -> "CHS"
                LangCode.KOKR -> "KOR"
                else -> "ENG"
            }
        }

        fun hasPassengerCode(code: Int) : Boolean {
            val list = CheckInGlobals.passengerDetails
            list.joinToString(transform = { it.passengerName.uniqueCode.toString() })

            if (list.size == 0) {
                return false
            }

            // A non-numeric uniqueCode is skipped, so a later entry can still match.
            return try {
                // Returns true at the first entry whose code parses to the given number, e.g.
                // "007" matches 7.
                list.any {
                    val codeString = it.passengerName.uniqueCode
                    codeString.toIntOrNull() == code
                }
            } catch (exception: NumberFormatException) {
                false
            }
        }


        fun isRouteAllowed(
            departure: String,
            arrival: String,
            arbitraryValueRepository: ArbitraryValueRepository
        ): Boolean {
            val departures = arbitraryValueRepository.getRemoteConfigList("dsdbAllowedDeparture")
            val isAllowedDeparture = departures.any { it.equals(departure, ignoreCase = true) }
            val destinations = arbitraryValueRepository.getRemoteConfigList("dsdbExcludedArrival")
            val isAllowedDestination = destinations.any { it.equals(arrival, ignoreCase = true) }
            // True only when the departure is in the allowed list and the arrival is not in the
            // excluded list, both compared ignoring case. For example, departure "abc" against an
            // allowed "ABC", with an arrival absent from the excluded list, returns true. An empty
            // allowed list rejects every route.
            return isAllowedDeparture && !isAllowedDestination
        }

        // Hashes the string's UTF-8 bytes and returns 64 lower-case hex characters, or an empty
        // string if SHA-256 is unavailable.
        fun sha256Hex(input: String) : String {
            val bytes = try {
                MessageDigest.getInstance( "SHA-256").digest( input.toByteArray() )
            } catch (exception: NoSuchAlgorithmException) { null }

            if (bytes != null) {
                val hexBuilder = StringBuilder()
                bytes.forEach {
                    // Negative bytes are sign-extended, so only the last two hex digits are kept
                    val hex = Integer.toHexString(it.toInt())
                    // A byte from 0 to 15 yields one digit and is padded, e.g. 10 gives "a" and
                    // then "0a"; a byte of -1 gives "ffffffff", of which "ff" is kept.
                    if (hex.length == 1) {
                        hexBuilder.append("0")
                        hexBuilder.append(hex[hex.length - 1])
                    } else {
                        hexBuilder.append(hex.substring(hex.length - 2))
                    }

                }
                return hexBuilder.toString()
            }

            return ""
        }
    }

    /** Set once the check-in health declaration is confirmed. */
    var healthInfoConfirmed: Boolean = false
}
