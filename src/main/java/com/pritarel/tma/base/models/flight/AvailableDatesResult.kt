/*
 * Holds a success flag that defaults to false, plus optional messages with code, text and paxKey.
 */
package com.pritarel.tma.base.models.flight

class AvailableDatesResult(
    var msgs: ArrayList<AvailableDatesMessage>? = null,
    var isSuccess: Boolean = false
) {

    data class AvailableDatesMessage(
        val code: Int?,
        val msgText: String?,
        val paxKey: String?
    )

}
