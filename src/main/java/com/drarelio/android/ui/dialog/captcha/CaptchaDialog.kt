/*
 * Shows a bottom sheet that loads a bundled captcha page in a WebView and links that page to a
 * CaptchaAssistant through a JavaScript interface. The dialog is built with create, which stores
 * the assistant. onActivityCreated then sets up the WebView and loads the page, and every
 * dismissal reports false to the assistant through consumeCaptcha.
 */
package com.drarelio.android.ui.dialog.captcha

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.pritarel.tma.base.data.remote.accesstoken.captcha.CaptchaAssistant
import dg.CaptchaWebViewClient
import dg.JsBridge
import kotlinx.android.synthetic.main.bs_captcha.*

class CaptchaDialog : BaseBottomSheet() {

    // Set only by create and not stored in arguments, so an instance built any other way, or
    // recreated by the system, holds null here and hands null to the bridge.
    private var assistant: CaptchaAssistant? = null

    companion object Factory {
        /**
         * A null assistant leaves the field null, and the title is always Captcha.
         */
        fun create(assistant: CaptchaAssistant?): CaptchaDialog {
            return CaptchaDialog().apply {
                assistant?.let { this.assistant = it }
                title = "Captcha"
            }
        }
    }

    private var title: String? = null

    override fun getTitle(): String? {
        return title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bs_captcha, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        captcha_webview.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        captcha_webview.webViewClient = CaptchaWebViewClient()


        // JavaScript must be enabled before the page loads, or the page cannot reach the object
        // registered as jsBridge, which gets both the assistant and this dialog.
        captcha_webview.settings.javaScriptEnabled = true
        captcha_webview.addJavascriptInterface(JsBridge(assistant, this), "jsBridge")

        captcha_webview.loadUrl("file:///android_asset/captcha.html")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal whatever the cause and sends false with empty strings; when the
        // assistant is null, nothing is sent.
        assistant?.consumeCaptcha(false, "", "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // setFullSize is called only once the dialog object exists.
        dialog?.let { setFullSize() }
    }
}
