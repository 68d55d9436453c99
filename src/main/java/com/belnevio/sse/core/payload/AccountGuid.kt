/*
 * Returns the value kept in core storage as plain text under a fixed key, or null.
 */
package com.belnevio.sse.core.payload

internal fun OpaqueObjectCore.accountGuid(): String? = storage.getPlainText("K9M4b(q")
