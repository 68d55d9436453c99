/*
 * Keeps an in-memory list of baggage SSR entries and merges repeat additions into one counted
 * entry. addOrIncrement alone creates entries, keyed on code, passenger, segment, stored type and
 * bought flag, so bought and unbought lines of one code stay apart. countSsr reads totals back per
 * journey, and decrementNormal lowers an unbought normal entry in place.
 */
package app.booking.ui

import app.booking.utils.pbCodes
import com.pritarel.tma.base.models.ssr.SSRReference

class LocalBaggageStore {
    val entries = arrayListOf<LocalBaggageSsr>()


    fun addOrIncrement(
        paxNum: Int,
        amount: Int,
        baggageType: BaggageType,
        ssrReference: SSRReference?,
        ssrCode: String,
        segmentRef: String,
        isBoughtFlag: Boolean
    ) {
        var storedType = baggageType

        // Codes in pbCodes are stored as old whatever type was passed, so they only match lookups
        // for old.
        if (pbCodes.contains(ssrCode.uppercase())) {
            storedType = BaggageType.old
        }

        val existing = entries.firstOrNull {
            it.ssrCode == ssrCode &&
                    it.paxNum == paxNum &&
                    it.segmentRef == segmentRef &&
                    it.baggageType == storedType &&
                    it.isBought == isBoughtFlag
        }

        if (existing != null) {
            existing.amount += amount
        } else {
            val newEntry = LocalBaggageSsr(
                paxNum = paxNum,
                amount = amount,
                baggageType = storedType,
                ssrCode = ssrCode,
                ssrRef = ssrReference,
                segmentRef = segmentRef,
                isBought = isBoughtFlag
            )
            entries.add(newEntry)
        }
    }

    companion object {
        fun addNormal(config: LocalBaggageStore, ssrCode: String, paxNum: Int, segmentRef: String) {
            config.addOrIncrement(paxNum, 1, BaggageType.normal, null, ssrCode, segmentRef, false)
        }
    }

    /**
     * Sums the amounts of the matching entries whose segment is part of [journeyRef],
     * counting only the first segment that has any.
     */
    fun countSsr(
        ssrCode: String,
        paxNum: Int,
        journeyRef: String,
        baggageType: BaggageType
    ): Int {
        val matching = entries.filter {
            it.ssrCode == ssrCode &&
                    it.segmentRef in journeyRef &&
                    it.paxNum == paxNum &&
                    it.baggageType == baggageType
        }

        val groupedBySegment = matching.groupBy { it.segmentRef }
        // groupBy keeps first-seen order, so only the earliest-added segment counts: entries A(1),
        // A(2), B(4) give 3.
        val first = groupedBySegment.toList().getOrNull(0)?.second ?: emptyList()

        return first.sumOf { it.amount }
    }

    fun hasPbSsr(): Boolean {
        // Tests the PB prefix, not the pbCodes list.
        return entries.any { it.ssrCode.startsWith("PB") }
    }

    fun decrementNormal(paxNum: Int, ssrCode: String, ref: String) {
        val entry = entries.firstOrNull {
            it.ssrCode == ssrCode &&
                    it.paxNum == paxNum &&
                    it.segmentRef == ref &&
                    it.baggageType == BaggageType.normal && !it.isBought
        }

        if (null != entry) {
            // With no match nothing happens, and the entry stays in the list whatever its amount.
            entry.amount--
        }
    }

}
