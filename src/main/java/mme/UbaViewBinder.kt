package mme

import android.app.Activity
import com.belnevio.uba.Uba

/**
 * Ties UBA screens to an activity. A new screen replaces the activity's page without ending it, so
 * bind ends the one still open first; unbind ends it and sends what was collected.
 */
object UbaViewBinder {
    fun bind(uba: Uba, activity: Activity) {
        uba.screenEnd(activity)
    }

    fun unbind(uba: Uba, activity: Activity) {
        uba.screenEnd(activity)
        uba.upload()
    }
}
