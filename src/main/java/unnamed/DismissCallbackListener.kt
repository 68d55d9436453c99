/*
 * Adapts a no-argument lambda to a dialog dismiss listener, ignoring which dialog closed.
 */
package unnamed

import android.content.DialogInterface

class DismissCallbackListener(val onDismissAction:()->Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        onDismissAction.invoke()
    }
}
