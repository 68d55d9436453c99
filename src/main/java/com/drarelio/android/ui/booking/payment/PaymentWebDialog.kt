/*
 * Full-screen dialog that loads a caller-supplied URL in a web view, under a title bar that names
 * the payment method. onCreateView builds the title bar and makes the left button dismiss the
 * dialog. onActivityCreated then configures the WebView, installs a PaymentWebViewClient given
 * this dialog, and loads url. The caller must set url before onActivityCreated runs.
 */
package com.drarelio.android.ui.booking.payment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.payment.PaymentWebViewClient
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt

class PaymentWebDialog : BaseDialogFragmentHilt() {
    var url = ""
    val viewCache = LinkedHashMap<Int, View>()

    var resultCallback: ((Boolean) -> Unit)? = null

    var initialUri: Uri? = null
    var startUri: Uri? = null
    var currentUri: Uri? = null
    var resultUri: Uri? = null

    override fun size(): DIALOG_SIZE {
        return DIALOG_SIZE.FULL
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getView() is not yet set inside onCreateView, so the title views are found on the
        // freshly inflated view instead of through findViewByIdCached.
        val view = inflater.inflate(R.layout.tds_webview_layout, container, false)

        (view.findViewById<ImageView>(R.id.titlebar_bs_btn_left)).visibility = View.VISIBLE
        (view.findViewById<TextView>(R.id.titlebar_bs_btn_right)).visibility = View.INVISIBLE
        (view.findViewById<TextView>(R.id.titlebar_bs_title)).text =
            context?.getString(R.string.pax_payment_unionpay)

        view.findViewById<ImageView>(R.id.titlebar_bs_btn_left).setOnClickListener {
            dismiss()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // url is read once here, so changing it afterwards does not reload the page.
        val requestUrl = url

        findViewByIdCached<WebView>(R.id.tds_webview)!!.apply {
            // JavaScript and DOM storage are enabled for the payment page, and zoom buttons are
            // turned off.
            settings.javaScriptEnabled = true
            settings.builtInZoomControls = false
            settings.domStorageEnabled = true
            webChromeClient = WebChromeClient()
            webViewClient = PaymentWebViewClient(
                this@PaymentWebDialog,
            )

            loadUrl(requestUrl)
        }
    }

    /**
     * On a hit the view comes from the id-keyed cache. On a miss it is looked up in getView() and
     * stored only when non-null. onDestroyView clears the cache, so views from a destroyed layout
     * are not returned.
     */
    fun <T : View?> findViewByIdCached(id: Int): T? {
        val view = viewCache[id]

        if (view != null) {
            return view as T?
        } else {
            val v = (this)?.getView()?.findViewById<T>(id)
            if (v != null) {
                viewCache[id] = v
            }
            return v
        }
    }
}
