/*
 * Holds a nullable list of TimaticValidation results, which starts out empty.
 */
package com.pritarel.tma.base.models.timatic

import java.util.ArrayList

data class TimaticMultipax(
        var multiPaxResponse: ArrayList<TimaticValidation>? = arrayListOf()
)
