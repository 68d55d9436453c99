/*
 * When a view is clicked, opens the More fragment's web view dialog with the key "holiday" and the
 * holiday packages title string resource.
 */
package app.more

import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.more.MoreFragment

internal class MoreHolidayPackagesClickAction(
    private val moreFragment: MoreFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        moreFragment.showWebviewDialog(
                "holiday",
                moreFragment.getString(R.string.more_holiday_packages_title)
        )
    }
}
