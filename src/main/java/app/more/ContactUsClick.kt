/*
 * Click callback that calls the fragment's showWebviewDialog with the literal "contact_us" and the
 * more_contact_us_title string resource.
 */
package app.more

import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.more.MoreFragment

class ContactUsClick(private val fragment: MoreFragment) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        fragment.showWebviewDialog(
            "contact_us",
            fragment.getString(R.string.more_contact_us_title)
        )
    }
}
