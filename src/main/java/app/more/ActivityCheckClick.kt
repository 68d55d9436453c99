/*
 * Click callback that fetches the MoreFragment's host activity; requireActivity throws when the
 * fragment is detached.
 */
package app.more

import android.view.View
import com.drarelio.android.ui.more.MoreFragment

class ActivityCheckClick(private val fragment: MoreFragment) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        val activity = fragment.requireActivity()
    }
}
