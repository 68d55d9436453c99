/*
 * Holds the user's marketing opt-in choice, false unless set.
 */
package com.pritarel.tma.base.models.user

data class UserPreferences(var marketingOptIn: Boolean = false)
