/*
 * Defines the eight income sources, their display labels and a (constant name, label) pair list;
 * BarclaysOccupation switches on these constants to choose occupation options.
 */
package com.pritarel.tma.base.models.barclays.enums

class BarclaysSourceOfIncome {
    companion object {
        enum class SOURCEOFINCOME {
            EMPLOYED,
            RETIREMENT,
            SELF_EMPLOYED,
            UNEMPLOYED,
            HOMEMAKER,
            DISABILITY,
            SOCIAL_SECURITY,
            OTHER
        }

        /**
         * All eight constants have a branch, so else is reached only for null, which gets the same
         * label as OTHER.
         */
        fun map(value: SOURCEOFINCOME?): String {
            return when (value) {
                SOURCEOFINCOME.EMPLOYED -> "Employed"
                SOURCEOFINCOME.RETIREMENT -> "Retirement"
                SOURCEOFINCOME.SELF_EMPLOYED -> "Self-employed"
                SOURCEOFINCOME.UNEMPLOYED -> "Unemployed"
                SOURCEOFINCOME.HOMEMAKER -> "Homemaker"
                SOURCEOFINCOME.DISABILITY -> "Disability"
                SOURCEOFINCOME.SOCIAL_SECURITY -> "Social Security"
                SOURCEOFINCOME.OTHER -> "Other"
                else -> "Other"
            }
        }

        /**
         * Builds eight pairs in declaration order, the first being ("EMPLOYED", "Employed"); the
         * name part matches the constant name, so a caller can turn a chosen key back into the
         * constant.
         */
        fun asPairList(): List<Pair<String, String>> {
            val l = mutableListOf<Pair<String, String>>()
            SOURCEOFINCOME.values().forEach {
                l.add(Pair(it.name, map(it)))
            }
            return l
        }
    }
}
