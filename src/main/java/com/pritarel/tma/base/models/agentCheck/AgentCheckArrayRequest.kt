/*
 * Holds one passenger's identity details, all as non-null strings, for an agent check.
 */
package com.pritarel.tma.base.models.agentCheck

data class AgentCheckArrayRequest (
    val email: String,
    val firstName: String,
    val lastName: String,
    val gender: String,
    val birthday: String,
    val nationality: String
)
