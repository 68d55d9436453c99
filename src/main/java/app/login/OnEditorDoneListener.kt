package app.login

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.drarelio.android.ui.member.LoginFragment

/**
 * Submits the login when the keyboard send action is pressed.
 *
 * @property fragment Login screen to submit
 */
internal class OnEditorDoneListener(private val fragment: LoginFragment) :
    TextView.OnEditorActionListener {
    /**
     * Returns true only for the send action to consume it; other actions get the default handling.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val shouldClear = actionId == EditorInfo.IME_ACTION_SEND
        if (shouldClear) fragment.submitLogin()
        return shouldClear
    }
}
