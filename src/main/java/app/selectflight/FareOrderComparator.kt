/*
 * Orders fares by their order value using compareValues; throws NullPointerException if either
 * fare is null.
 */
package app.selectflight

import com.pritarel.tma.base.models.content.FareInfo

class FareOrderComparator: Comparator<FareInfo> {
    override fun compare(e1: FareInfo?, e2: FareInfo?): Int {
        val a1 = e1!!.order
        val a2 = e2!!.order
        return compareValues(a1, a2)
    }
}
