/*
 * Holds one email address, defaulting to empty so it can be built without arguments.
 */
package com.pritarel.tma.base.models.reset_password

data class ResetPasswordRequest(var email: String = "")
