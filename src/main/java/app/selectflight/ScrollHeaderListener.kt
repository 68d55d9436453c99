/*
 * On each scroll change, reads where the outbound and inbound headers sit on screen into
 * caller-supplied arrays, where index 1 holds the y coordinate. It switches each header between a
 * compact style (date shown, 14sp route, filled background) and a normal style (date hidden, 20sp
 * route, no background). The date view's visibility serves as the style flag, and restyling
 * happens only when that flag disagrees with the position, so repeated events within one zone
 * change nothing. A header that is missing or not visible is skipped, and the arrays are
 * overwritten on every call.
 */
package app.selectflight

import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarelio.android.R
import com.drarelio.android.ui.booking.selectflight.SelectFlightFragment

/**
 * Listens to scroll changes to restyle the outbound and inbound header views
 * once they reach the top of the screen.
 */
class ScrollHeaderListener(
    val fragment: SelectFlightFragment,
    val outboundLocation: IntArray,
    val inboundLocation: IntArray
) : ViewTreeObserver.OnScrollChangedListener {

    /**
     * Both headers follow the same pattern independently; only the thresholds and the compact
     * colors differ.
     */
    override fun onScrollChanged() {
        // The header lookup is null-checked, but the child views below are cast as non-null and
        // would throw if they were absent.
        val outboundHeader = fragment.findCachedView(R.id.layout_outbound_header) as ConstraintLayout?
        if (outboundHeader != null && outboundHeader.visibility == View.VISIBLE) {
            (fragment.findCachedView(R.id.layout_outbound_header) as ConstraintLayout?)
                ?.getLocationOnScreen(outboundLocation)

            // outboundLocation[1] is the header's on-screen y in pixels. A y of 235 or less, for
            // example 200, selects the compact 14sp style; a larger y restores the 20sp style.
            if (outboundLocation[1] <= 235) {
                // Entering the compact zone gives the outbound header a purple icon and route text
                // on a gray background.
                if ((fragment.findCachedView(R.id.outbound_date) as AppCompatTextView).visibility != View.VISIBLE) {
                    (fragment.findCachedView(R.id.outbound_date) as AppCompatTextView).visibility = View.VISIBLE
                    (fragment.findCachedView(R.id.flight_depart) as ImageView).setColorFilter(fragment.requireContext().resources.getColor(R.color.hk_purple))
                    (fragment.findCachedView(R.id.outbound_route) as TextView).setTextColor(fragment.requireContext().resources.getColor(R.color.hk_purple))
                    (fragment.findCachedView(R.id.outbound_route) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                    (fragment.findCachedView(R.id.layout_outbound_header) as ConstraintLayout).setBackgroundColor(fragment.requireContext().resources.getColor(R.color.bg_gray))
                }
            } else if ((fragment.findCachedView(R.id.outbound_date) as AppCompatTextView).visibility == View.VISIBLE) {
                (fragment.findCachedView(R.id.outbound_date) as AppCompatTextView).visibility = View.INVISIBLE
                (fragment.findCachedView(R.id.flight_depart) as ImageView).setColorFilter(fragment.requireContext().resources.getColor(R.color.colorPrimary))
                (fragment.findCachedView(R.id.outbound_route) as TextView).setTextColor(fragment.requireContext().resources.getColor(R.color.colorPrimary))
                (fragment.findCachedView(R.id.outbound_route) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
                (fragment.findCachedView(R.id.layout_outbound_header) as ConstraintLayout).background = null
            }
        }

        // The inbound header repeats the outbound flow using its own views and location array.
        val inboundHeader = fragment.findCachedView(R.id.layout_inbound_header) as ConstraintLayout?
        if (inboundHeader != null && inboundHeader.visibility == View.VISIBLE) {
            (fragment.findCachedView(R.id.layout_inbound_header) as ConstraintLayout?)
                ?.getLocationOnScreen(inboundLocation)

            // The inbound threshold is 240 rather than 235, so a y of 238 is compact for inbound
            // but normal for outbound.
            if (inboundLocation[1] <= 240) {
                // Compact inbound uses a white icon and text on a primary-colored background;
                // leaving the zone restores a primary-colored icon and text with no background.
                if ((fragment.findCachedView(R.id.inbound_date) as AppCompatTextView).visibility != View.VISIBLE) {
                    (fragment.findCachedView(R.id.inbound_date) as AppCompatTextView).visibility = View.VISIBLE
                    (fragment.findCachedView(R.id.flight_return) as ImageView).setColorFilter(fragment.requireContext().resources.getColor(R.color.white))
                    (fragment.findCachedView(R.id.inbound_route) as TextView).setTextColor(fragment.requireContext().resources.getColor(R.color.white))
                    (fragment.findCachedView(R.id.inbound_route) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                    (fragment.findCachedView(R.id.layout_inbound_header) as ConstraintLayout).setBackgroundColor(fragment.requireContext().resources.getColor(R.color.colorPrimary))
                }
            } else if ((fragment.findCachedView(R.id.inbound_date) as AppCompatTextView).visibility == View.VISIBLE) {
                (fragment.findCachedView(R.id.inbound_date) as AppCompatTextView).visibility = View.INVISIBLE
                (fragment.findCachedView(R.id.flight_return) as ImageView).setColorFilter(fragment.requireContext().resources.getColor(R.color.colorPrimary))
                (fragment.findCachedView(R.id.inbound_route) as TextView).setTextColor(fragment.requireContext().resources.getColor(R.color.colorPrimary))
                (fragment.findCachedView(R.id.inbound_route) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
                (fragment.findCachedView(R.id.layout_inbound_header) as ConstraintLayout).background = null
            }
        }
    }
}
