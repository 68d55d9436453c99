/*
 * Registers an Activity Result contract with the caller when constructed, and keeps the resulting
 * launcher next to a result listener that can be set later.
 */
package app.booking.utils

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import app.main.LauncherResultCallback

class ActivityLauncher<I, O> constructor(caller: ActivityResultCaller, contract: ActivityResultContract<I, O>) {
    interface ResultCallback<O> {
        fun onResult(result: O)
    }

    val launcher: ActivityResultLauncher<I>

    init {
        // AndroidX allows registration only before the caller reaches STARTED, so this object must
        // be built early.
        launcher = caller.registerForActivityResult(contract, LauncherResultCallback(this))
    }

    var callback: ResultCallback<O>? = null
}
