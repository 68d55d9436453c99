package app.mrz.country.util

import com.neovisionaries.i18n.CountryCode
import java.util.Locale

/** Country codes read from an MRZ (ISO 3166 alpha-3, any case) as the app's alpha-2 codes. */
object CountryManager {
    @JvmStatic
    fun getCountryFromCode(code: String): String? = CountryCode.getByAlpha3Code(code.uppercase(Locale.ROOT))?.alpha2
}
