package app.selectflight

import android.view.View
import com.drarelio.android.ui.booking.selectflight.SelectFlightFragment
import kotlin.Unit
import kotlin.jvm.functions.Function1

/**
 * Callback for when the inbound header view is clicked.
 */
class InboundHeaderClickHandler(val fragment: SelectFlightFragment) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        // The clicked view is ignored; only the inbound direction is passed on.
        SelectFlightFragment.onDirectionClicked(fragment, fragment.directions().inboundDirection)
    }
}
