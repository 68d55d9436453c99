/*
 * Process-wide holder for one Context; reading it before it is set throws
 * UninitializedPropertyAccessException.
 */
package com.belnevio.sse.utilities

import android.content.Context

internal class ACHelper {

  companion object {
    private lateinit var sContext: Context

    @JvmStatic
    var context: Context
      get() = sContext
      set(context) {
        sContext = context
      }
  }
}
