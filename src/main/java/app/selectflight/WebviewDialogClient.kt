/*
 * Shows the dialog's container while a page loads and hides it when loading finishes. Outside the
 * payment fragment, finishing also appends a bundled stylesheet to the page head through a
 * javascript: URL. Navigation is routed by URL: some paths dismiss the dialog, PDFs reopen in a
 * hosted viewer, http(s) links load normally, and app or mail schemes are stopped, with some
 * handed to an intent.
 */
package app.selectflight

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog
import java.io.InputStream

class WebviewDialogClient(val dialog: WebviewFragmentDialog) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        // Payment pages skip the stylesheet injection; both branches end by hiding the container.
        var isWebPayment = dialog.parentFragment is PaymentFragment

        if (isWebPayment) {
            super.onPageFinished(view, url)
            dialog.binding?.container?.visibility = View.GONE

        } else {
            // Inject the bundled stylesheet into the loaded page
            try {
                val ist: InputStream = dialog.requireActivity().assets.open("style.css")
                // The buffer is sized from available() and filled by a single read() call.
                val buffer = ByteArray(ist.available())
                ist.read(buffer)
                ist.close()

                // NO_WRAP leaves no line breaks, so the text fits inside the single-quoted script
                // literal that window.atob decodes in the page.
                val encoded: String = Base64.encodeToString(buffer, Base64.NO_WRAP)

                dialog.binding?.webView?.loadUrl(
                    "javascript:(function() {" +
                            "var parent = document.getElementsByTagName('head').item(0);" +
                            "var style = document.createElement('style');" +
                            "style.type = 'text/css';" +
                            "style.innerHTML = window.atob('$encoded');" +
                            "parent.appendChild(style)" +
                            "})()"
                )
            } catch (e: Exception) {
                // A missing asset or failed read is only printed; the container is still hidden
                // below.
                e.printStackTrace()
            }
            super.onPageFinished(view, url)
            dialog.binding?.container?.visibility = View.GONE
        }

    }
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Shown on every page start and hidden again in onPageFinished.
        dialog.binding?.container?.visibility = View.VISIBLE

    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?) {
        super.onReceivedError(view, request, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.let {
            when {
                // Cases are tried in order, so an https link containing profileupdate/ or .pdf is
                // caught before the http(s) case.
                it.contains("profileupdate/") || it.contains("membership/get-started.html") -> {
                    dialog.dismiss()
                    return true
                }

                it.contains(".pdf") -> {
                    view?.loadUrl("https://docs.google.com/gview?embedded=true&url=$url")
                    return true
                }

                (it.startsWith("https://") || it.startsWith("http://")) -> {
                    // false lets the WebView load the link itself.
                    return false
                }

                it.startsWith("fb://") -> {
                    view?.stopLoading()
                    return true
                }

                it.startsWith("whatsapp://") -> {
                    view?.stopLoading()
                    try {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        shareIntent.setPackage("com.whatsapp")
                        // Shares the currently loaded page URL, not the intercepted link.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, view?.url)
                        dialog.startActivity(shareIntent)
                    } catch (_: Exception) {

                    }
                    // true is returned even when the activity could not start, so the WebView
                    // never loads the link.
                    return true
                }

                it.startsWith("mailto:") -> {
                    view?.stopLoading()
                    try {
                        dialog.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(it)))
                    } catch (_: Exception) {

                    }
                    return true
                }

                else -> return false

            }
        }

        // A null url is not overridden.
        return false    }
}
