/*
 * Tests whether an SSR has a null or empty references list.
 */
package app.booking.ui

import com.pritarel.tma.base.models.ssr.SSR

object EmptyReferencesCheck : (SSR) -> Boolean {
    override fun invoke(ssr: SSR): Boolean =
        ssr.references.isNullOrEmpty()
}
