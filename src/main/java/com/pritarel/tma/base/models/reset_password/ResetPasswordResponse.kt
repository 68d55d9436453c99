/*
 * Holds a single link string, empty by default, giving a no-argument constructor.
 */
package com.pritarel.tma.base.models.reset_password

data class ResetPasswordResponse(var link: String = "")
