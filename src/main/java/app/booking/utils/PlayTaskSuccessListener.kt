/*
 * On completion, copies whether the task succeeded into the shared AppUtils.playTaskSuccessful
 * flag, replacing any earlier value.
 */
package app.booking.utils

import app.common.AppUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class PlayTaskSuccessListener : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            AppUtils.playTaskSuccessful = true
        } else {
            AppUtils.playTaskSuccessful = false
        }
    }
}
