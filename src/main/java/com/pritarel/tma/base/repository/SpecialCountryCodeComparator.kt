/*
 * Sorts countries ascending by countryCode; compareValues puts a null code before any other.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.models.country.Country
import java.util.Comparator

internal class SpecialCountryCodeComparator : Comparator<Country> {

    override fun compare(a: Country, b: Country): Int =
            compareValues(a.countryCode, b.countryCode)
}
