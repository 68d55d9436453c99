/*
 * Gives the same text as SsrReferenceFormatter: the bracketed passenger number, a colon and the
 * quantity, e.g. <3>: 1.
 */
package com.drarelio.android.ui.booking.addons.picker

import com.pritarel.tma.base.models.ssr.SSRReference

object SsrReferenceSummaryFormatter : (SSRReference) -> String {
  override fun invoke(reference: SSRReference): String {
    return "<${reference.passengerNumber}>: ${reference.quantity}"
  }
}
