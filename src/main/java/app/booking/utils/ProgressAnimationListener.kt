/*
 * On every animation frame, copies the animator's current value into the progress bar inside
 * progressView. The value must be an Int, or the cast fails.
 */
package app.booking.utils

import android.animation.ValueAnimator
import android.view.View
import android.widget.ProgressBar
import com.drarelio.android.R

class ProgressAnimationListener(
    val progressView: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val pb = progressView.findViewById<ProgressBar>(R.id.progress_bar)
        pb.progress = animation.animatedValue as Int
    }
}
