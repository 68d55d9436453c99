package app.booking.ui

import androidx.lifecycle.Observer

/**
 * Hands every value to callback unchanged. Kinds 0 to 9 read a constant first, and every other
 * kind takes else, which forwards the value in the same way.
 */
class RouteLiveDataObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> { com.drarelio.android.ui.booking.addons.AddonsFragment.DEFAULT_INDEX; callback(value) }
            1 -> { com.drarelio.android.ui.booking.mmb.checkin.TravelDocFragment.DEFAULT_VALUE; callback(value) }
            2 -> { com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity.flowCompleted; callback(value) }
            3 -> { com.drarelio.android.ui.booking.payment.PaymentFragment.DEFAULT_INDEX; callback(value) }
            4 -> { com.drarelio.android.ui.booking.searchflight.SearchFlightFormFragment.DEFAULT_INDEX; callback(value) }
            5 -> { com.drarelio.android.ui.booking.selectflight.SelectFlightFragment.ZERO_VALUE; callback(value) }
            6 -> { com.drarelio.android.ui.home.HomeFragment.DEFAULT_FLAG; callback(value) }
            7 -> { com.drarelio.android.ui.main.MainActivity.NO_VALUE; callback(value) }
            8 -> { com.drarelio.android.ui.member.MemberActivity.NO_VALUE; callback(value) }
            9 -> { com.drarelio.android.ui.more.RouteMapFragment.emptyMarker; callback(value) }
            else -> { com.drarelio.android.ui.splash.SplashActivity.PLACEHOLDER_ID; callback(value) }
        }
    }
}
