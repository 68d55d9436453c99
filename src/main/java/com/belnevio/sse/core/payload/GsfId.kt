/*
 * Returns the cached Gsf id, or null when its cache holds none.
 */
package com.belnevio.sse.core.payload

import com.belnevio.sse.core.ids.IDs

internal fun OpaqueObjectCore.gsfId(): String? = ids[IDs.Gsf].idFromCacheOrNull()
