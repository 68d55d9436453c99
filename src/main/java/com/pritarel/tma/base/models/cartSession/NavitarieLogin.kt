/*
 * Carries login fields; username, password and membership may be null, while flow never is.
 */
package com.pritarel.tma.base.models.cartSession

data class NavitarieLogin(
    var username: String? = null,
    var password: String? = null,
    var flow: String = "",
    var membership: String? = null
)
