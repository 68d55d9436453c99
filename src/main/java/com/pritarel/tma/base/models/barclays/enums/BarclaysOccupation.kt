/*
 * Lists the occupation codes a form can offer, filters them by source of income and turns them
 * into (code name, label) pairs. asPairList calls occupationForEmployment to pick the allowed
 * codes, then map for each label, keeping enum declaration order. hasSingleSelection reports the
 * lone code for the three income sources whose list has exactly one entry, so the two methods must
 * change together.
 */
package com.pritarel.tma.base.models.barclays.enums

import com.pritarel.tma.base.models.barclays.enums.BarclaysSourceOfIncome.Companion.SOURCEOFINCOME

class BarclaysOccupation {
    companion object {
        // Occupation codes; the code name is the pair key, map() gives the label
        enum class OCCUPATION {
            /**
             * Declaration order is the order in which options appear in every list built here,
             * since values() returns the constants in this order.
             */
            O1,
            O2,
            O3,
            O4,
            O5,
            O6,
            O7,
            O8,
            O9,
            O10,
            O11,
            O12,
            O13,
            O14,
            O15,
            O16,
            O17,
            O18,
            O19,
            O20,
            O21,
            O22,
            O23,
            O24,
            O25,
            O26,
            O27,
            O28,
            O29,
            O30,
            O31,
            O32,
            O33,
            O34,
            O35,
            O36,
            O37,
            O38,
            O39,
            O40,
            O41,
            O42,
            O43,
            O44,
            O45,
            O46,
            O47,
            O48,
            O49,
            O50,
            O51
        }

        /**
         * Employed and self-employed get all 51 codes except O25, O41, O45 and O49, leaving 47.
         * Homemaker, unemployed and retirement each get just one code. Social security, disability
         * and other get all 51, and null gives an empty list. Each call returns a new list.
         */
        fun occupationForEmployment(soi: SOURCEOFINCOME?): List<OCCUPATION> {
            val occupationList = mutableListOf<OCCUPATION>()

            when (soi) {
                SOURCEOFINCOME.EMPLOYED, SOURCEOFINCOME.SELF_EMPLOYED -> {
                    occupationList.addAll(OCCUPATION.values())
                    // These four codes, labelled Homemaker, Retired, Student and Unemployed by
                    // map, are dropped; remove keeps the rest in declaration order.
                    occupationList.remove(OCCUPATION.O25)
                    occupationList.remove(OCCUPATION.O41)
                    occupationList.remove(OCCUPATION.O45)
                    occupationList.remove(OCCUPATION.O49)
                }
                SOURCEOFINCOME.HOMEMAKER -> {
                    occupationList.add(OCCUPATION.O25)
                }
                SOURCEOFINCOME.UNEMPLOYED -> {
                    occupationList.add(OCCUPATION.O49)
                }
                SOURCEOFINCOME.RETIREMENT -> {
                    occupationList.add(OCCUPATION.O41)
                }
                // No filtering here, so these sources can pick any code, including the four
                // removed above.
                SOURCEOFINCOME.SOCIAL_SECURITY, SOURCEOFINCOME.DISABILITY, SOURCEOFINCOME.OTHER -> {
                    occupationList.addAll(OCCUPATION.values())
                }
                null -> {}
            }
            return occupationList
        }

        /**
         * Returns the same code that occupationForEmployment puts in its one-item lists, and null
         * for every other source, including null. A caller can use it to preselect the only
         * choice.
         */
        fun hasSingleSelection(soi: SOURCEOFINCOME?) : OCCUPATION? {
            return when (soi) {
                SOURCEOFINCOME.HOMEMAKER -> OCCUPATION.O25
                SOURCEOFINCOME.UNEMPLOYED -> OCCUPATION.O49
                SOURCEOFINCOME.RETIREMENT -> OCCUPATION.O41
                else -> null
            }
        }

        /**
         * The when covers every constant plus null, so a new constant fails to compile until it
         * gets a label here; null gets its own fallback label instead of throwing.
         */
        fun map(value: OCCUPATION?): String {
            return when (value) {
                OCCUPATION.O1 -> "ATM Owner/Operator"
                OCCUPATION.O2 -> "Accountant"
                OCCUPATION.O3 -> "Administration"
                OCCUPATION.O4 -> "Agriculture"
                OCCUPATION.O5 -> "Antiquities/Auctions"
                OCCUPATION.O6 -> "Architect"
                OCCUPATION.O7 -> "Arms/Ammunition Dealer"
                OCCUPATION.O8 -> "Artist/Entertainer"
                OCCUPATION.O9 -> "Attorney/Judge/Legal Services"
                OCCUPATION.O10 -> "Cashier/Clerk/Server"
                OCCUPATION.O11 -> "Casino/Gaming"
                OCCUPATION.O12 -> "Charitable Organization"
                OCCUPATION.O13 -> "Clergy/Pastor"
                OCCUPATION.O14 -> "Construction/Mining/Oil/Gas"
                OCCUPATION.O15 -> "Convenience Store Mgr/Owner"
                OCCUPATION.O16 -> "Doctor/Dentist/Pharmacist"
                OCCUPATION.O17 -> "Education"
                OCCUPATION.O18 -> "Embassy/Foreign Consulate"
                OCCUPATION.O19 -> "Engineer/Scientist"
                OCCUPATION.O20 -> "Executive Professional"
                OCCUPATION.O21 -> "Finance/Banking"
                OCCUPATION.O22 -> "Gas Station/Liquor Store Owner"
                OCCUPATION.O23 -> "Government Employee/Politician"
                OCCUPATION.O24 -> "Health/Fitness"
                OCCUPATION.O25 -> "Homemaker"
                OCCUPATION.O26 -> "Hospitality/Travel"
                OCCUPATION.O27 -> "Import/Export"
                OCCUPATION.O28 -> "Insurance/Real Estate"
                OCCUPATION.O29 -> "Jeweler/Gem/Metal Dealer"
                OCCUPATION.O30 -> "Maintenance/Cleaning/Other Labor"
                OCCUPATION.O31 -> "Management Professional"
                OCCUPATION.O32 -> "Manufacturing"
                OCCUPATION.O33 -> "Money Transmitter/Check Cashing"
                OCCUPATION.O34 -> "Other/Not Listed"
                OCCUPATION.O35 -> "Parking Lot/Garage Owner"
                OCCUPATION.O36 -> "Pawn Broker"
                OCCUPATION.O37 -> "Pilot"
                OCCUPATION.O38 -> "Police/Fire/EMT/Military"
                OCCUPATION.O39 -> "Restaurant Employee"
                OCCUPATION.O40 -> "Retail"
                OCCUPATION.O41 -> "Retired"
                OCCUPATION.O42 -> "Sales"
                OCCUPATION.O43 -> "Securities/Investment Advisor"
                OCCUPATION.O44 -> "Social Worker"
                OCCUPATION.O45 -> "Student"
                OCCUPATION.O46 -> "Technology"
                OCCUPATION.O47 -> "Trade/Plumber/Electrician"
                OCCUPATION.O48 -> "Transportation/Trucking"
                OCCUPATION.O49 -> "Unemployed"
                OCCUPATION.O50 -> "Vehicle Sales (Auto/Plane/Boat)"
                OCCUPATION.O51 -> "Vending Machine Operator"
                null -> "Other/ Not Listed"
            }
        }

        /**
         * For example, HOMEMAKER gives [("O25", "Homemaker")], while EMPLOYED gives 47 pairs
         * starting with ("O1", "ATM Owner/Operator"). The parameter is non-null, so the empty-list
         * case of occupationForEmployment is not reached from here.
         */
        fun asPairList(soi: SOURCEOFINCOME): List<Pair<String, String>> {
            val l = mutableListOf<Pair<String, String>>()
            occupationForEmployment(soi).forEach {
                l.add(Pair(it.name, map(it)))
            }
            return l
        }
    }
}
