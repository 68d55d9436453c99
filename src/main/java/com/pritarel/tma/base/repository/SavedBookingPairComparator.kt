/*
 * Orders Pairs by their second element, cast to String, so other types throw.
 */
package com.pritarel.tma.base.repository

class SavedBookingPairComparator<T>: Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o1 as Pair<*, *>).second as String, (o2 as Pair<*, *>).second as String)
    }
}
