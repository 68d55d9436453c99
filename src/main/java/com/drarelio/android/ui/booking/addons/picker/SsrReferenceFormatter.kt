/*
 * Formats an SSR reference as the bracketed passenger number, a colon, then the quantity, e.g.
 * <1>: 2.
 */
package com.drarelio.android.ui.booking.addons.picker

import com.pritarel.tma.base.models.ssr.SSRReference

object SsrReferenceFormatter : (SSRReference) -> String {
  override fun invoke(reference: SSRReference): String {
    return "<${reference.passengerNumber}>: ${reference.quantity}"
  }
}
