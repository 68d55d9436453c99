/*
 * Finds the captcha WebView on every read and throws when the fragment has no view.
 */
package kotlinx.android.synthetic.main.bs_captcha

import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.drarelio.android.R

val Fragment.captcha_webview: WebView
    get() = requireView().findViewById(R.id.captcha_webview)
