/*
 * Runs a web page flow inside the dialog's web view and hands off once navigation reaches
 * callbackUrl. An intercepted request to callbackUrl posts a WebViewActionRunnable to the main
 * looper through a handler kept in a field. onPageFinished then clears any work that handler still
 * has pending. Finished pages whose URL contains "callback" pass their body HTML to a JavaScript
 * interface named by the dialog, and other pages get a fixed viewport injected.
 */
package app.payment

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webview.WebViewActionRunnable
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.TDSWebDialog

class TdsWebViewClient(
    private val dialog: TDSWebDialog,
    private val callbackUrl: String,
) : WebViewClient() {

    companion object {
        const val NONE = 0
    }

    private var handler: Handler? = null

    override fun onPageFinished(view: WebView?, url: String?) {
        // Matches the literal "callback" anywhere in the URL, not callbackUrl, so the body is
        // forwarded for any such page.
        if (url?.contains("callback") == true) {
            view?.loadUrl(
                String.format(
                    "javascript:window.%s.processHTML(document.getElementsByTagName('body')[0].innerHTML);",
                    dialog.callbackName,
                ),
            )
        } else {
            // Forces a fixed, non-scalable viewport on the loaded page
            val webView = dialog.findCachedViewById(R.id.tds_webview) as WebView?
            webView?.loadUrl(
                "javascript:(function() { var meta = document.createElement('meta'); meta.setAttribute('name', 'viewport'); meta.setAttribute('content', 'width=device-width'); meta.setAttribute('initial-scale', '1.0'); meta.setAttribute('maximum-scale', '1.0'); meta.setAttribute('minimum-scale', '1.0'); meta.setAttribute('user-scalable', 'no'); document.getElementsByTagName('head')[0].appendChild(meta);})()",
            )
        }

        // Drops runnables that shouldInterceptRequest posted and that have not run yet; the
        // handler stays null until a callbackUrl request is intercepted.
        handler?.removeCallbacksAndMessages(null)

        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Stops loading as soon as navigation reaches callbackUrl, and super is skipped for that
        // URL.
        if (url?.contains(callbackUrl) == true) {
            val webView = dialog.findCachedViewById(R.id.tds_webview) as WebView?
            webView?.stopLoading()
        } else {
            super.onPageStarted(view, url, favicon)
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        if (url.contains(callbackUrl)) {
            if (url.contains(callbackUrl)) {
                // shouldInterceptRequest runs off the UI thread, so the action goes to the main
                // looper. A new handler replaces the field each time, so onPageFinished only
                // clears the latest one.
                handler = Handler(Looper.getMainLooper())
                handler?.post(WebViewActionRunnable(2, view, dialog))
            }
        }

        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? {
        if (request.url.toString().contains(callbackUrl)) {
            if (request.url.toString().contains(callbackUrl)) {
                // Same handling as the URL-based overload, for the request-based one.
                handler = Handler(Looper.getMainLooper())
                handler?.post(WebViewActionRunnable(2, view, dialog))
            }
        }

        return super.shouldInterceptRequest(view, request)
    }
}
