/*
 * Wraps a single IP address string, which may be null.
 */
package com.pritarel.tma.base.models.ip

data class IPIFYBody(val ip: String?)
