/*
 * Moves a map marker from one position to another over about three seconds, re-posting itself on
 * the handler every 16 ms, then hides the marker.
 */
package app.booking.utils

import android.os.Handler
import android.os.SystemClock
import android.view.animation.AccelerateDecelerateInterpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

class MarkerAnimator(
    private val startTime: Long,
    private val interpolator: AccelerateDecelerateInterpolator,
    private val from: LatLng,
    private val to: LatLng,
    private val marker: Marker,
    private val handler: Handler
): Runnable {
    private var progress = 0.0f
    override fun run() {
        // Elapsed time as a fraction of the 3000 ms duration: 1500 ms after startTime gives 0.5.
        progress = (SystemClock.uptimeMillis() - startTime) / 3000f
        val interpolated = interpolator.getInterpolation(progress)

        // Linear blend of the two endpoints by the eased fraction: 0 gives from and 1 gives to.
        val newLatitude = from.latitude*(1 - interpolated) + to.latitude*interpolated
        val newLongitude = from.longitude*(1 - interpolated) + to.longitude*interpolated
        val newPos = LatLng(newLatitude, newLongitude)
        marker.position = newPos

        if (progress < 0.99) {
            // post the same runnable with a delay 16ms
            handler.postDelayed(this, 16)
        } else {
            marker.isVisible = false
        }
    }
}
