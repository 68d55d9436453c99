/*
 * When a view is clicked, opens the More fragment's web view dialog with the key "line" and the
 * Line title string resource.
 */
package app.more

import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.more.MoreFragment

internal class MoreLineClickAction(
    private val moreFragment: MoreFragment
) : (View) -> Unit  {
    override fun invoke(view: View) {
        moreFragment.showWebviewDialog(
            "line",
            moreFragment.getString(R.string.more_line_title)
        )
    }
}
