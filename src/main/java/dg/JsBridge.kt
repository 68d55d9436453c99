package dg

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.fragment.app.DialogFragment
import com.pritarel.tma.base.data.remote.accesstoken.captcha.CaptchaAssistant

/** What the captcha page calls as "jsBridge": hands the result to the assistant and closes the sheet. */
class JsBridge(private val assistant: CaptchaAssistant?, private val dialog: DialogFragment) {
    @JavascriptInterface
    fun onCaptchaResult(success: Boolean, ticket: String, seed: String) {
        Handler(Looper.getMainLooper()).post {
            assistant?.consumeCaptcha(success, ticket, seed)
            dialog.dismissAllowingStateLoss()
        }
    }
}
