package app.webview

import android.webkit.WebView
import com.drarelio.android.ui.booking.payment.TDSWebDialog

/**
 * Posted to the main thread when the 3-D Secure page posts to the dialog's callback. Kind 2 hands
 * the page's HTML, which still holds the PaRes and MD form fields, to the dialog's form bridge.
 */
class WebViewActionRunnable(
    private val kind: Int,
    private val view: WebView,
    private val target: Any,
) : Runnable {
    override fun run() {
        if (kind == 2) {
            val dialog = target as TDSWebDialog
            view.loadUrl(
                String.format(
                    "javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);",
                    dialog.jsInterfaceName,
                ),
            )
        }
    }
}
