/*
 * Carries an agent check result: a matched flag, plus membership, program, status and detail
 * strings.
 */
package com.pritarel.tma.base.models.agentCheck

data class AgentCheckResponse(
    val programLevel: String,
    val membershipRole: String,
    val membershipExpiryDate: String,
    val matched: Boolean,
    val details: String,
    val agentStatus: String
)
