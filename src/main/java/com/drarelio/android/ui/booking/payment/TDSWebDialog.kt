/*
 * Bottom sheet that runs the 3DS step in a web view and reports the PaRes and MD values through
 * resultCallback. onCreateDialog attaches a show listener, and onCreateView makes the left button
 * dismiss the sheet. onActivityCreated configures the WebView, registers two JavaScript bridges
 * and a TdsWebViewClient, and posts the page load. autoLoad is read when the posted runnable runs,
 * and resultCallback is read each time a bridge reports.
 */
package com.drarelio.android.ui.booking.payment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.payment.FullSizeOnShowListener
import app.payment.TdsWebViewClient
import app.callbacks.CallbackRunnable
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.pritarel.tma.base.models.payment.TDSRequest
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Bottom sheet that shows the 3DS (TDS) page in a web view.
 */
class TDSWebDialog : BaseBottomSheet() {
    var tdsRequest: TDSRequest? = null

    val cachedViews = LinkedHashMap<Int, View>()

    val callbackName = "callback"
    val callbackUrl = "https://booking-api.example/api/v1/payment/tds/callback"

    val successHandlerName = "tdsSuccess"

    var autoLoad = true
    /**
     * Receives (paRes, md). The bridge lambdas read this property when they are invoked, so it may
     * be assigned after setup. JavascriptInterface methods run on a WebView background thread, so
     * this callback does too.
     */
    var resultCallback: ((String?, String?) -> Unit)? = null

    val jsInterfaceName = "TDSJS"

    override fun getTitle(): String = "TDS"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(FullSizeOnShowListener(this))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tds_webview_layout, container, false)

        (view.findViewById<ImageView>(R.id.titlebar_bs_btn_left)).visibility = View.VISIBLE
        (view.findViewById<TextView>(R.id.titlebar_bs_btn_right)).visibility = View.INVISIBLE
        (view.findViewById<ImageView>(R.id.titlebar_bs_btn_left)).setOnClickListener {
            dismiss()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cachedViews.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val requestUrl = tdsRequest?.acsUrl

        findCachedViewById<WebView>(R.id.tds_webview)!!.apply {
            loadUrl("about:blank")

            settings.javaScriptEnabled = true

            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
            settings.databaseEnabled = true

            // Some settings are assigned twice. The later assignment wins, so useWideViewPort ends
            // true and loadWithOverviewMode ends false.
            settings.useWideViewPort = false
            settings.loadsImagesAutomatically = true
            settings.loadWithOverviewMode = true

            // Cached resources are used only while they are still valid; expired ones are fetched
            // from the network.
            settings.cacheMode = WebSettings.LOAD_DEFAULT

            settings.builtInZoomControls = true
            settings.loadWithOverviewMode = false
            // File and content access are switched off, including universal access from file URLs.
            settings.allowFileAccess = false
            settings.allowContentAccess = false

            settings.useWideViewPort = true
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false

            setInitialScale(1)
            // TDSJS scrapes hidden input tags from HTML, while callback parses a JSON body. Both
            // forward their result to resultCallback.
            addJavascriptInterface(TdsJsBridge(false) { paRes, md -> resultCallback?.invoke(paRes, md) }, jsInterfaceName)
            addJavascriptInterface(TdsJsBridge(true) { paRes, md -> resultCallback?.invoke(paRes, md) }, callbackName)

            webViewClient = TdsWebViewClient(this@TDSWebDialog, successHandlerName)

            // Posting defers the form load until after this setup runs. When autoLoad is true,
            // CallbackRunnable builds the form that posts to the ACS page and loads it.
            post(
                Runnable {
                    if (autoLoad) {
                        CallbackRunnable(this@TDSWebDialog, 3).run()
                    }
                },
            )
        }
    }

    fun <T : View?> findCachedViewById(id: Int): T? {
        val view = cachedViews[id]

        if (view != null) {
            return view as T?
        } else {
            val v = (this)?.getView()?.findViewById<T>(id)
            if (v != null) {
                cachedViews[id] = v
            }
            return v
        }
    }

    /**
     * Turns page content sent from JavaScript into a (PaRes, MD) pair. jsonMode chooses between
     * HTML scraping and JSON reading.
     */
    class TdsJsBridge(
        private val jsonMode: Boolean,
        private val resultCallback: ((String?, String?) -> Unit)?,
    ) {
        /**
         * Matches the first input tag whose name is 'PaRes' in single quotes. DOTALL lets the
         * match span line breaks.
         */
        private val paResPattern: Pattern =
            Pattern.compile(
                ".*?(<input[^<>]* name=\\'PaRes\\'[^<>]*>).*?",
                Pattern.DOTALL,
            )
        private val mdPattern: Pattern =
            Pattern.compile(
                ".*?(<input[^<>]* name=\\'MD\\'[^<>]*>).*?",
                Pattern.DOTALL,
            )
        private val valuePattern: Pattern = Pattern.compile(".*? value=\\'(.*?)\\'", Pattern.DOTALL)

        @JavascriptInterface
        @Throws(JSONException::class)
        fun processHTML(html: String?) {
            var paRes: String?
            var md: String?
            if (!jsonMode) {
                val m1: Matcher = paResPattern.matcher(html ?: "")
                val m2: Matcher = mdPattern.matcher(html ?: "")

                // With no matching tag the value is "", and value extraction is skipped.
                paRes = if (m1.find()) m1.group(1) else ""
                md = if (m2.find()) m2.group(1) else ""

                if (!TextUtils.isEmpty(paRes)) {
                    // The matcher is reused on the captured tag alone. For <input type='hidden'
                    // name='PaRes' value='abc'> the result is abc. A tag without value='...' is
                    // passed on as the whole tag text.
                    m1.usePattern(valuePattern).reset(paRes)
                    if (m1.find()) paRes = m1.group(1)
                }

                if (!TextUtils.isEmpty(md)) {
                    m2.usePattern(valuePattern).reset(md)
                    if (m2.find()) md = m2.group(1)
                }
            } else {
                // Keeps the text after the first '>'. For example, "<pre>{"responseMap":{...}}"
                // becomes the JSON object. Text without '>' is used whole, and a null html returns
                // without a callback. Missing responseMap, tds, PaRes or MD keys throw
                // JSONException before the callback.
                val jsonObj = JSONObject(html?.substringAfter(">") ?: return)
                val responseMap = jsonObj.getJSONObject("responseMap")

                val tds = responseMap.getJSONObject("tds")
                paRes = tds.getString("PaRes")
                md = tds.getString("MD")
            }

            if (this.resultCallback != null) {
                this.resultCallback.invoke(paRes, md)
            }
        }
    }
}
