/*
 * Wraps a list of FareInfo products, which is empty by default.
 */
package com.pritarel.tma.base.models.content

import java.util.ArrayList

data class FareInfoResult(
    var products: ArrayList<FareInfo> = ArrayList()
)
