/*
 * Answers availability questions over a list of offered SSRs: which ones exist for a group,
 * passenger, journey or segment, and how much inventory is left. Every match goes through an SSR's
 * references, which tie it to passenger numbers and to journey or segment references; the optional
 * inventory holds a count for each reference. The filterAvailable methods take requested SSRs and
 * keep those whose code is offered. The cart-aware variants also adjust or drop the requested
 * references against quantities already held in an original cart, changing the passed-in SSR
 * objects in place.
 */
package com.pritarel.tma.base.models.ssr

import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.shared.Journey

/**
 * With the default empty list, every query returns an empty list, false, null or 0.
 */
data class SSRAvailability(val ssrs: List<SSR> = ArrayList()) {
    fun SSRSForGroup(identifier: String): List<SSR> {
        // An SSR with no inventory list counts as available; with one, at least one entry must be
        // above zero, so values [0, 0] exclude it. SSRs without references are excluded in every
        // case.
        return ssrs.filter { ssr -> ssr.group == identifier && ssr.references.isNotEmpty() && (ssr.inventory==null || ssr.inventory!!.any { it.value > 0 }) }
    }

    fun SSRSForPax(paxNum: Int): List<SSR> {
        return ssrs.filter { ssr -> ssr.references.any { it.passengerNumber == paxNum } }
    }

    fun availableBags(journeyReference: String, paxNum: Int): List<SSR> {
        // The group is the literal "bags", and one reference must match both the passenger and the
        // journey; matches split across two references do not count.
        return ssrs.filter { ssr -> ssr.group == "bags" && ssr.references.any { it.passengerNumber == paxNum && it.journeyReference == journeyReference } }
    }

    fun availableForAnySegmentInJourney(ssrGroup: String, journey: Journey): Boolean {
        for (ssr in ssrs) {
            if (ssr.group == ssrGroup) {
                for (segment in journey.segments) {
                    // Matches on the journey reference or the current segment's reference; because
                    // the test sits inside the segment loop, a journey with no segments returns
                    // false even when its reference matches.
                    if (ssr.references.any { it.journeyReference == journey.reference || it.segmentReference == segment.reference }) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun availableForJourney(ssrGroup: String, journeyReference: String): Boolean {
        ssrs.forEach { ssr ->
            if (ssr.group == ssrGroup) {
                val ref = ssr.references.find { it.journeyReference == journeyReference }
                if (ref != null) {
                    // Only the first SSR in the group that references the journey decides the
                    // result. It is false only when that SSR's inventory has a "Journey" entry for
                    // this reference with value 0; no inventory, or no such entry, gives true.
                    return ssr.inventory?.find { it.type == "Journey" && it.reference == journeyReference && it.value == 0 } == null
                }
            }
        }
        return false
    }

    fun availableForJourneyPax(ssrGroup: String, journeyReference: String, paxNum: Int): Boolean {
        ssrs.forEach { ssr ->
            if (ssr.group == ssrGroup) {
                if (ssr.references.any { it.journeyReference == journeyReference && it.passengerNumber == paxNum }) {
                    return true
                }
            }
        }
        return false
    }

    fun availableForJourneySegmentPax(ssrGroup: String, journeyReference: String, segmentReference: String, paxNum: Int): Boolean {
        // True when the passenger has either a journey-level or a segment-level reference for the
        // group.
        return availableForJourneyPax(ssrGroup, journeyReference, paxNum) || availableForSegmentPax(ssrGroup, segmentReference, paxNum)
    }

    fun availableForPax(ssrGroup: String, paxNum: Int): Boolean {
        ssrs.forEach { ssr ->
            if (ssr.group == ssrGroup) {
                if (ssr.references.any { it.passengerNumber == paxNum }) {
                    return true
                }
            }
        }
        return false
    }

    fun availableForSegment(ssrGroup: String, segmentReference: String): Boolean {
        ssrs.forEach { ssr ->
            if (ssr.group == ssrGroup) {
                val ref = ssr.references.find { it.segmentReference == segmentReference }
                if (ref != null) {
                    // Same rule as availableForJourney, but it checks "Segment" inventory entries.
                    return ssr.inventory?.find { it.type == "Segment" && it.reference == segmentReference && it.value == 0 } == null
                }
            }
        }
        return false
    }

    fun availableForSegmentPax(ssrGroup: String, segmentReference: String, paxNum: Int): Boolean {
        ssrs.forEach { ssr ->
            if (ssr.group == ssrGroup) {
                if (ssr.references.any { it.segmentReference == segmentReference && it.passengerNumber == paxNum }) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The result keeps the order of ssrList. Codes in alwaysAllow skip both the offer lookup and
     * the cart adjustment.
     */
    fun filterAvailable(ssrList: List<SSR>, originalCart: CartRequest? = null, alwaysAllow: MutableList<String> = mutableListOf()): List<SSR> {
        val availableSsrs = mutableListOf<SSR>()
        ssrList.forEach { ssr ->
            if (alwaysAllow.contains(ssr.code)) {
                availableSsrs.add(ssr)
            } else {
                // A match needs the same code and a passenger on the incoming SSR that the available SSR also references.
                ssrs.find { found -> found.code == ssr.code && ssr.references.any { ssrRef -> found.references.any { it.passengerNumber == ssrRef.passengerNumber } }  }?.also { found ->
                    // Quantities already held in the original cart are subtracted from the matching references
                    originalCart?.ssrs?.find { it.code == ssr.code }?.references?.forEach { ssrRef ->
                        ssr.references.find { it.isSame(ssrRef.passengerNumber ?: -1, ssrRef.journeyReference, ssrRef.segmentReference) }.let {
                            // Subtracts in place on the requested SSR's reference: a requested 3
                            // with 1 in the cart leaves 2. The result can reach zero or below, and
                            // the SSR is still added. A missing cart passenger number is passed to
                            // isSame as -1.
                            it?.quantity = it?.quantity?.minus(ssrRef.quantity) ?: -1
                        }
                    }

                    availableSsrs.add(ssr)
                }
            }
        }
        return availableSsrs
    }


    /**
     * Keeps each requested SSR when an offered SSR has the same code and shares a passenger with
     * it, in ssrList order.
     */
    fun filterAvailableMmb(ssrList: List<SSR>, originalCart: CartRequest? = null): List<SSR> {
        val availableSsrs = mutableListOf<SSR>()
        ssrList.forEach { ssr ->
            ssrs.find { found -> found.code == ssr.code && ssr.references.any { ssrRef -> found.references.any { it.passengerNumber == ssrRef.passengerNumber } }  }?.also { found ->
                originalCart?.ssrs?.find { it.code == ssr.code }?.references?.forEach { ssrRef ->
                    run {
                        ssr.references.forEach {
                            if (it.isSame(
                                    ssrRef.passengerNumber ?: -1,
                                    ssrRef.journeyReference,
                                    ssrRef.segmentReference
                                )
                            ) {
                                return@run
                            }
                        }
                    }
                }
                availableSsrs.add(ssr)
            }
        }
        return availableSsrs
    }

    /**
     * The passenger condition here compares the requested SSR's references with themselves, so any
     * offered SSR with the same code matches as long as the requested SSR has at least one
     * reference.
     */
    fun filterAvailableMmbNew(ssrList: List<SSR>, originalCart: CartRequest? = null): List<SSR> {
        val availableSsrs = mutableListOf<SSR>()
        ssrList.forEach { ssr ->
            ssrs.find { found -> found.code == ssr.code && ssr.references.any { ssrRef -> ssr.references.any { it.passengerNumber == ssrRef.passengerNumber } }  }?.also { found ->
                val ssrInCart = originalCart?.ssrs?.find { it.code == ssr.code }
                // References whose quantity is already fully covered by the original cart are dropped
                ssrInCart?.references?.forEach { ssrRef ->
                    val ssrFound = ssr.references.find { it.isSame(
                        ssrRef.passengerNumber ?: -1,
                        ssrRef.journeyReference,
                        ssrRef.segmentReference
                    ) }
                    if (ssrFound != null) {
                        // A requested 2 with 2 in the cart drops the reference. A requested 3 with
                        // 2 keeps it, and its quantity stays 3. Removal changes the caller's SSR.
                        if (ssrFound.quantity <= ssrRef.quantity) {
                            ssr.references.remove(ssrFound)
                        }
                    }
                }
                // SSRs left with no references are omitted from the result.
                if (ssr.references.isNotEmpty()) {
                    availableSsrs.add(ssr)
                }
            }
        }
        return availableSsrs
    }

    fun findSSR(ssrCode: String, journeyReference: String, paxNum: Int): SSR? {
        // Returns the first match in ssrs order, or null.
        return ssrs.find { ssr -> ssr.code == ssrCode && ssr.references.any { it.passengerNumber == paxNum && it.journeyReference == journeyReference } }
    }

    fun firstSSRForPaxAndGroup(ssrGroup: String, paxNum: Int, specificSSR: String? = null): SSR? {
        // When specificSSR is given, the group is ignored and only the code and passenger are
        // checked.
        return ssrs.find { ssr -> ((specificSSR == null && ssr.group == ssrGroup) ||  ssr.code == specificSSR) && ssr.references.any { it.passengerNumber == paxNum } }
    }

    fun getAvailableSSRSForPaxAndGroup(identifier: String, paxNum: Int): List<SSR> {
        // intersect returns a set in SSRSForGroup order and uses SSR equality, so equal entries
        // collapse into one.
        return SSRSForGroup(identifier).intersect(SSRSForPax(paxNum)).toList()
    }

    fun getSSRsByGroup(group: String): List<SSR> {
        return ssrs.filter { it.group == group }
    }

    fun inventoryForSSROnJourneyOrSegemnt(ssrGroup: String, journeyOrSegmentReference: String): Int {
        // The inventory entry is matched by reference alone, without checking its type. No
        // matching SSR, no inventory or no entry all give 0, the same value as an exhausted count.
        return ssrs.find { ssr -> ssr.group == ssrGroup && ssr.references.any { it.journeyReference == journeyOrSegmentReference || it.segmentReference == journeyOrSegmentReference } }?.inventory?.find { it.reference == journeyOrSegmentReference }?.value ?: 0
    }
}
