package countries

/**
 * One entry of the country picker: ISO code, dial code, and the display name the picker fills in.
 */
data class Country(val isoCode: String, val phoneCode: String, var name: String = "")
