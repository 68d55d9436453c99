/*
 * Watches navigation inside the payment web dialog and compares each requested URL with the
 * dialog's known URIs. On a match it dismisses the dialog, sends a true or false result to the
 * callback and cancels the load. Any other URL goes to the default WebViewClient handling.
 */
package app.payment

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drarelio.android.ui.booking.payment.PaymentWebDialog

internal class PaymentWebViewClient(private val dialog: PaymentWebDialog) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url

        // The initial page reports true; any of the other known pages reports false.
        if (matches(url, dialog.initialUri)) {
            dialog.dismiss()
            dialog.resultCallback?.invoke(true)
            return true
        } else if (matches(url, dialog.currentUri)
            || matches(url, dialog.startUri)
            || matches(url, dialog.resultUri)
        ) {
            dialog.dismiss()
            dialog.resultCallback?.invoke(false)
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    /**
     * Scheme and host match without regard to case, and port and path must be equal. The query and
     * fragment are ignored, and a null on either side never matches.
     */
    private fun matches(url: Uri?, expected: Uri?): Boolean =
        url != null && expected != null &&
            url.scheme.equals(expected.scheme, ignoreCase = true) &&
            url.host.equals(expected.host, ignoreCase = true) &&
            url.port == expected.port &&
            url.path == expected.path
}
