/*
 * Click callback that calls the fragment's showWebviewDialog with the literal
 * "terms_and_conditions" and the more_tnc_title string resource.
 */
package app.more

import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.more.MoreFragment

class TermsLinkClick(private val fragment: MoreFragment) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        fragment.showWebviewDialog(
            "terms_and_conditions",
            fragment.getString(R.string.more_tnc_title)
        )
    }
}
