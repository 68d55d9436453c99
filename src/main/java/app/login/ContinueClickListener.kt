package app.login

import android.content.DialogInterface
import com.drarelio.android.ui.member.LogoutRestartAction

/**
 * Dialog click listener that invokes [continueCallback].
 *
 *@param continueCallback Callback run when the dialog button is clicked
 */
internal class ContinueClickListener(private val continueCallback: LogoutRestartAction) :
    DialogInterface.OnClickListener {
    /**
     * The button index is ignored, so every dialog button runs the same callback.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        continueCallback.invoke()
    }
}
