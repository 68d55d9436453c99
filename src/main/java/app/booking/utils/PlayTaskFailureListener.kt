/*
 * Sets the shared AppUtils.playTaskSuccessful flag to false whenever the observed task fails.
 */
package app.booking.utils

import app.common.AppUtils
import com.google.android.gms.tasks.OnFailureListener

class PlayTaskFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        AppUtils.playTaskSuccessful = false
    }
}
