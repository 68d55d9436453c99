package mme

import android.app.Activity
import android.view.View
import com.belnevio.uba.Uba

/**
 * Starts a UBA screen on the activity: rootView (or the whole window when null) is watched, and
 * viewTag is the tag key whose value names each view.
 */
object UbaLauncher {
    fun launch(uba: Uba, activity: Activity, rootView: View?, screenName: String, viewTag: Int) {
        uba.screenStart(activity, rootView, screenName, viewTag)
    }
}
