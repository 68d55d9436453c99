package com.pritarel.tma.base.repository

import country.CountryCode
import java.util.Comparator

internal class SpecialCountryCodeComparator : Comparator<CountryCode> {

    /**
     * Sorts ascending by code in its natural order, and equal codes compare as zero.
     */
    override fun compare(a: CountryCode, b: CountryCode): Int =
            compareValues(a.code, b.code)
}
