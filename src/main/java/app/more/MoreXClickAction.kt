/*
 * When a view is clicked, opens the More fragment's web view dialog with the key "x" and the X
 * title string resource.
 */
package app.more

import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.more.MoreFragment

internal class MoreXClickAction(
    private val moreFragment: MoreFragment
) : (View) -> Unit  {
    override fun invoke(view: View) {
        moreFragment.showWebviewDialog(
            "x",
            moreFragment.getString(R.string.more_x_title)
        )
    }
}
