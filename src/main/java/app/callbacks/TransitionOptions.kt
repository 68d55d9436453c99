package app.callbacks

import android.app.Activity
import android.app.ActivityOptions

/** The fade between the splash and the screen it opens. */
object TransitionOptions {
    @JvmStatic
    fun from(activity: Activity): ActivityOptions =
        ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out)
}
