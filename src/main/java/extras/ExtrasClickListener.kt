package extras

import android.view.View
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity

/** Clicks of the extras screen's bars: 0 is Done (leaves the flow), 1 is Next (the next step). */
class ExtrasClickListener(private val activity: ExtrasActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.exitFlow()
            else -> activity.displayNextFlowFragment()
        }
    }
}
