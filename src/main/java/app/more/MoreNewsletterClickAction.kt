/*
 * Shows the newsletter dialog when a view is clicked, giving it the More fragment's main view
 * model before it is shown. A new dialog is made only when none tagged NewsletterDialogFragment is
 * found, so repeated taps do not stack copies.
 */
package app.more

import android.view.View
import com.drarelio.android.ui.more.MoreFragment
import com.drarelio.android.ui.more.NewsletterDialogFragment

internal class MoreNewsletterClickAction(
    private val moreFragment: MoreFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (moreFragment.childFragmentManager.findFragmentByTag("NewsletterDialogFragment") == null) {
            NewsletterDialogFragment().also { newsletterDialog ->
                newsletterDialog.mainViewModel = moreFragment.mainViewModel
            }.show(
                moreFragment.childFragmentManager,
                "NewsletterDialogFragment"
            )
        }
    }
}
