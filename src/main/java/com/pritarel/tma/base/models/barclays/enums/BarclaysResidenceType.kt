/*
 * Maps the three residence codes to display labels; T and null both give "Other", so the label
 * alone cannot tell them apart.
 */
package com.pritarel.tma.base.models.barclays.enums

class BarclaysResidenceType {
    companion object {
        enum class RESIDENCETYPE {
            O,
            R,
            T
        }

        fun map(value: RESIDENCETYPE?): String {
            return when (value) {
                RESIDENCETYPE.O -> "Own"
                RESIDENCETYPE.R -> "Rent"
                RESIDENCETYPE.T -> "Other"
                else -> "Other"
            }
        }
    }
}
