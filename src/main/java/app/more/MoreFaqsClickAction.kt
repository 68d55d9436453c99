/*
 * When a view is clicked, opens the More fragment's web view dialog with the key "faqs" and the
 * FAQ title string resource.
 */
package app.more

import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.more.MoreFragment

internal class MoreFaqsClickAction(
    private val moreFragment: MoreFragment
) : (View) -> Unit  {
    override fun invoke(view: View) {
        moreFragment.showWebviewDialog(
            "faqs",
            moreFragment.getString(R.string.more_faqs_title)
        )
    }
}
