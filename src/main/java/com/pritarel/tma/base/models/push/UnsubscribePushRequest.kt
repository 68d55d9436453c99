/*
 * Wraps just a device id, which callers must always supply because it has no default.
 */
package com.pritarel.tma.base.models.push

data class UnsubscribePushRequest(var deviceId: String)
