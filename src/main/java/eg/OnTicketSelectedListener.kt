package eg

import countries.Country

/** Orders countries by display name, ignoring case. */
class OnTicketSelectedListener : Comparator<Country> {
    override fun compare(a: Country, b: Country): Int = a.name.compareTo(b.name, ignoreCase = true)
}
