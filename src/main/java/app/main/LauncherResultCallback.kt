package app.main

import androidx.activity.result.ActivityResultCallback
import app.booking.utils.ActivityLauncher

/** Hands an activity result on to the launcher's current callback. */
class LauncherResultCallback<O>(private val launcher: ActivityLauncher<*, O>) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        launcher.callback?.onResult(result)
    }
}
