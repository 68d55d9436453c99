/*
 * Groups several passenger entries into one agent check request.
 */
package com.pritarel.tma.base.models.agentCheck

data class AgentCheckRequest (
    val passengerCheckList: ArrayList<AgentCheckArrayRequest>
)
