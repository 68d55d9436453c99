/*
 * Holds an account's login data, roles, membership and preferences; profiles starts as a list with
 * one default Profile.
 */
package com.pritarel.tma.base.models.user

data class User(
	var id: String = "",
	var enabled: Boolean? = true,
	var username: String = "",
	var password: String? = null,
	var roles: ArrayList<String>? = null,
	var profiles: ArrayList<Profile> = arrayListOf(Profile()),
	var membership: Membership? = null,
	var preferences: UserPreferences? = null
)
