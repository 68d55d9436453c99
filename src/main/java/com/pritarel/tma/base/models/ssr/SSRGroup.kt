package com.pritarel.tma.base.models.ssr

import com.pritarel.tma.base.models.booking.TMAFlowType

data class SSRGroup(
    var id: String = "",
    var identifier: String = "",
    var image: String = "",
    var name: String = "",
    var domesticName: String? = "",
    var fallBackName: String = "",
    var order: Int = 0,
    var domesticOrder: Int = 0,
    var subGroups: List<SSRSubGroup>? = ArrayList(),
    var subtitle: String = "",
    var alternateNames: MutableMap<String, String> = mutableMapOf()
) {

    /**
     * Appends fixed 110x110 size query parameters, e.g. "a.png" becomes "a.png?w=110&h=110".
     */
    fun getReszizedIconUrl() = "$image?w=110&h=110"
}

fun SSRSubGroup.domesticTitleForFlow(flowType: TMAFlowType): String? {
    // Check for a suffix that equals the flow type, if we find one
    // we look for an alternate domestic title in the map if it exists we return that
    // else return the domestic title, or the normal title if there is none
    val flowTypeSuffix = flowType.flowTypeSuffix()

    // Key is the prefix plus the enum constant name, e.g. CHECKIN looks up
    // "domesticTitle_flow_checkin".
    return if(flowTypeSuffix == null || this.alternateNames["domesticTitle${flowTypeSuffix.name}"] == null) {
        domesticTitle ?: title
    } else {
        this.alternateNames["domesticTitle${flowTypeSuffix.name}"] ?: domesticTitle ?: title
    }
}

/**
 * Flow types not listed map to null, so the title and name lookups fall back to their defaults.
 */
fun TMAFlowType.flowTypeSuffix(): FlowLocalizedSuffix? {
    return when(this) {
        TMAFlowType.BOOKING -> FlowLocalizedSuffix._flow_booking
        TMAFlowType.CHECKIN -> FlowLocalizedSuffix._flow_checkin
        TMAFlowType.LAST_MINUTE -> FlowLocalizedSuffix._flow_last_minute
        TMAFlowType.ADD_EXTRAS -> FlowLocalizedSuffix._flow_add_extras
        TMAFlowType.CHANGE_FLIGHT -> FlowLocalizedSuffix._flow_change_flight
        else -> null
    }
}

fun SSRGroup.nameForFlow(flowType: TMAFlowType): String? {
    // Check for a suffix that equals the flow type, if we find one
    // we look for an alternate name in the map if it exists we return that
    // else return the normal name
    val flowTypeSuffix = flowType.flowTypeSuffix()

    // A blank alternate value is still returned; only a missing key falls back to name.
    return if(flowTypeSuffix == null || this.alternateNames["name${flowTypeSuffix.name}"] == null) {
        name
    } else {
        this.alternateNames["name${flowTypeSuffix.name}"] ?: name
    }
}

fun SSRSubGroup.titleForFlow(flowType: TMAFlowType): String? {
    // Check for a suffix that equals the flow type, if we find one
    // we look for an alternate title in the map if it exists we return that
    // else return the normal title
    val flowTypeSuffix = flowType.flowTypeSuffix()

    return if(flowTypeSuffix == null || this.alternateNames["title${flowTypeSuffix.name}"] == null) {
        title
    } else {
        this.alternateNames["title${flowTypeSuffix.name}"] ?: title
    }
}
