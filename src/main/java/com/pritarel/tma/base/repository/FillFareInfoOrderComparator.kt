/*
 * Sorts FareInfo ascending by order; compareValues ranks any null order first.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.models.content.FareInfo
import java.util.Comparator

internal class FillFareInfoOrderComparator : Comparator<FareInfo> {

    override fun compare(a: FareInfo, b: FareInfo): Int =
            compareValues(a.order, b.order)

}
