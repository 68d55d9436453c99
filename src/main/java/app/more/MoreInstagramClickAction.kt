/*
 * When a view is clicked, opens the More fragment's web view dialog with the key "instagram" and
 * the Instagram title string resource.
 */
package app.more

import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.more.MoreFragment

internal class MoreInstagramClickAction(
    private val moreFragment: MoreFragment
) : (View) -> Unit  {
    override fun invoke(view: View) {
        moreFragment.showWebviewDialog(
            "instagram",
            moreFragment.getString(R.string.more_instagram_title)
        )
    }
}
