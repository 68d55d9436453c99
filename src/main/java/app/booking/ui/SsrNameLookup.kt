/*
 * Maps an SSR to the name of the first repository SSR with the same code. If no code matches, or
 * the name is null, it returns an empty string.
 */
package app.booking.ui

import com.drarelio.android.ui.booking.addons.AddonsFragment
import com.pritarel.tma.base.models.ssr.SSR

class SsrNameLookup(
    private val fragment: AddonsFragment,
) : (SSR) -> String {
    override fun invoke(ssr: SSR): String = with(fragment) {
        val ssrFirebase =
            sharedViewModel.ssrRepository.ssrs.firstOrNull { it.code == ssr.code }
        ssrFirebase?.name ?: ""
    }
}
