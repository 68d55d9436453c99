/*
 * Shows the slider captcha dialog's loading container while its WebView loads a page, then hides
 * it when loading finishes, so the indicator follows each page load.
 */
package app.payment

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.drarelio.android.ui.booking.payment.AlicloudSliderWebDialog

internal class AlicloudLoadingWebViewClient(
    private val dialog: AlicloudSliderWebDialog
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The ?. chain skips the update when the dialog has no binding or container.
        dialog.binding?.container?.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?)
    {
        dialog.binding?.container?.visibility = View.GONE
    }

}
