/*
 * Tests whether an SSR's group is outside addonGroupCodes.
 */
package app.booking.ui

import app.booking.utils.addonGroupCodes
import com.pritarel.tma.base.models.ssr.SSR

object SsrGroupFilter : (SSR) -> Boolean {
    override fun invoke(ssr: SSR): Boolean = ssr.group !in addonGroupCodes
}
