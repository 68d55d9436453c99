/*
 * Shows a full-screen, non-cancelable dialog whose WebView loads a captcha page in the device
 * language, sending the header map from remoteConfig with the request. The page reports back
 * through a JavaScript interface registered under bridgeName. CaptchaJsBridge forwards a complete
 * (url, pcId, channel) triple to the PageChangeListener, or calls onReset for anything else.
 * binding must exist before onActivityCreated configures the WebView, and callback must be set
 * before then, because the bridge captures its value at that moment.
 */
package com.drarelio.android.ui.booking.payment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.payment.AlicloudLoadingWebViewClient
import app.payment.PageChangeListener
import com.drarelio.android.R
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import app.databinding.WebContentBinding
import javax.inject.Inject
import app.booking.utils.LocaleCodes

class AlicloudSliderWebDialog : BaseDialogFragmentHilt() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Injected field; when it is null the page is requested with an empty header map.
     */
    @Inject
    @JvmField
    var remoteConfig: RemoteConfig? = null

    var binding: WebContentBinding? = null
    /**
     * Read once, when the bridge is built in onActivityCreated; assigning it later does not reach
     * the bridge.
     */
    var callback: PageChangeListener? = null

    private val captchaUrlBase: String = "https://captcha.example/api/v1/captcha?language="
    private val bridgeName: String = "TMAJS"

    override fun size(): DIALOG_SIZE = DIALOG_SIZE.FULL

    /**
     * Runs after onCreateView, so binding is already inflated; each step is null-safe, so a
     * missing binding leaves the dialog blank instead of throwing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding?.container?.visibility = View.VISIBLE

        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.settings?.javaScriptCanOpenWindowsAutomatically = true;

        binding?.webView?.settings?.domStorageEnabled = true
        binding?.webView?.settings?.setDatabaseEnabled(true)
        binding?.webView?.settings?.useWideViewPort = false
        binding?.webView?.settings?.loadsImagesAutomatically = true
        binding?.webView?.settings?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        binding?.webView?.settings?.builtInZoomControls = true
        // File and content access are off, so the page cannot reach local files or content
        // providers through this WebView.
        binding?.webView?.settings?.allowFileAccess = false
        binding?.webView?.settings?.allowContentAccess = false
        binding?.webView?.settings?.allowFileAccessFromFileURLs = false
        binding?.webView?.settings?.allowUniversalAccessFromFileURLs = false
        binding?.webView?.settings?.pluginState = WebSettings.PluginState.ON
        binding?.webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE

        binding?.webView?.webChromeClient = WebChromeClient()
        // Only methods marked @JavascriptInterface on the bridge object become callable from page
        // script under this name.
        binding?.webView?.addJavascriptInterface(CaptchaJsBridge(callback), bridgeName);
        binding?.webView?.webViewClient = AlicloudLoadingWebViewClient(this)
        LocaleCodes.getLanguageCode(requireContext())
        // The language code is appended directly after the base, so a code of "de" ends the query
        // with language=de.
        binding?.webView?.loadUrl(
            "$captchaUrlBase${LocaleCodes.getLanguageCode(requireContext())}",
            remoteConfig?.defaultHeaderMap() ?: emptyMap()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated through DataBindingUtil so the header and WebView are reachable as binding
        // fields in later lifecycle calls.
        binding = DataBindingUtil.inflate(inflater, R.layout.webview_fragment_dialog, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    private val viewCache = mutableMapOf<Int, View>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.headerView?.findViewById<ImageView>(R.id.dialog_imgbtn_left)?.setOnClickListener {
            dismiss()
        }
        // INVISIBLE rather than GONE, so the hidden control still keeps its space in the header.
        binding?.headerView?.findViewById<ConstraintLayout>(R.id.dialog_right_control)?.visibility = View.INVISIBLE
        binding?.headerView?.findViewById<TextView>(R.id.dialog_title)?.text = context?.getString(R.string.captcha)
        // Back presses and outside touches no longer dismiss the dialog; the left header button
        // does so through dismiss().
        isCancelable = false
    }

    /**
     * Receives the captcha result from the page's JavaScript.
     */
    class CaptchaJsBridge(private val callback: PageChangeListener?) {

        /**
         * Called by page script, on a thread other than the UI thread. Nulls become empty strings,
         * so a call with pcId null yields ("url", "", "ch") and triggers onReset; only three
         * non-empty values reach onPageChanged.
         */
        @JavascriptInterface
        fun process(url: String?, pcId: String?, channel: String?) {
            val info = Triple(url ?: "", pcId ?: "", channel ?: "")

            if (!TextUtils.isEmpty(info.first) && !TextUtils.isEmpty(info.second) && !TextUtils.isEmpty(info.third)) {
                callback?.onPageChanged(info)
            } else {
                callback?.onReset()
            }
        }


        /**
         * Any error the page reports, whatever its value, ends in onReset.
         */
        @JavascriptInterface
        fun error(error: Any?) {
            error.toString()
            callback?.onReset()
        }
    }
}
