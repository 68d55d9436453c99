/*
 * Contract for stepping through a flow: next, previous, restart, exit, jump to a BookingState, or
 * show confirmations. Only displayMembershipConfirmation has a default, empty body.
 */
package com.pritarel.tma.base.activities

import com.pritarel.tma.base.models.booking.BookingState

interface FlowWrapper {
    fun displayNextFlowFragment()
    fun displayPreviousFlowFragment()
    fun restartFlow()
    fun exitFlow()
    fun exitFlowWithAction(action: String)
    fun displayFlowFragment(state: BookingState)
    fun displayMembershipConfirmation(pnr: String, lastName: String, programLevel: String = "", expirationDate: String = "") {}
    fun displayConfirmation(pnr: String, lastName: String, firstName: String? = null)
}
