/*
 * On click, opens a web view dialog that shows the go-connect title and the "go_connect_info" key,
 * hosted in the given fragment's child fragment manager.
 */
package app.selectflight

import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.booking.selectflight.SelectFlightFragment
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog

class GoConnectInfoClickListener(private val fragment: SelectFlightFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        WebviewFragmentDialog.newInstance(2, fragment.requireContext().getString(R.string.flight_selection_go_connect_title), "go_connect_info").show(fragment.childFragmentManager, "WebviewFragmentDialog")
    }
}
