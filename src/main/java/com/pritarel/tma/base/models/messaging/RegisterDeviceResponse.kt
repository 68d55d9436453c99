/*
 * Holds a success flag and a message; neither has a default.
 */
package com.pritarel.tma.base.models.messaging

data class RegisterDeviceResponse(val success: Boolean, val message: String)
