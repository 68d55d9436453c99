/*
 * Runs a 3-D Secure card check inside a fixed-size dialog. It posts the payment payload as a form
 * to the issuer's access control server in a WebView, then waits for a navigation to the
 * custom-scheme return address. The dialog must be built through showDialog, which fills the
 * lateinit fields that onActivityCreated reads when it sets up the WebView and posts the form.
 * When the return address is caught, its PaRes and MD values are verified through BookingService
 * off the main thread. The result then goes to the TDSValidationListener and the dialog closes,
 * while cancelling starts the payment-retry flow instead.
 */
package com.drarelio.android.fragments.booking.payment.tds

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.drarelio.android.R
import com.drarelio.android.async.booking.payment.HandlePaymentRetryTask
import com.drarelio.android.dependencies.services.BookingService
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize
import com.drarelio.android.dialog.paymentretry.TMAPaymentRetryDialog
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment
import com.drarelio.android.models.json.CardinalCmpiLookupResponse

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class TDSDialogFragment : BaseDialogFragmentFixedSize() {

    /**
     * If this is null or has no booking, loadTDSWebView closes the dialog before anything loads.
     */
    private var mFlowFragment: BaseFlowFragment? = null
    private lateinit var mWebView: WebView
    /**
     * These three are set only by showDialog, and reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webViewPayloadV1: CardinalCmpiLookupResponse.WebViewPayloadV1
    private lateinit var listener: TDSValidationListener
    private lateinit var bookingService: BookingService

    companion object {

        /**
         * A navigation whose URL starts with this text marks the end of the check and is handled
         * in shouldOverrideUrlLoading.
         */
        var redirectUrlPrefix = "drarelio://app/tds/termUrl"
        private val baseUrl = "https://app.example"
        /**
         * Sent as the TermUrl field of the posted form, without URL-encoding.
         */
        val termUrl = baseUrl + "/api/v2/cardinal/v1callback"
        private const val TAG = "TDSWebView"


        @JvmStatic
        fun showDialog(fragment: BaseFlowFragment, payload: CardinalCmpiLookupResponse.WebViewPayloadV1, bookingService: BookingService, listener: TDSValidationListener) {
            val dialogFragment = TDSDialogFragment()
            dialogFragment.mFlowFragment = fragment
            dialogFragment.webViewPayloadV1 = payload
            dialogFragment.listener = listener
            dialogFragment.bookingService = bookingService

            showBookingDialogFragment(fragment.parentFragmentManager, dialogFragment)
        }
    }

    private fun initWebView() {
        mWebView.webChromeClient = WebChromeClient()
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.setSupportMultipleWindows(true)
        mWebView.settings.defaultTextEncodingName = "utf-8"
        mWebView.settings.builtInZoomControls = false
        mWebView.settings.domStorageEnabled = true


        mWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.e("WebviewActivity", "onPageStarted: $url")
            }


            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // Adds a form Content-Type to the request's header map, when one exists, and then
                // returns the default result so the request loads normally.
                request?.requestHeaders?.put(
                    "Content-Type",
                    "application/x-www-form-urlencoded"
                )
                Log.e("WebviewActivity", "shouldInterceptRequest: " + request?.requestHeaders)
                return super.shouldInterceptRequest(view, request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("WebviewActivity", "shouldOverrideUrlLoading: $url")
                // Returning true keeps the WebView from trying to load the custom-scheme address,
                // and any other URL returns false and loads as usual.
                if (url.startsWith(redirectUrlPrefix)) {
                    var PaRes: String? = ""
                    var MD: String? = ""

                    // For example, a URL with the query "?PaRes=abc&MD=42" gives PaRes "abc" and
                    // MD "42", taken without URL-decoding. Without a query, both stay empty
                    // strings and are still sent for verification.
                    val split = url.split("?")
                    if (split.size >= 2) {
                        val params = split[1].split("&")
                        for(response in params) {
                            if (response.contains("PaRes=")) {
                                PaRes = response.replace("PaRes=", "")
                            }
                            if (response.contains("MD=")) {
                                MD = response.replace("MD=", "")
                            }
                        }

                    }

                    // Logs only whether PaRes arrived, not its content.
                    Log.e("WebviewActivity", "paRes: " + if (PaRes.isNullOrEmpty()) "empty" else "received")
                    Log.e("WebviewActivity", "md: $MD")
                    try {
                        if (PaRes != null && MD != null) {
                            // Verify on a background thread, then report the result on the UI thread
                            doAsync {
                                // Runs on a background thread, and the result may be null. The
                                // listener receives it either way.
                                val verifyCardinalV1 = bookingService.verifyCardinalV1(
                                    PaRes,
                                    MD
                                )
                                Log.e(
                                    "WebviewActivity",
                                    "verifyCardinalV1: " + (verifyCardinalV1?.acsTransactionId ?: "null")
                                )
                                uiThread {
                                    // The listener is told before the dialog is dismissed.
                                    listener.onValidationSuccess(verifyCardinalV1)
                                    dismissDialogFragment()
                                }
                            }
                        } else {
                            listener.onValidationSuccess(null)
                            dismissDialogFragment()
                        }
                    } catch (e: Exception) {
                        // Any exception here shows the retry dialog and then closes this one.
                        showTDSFailedDialog()
                        dismissDialogFragment()
                        e.printStackTrace()
                    }
                    return true
                }
                return false
            }
        }
    }

    private fun loadTDSWebView() {
        // Only the presence of a booking is checked.
        val booking = mFlowFragment?.bookingSession?.booking
        if (booking == null) {
            dismissDialogFragment()
            return
        }

        try {
            val payload = webViewPayloadV1.payload

            // With no payload nothing is posted and the WebView stays empty, while a missing
            // acsUrl or transactionId becomes an empty string.
            if (payload != null) {
                val acsUrl = webViewPayloadV1.acsUrl ?: ""
                val transactionId = webViewPayloadV1.transactionId ?: ""
                loadUrl(
                    acsUrl,
                    payload,
                    transactionId
                )
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Back presses and outside touches can no longer close the dialog, so the done button is
        // the user's way out.
        setCancelable(false)
    }

    private fun loadUrl(acsUrl: String, payload: String, transactionId: String) {
        // The transaction ID travels as MD and comes back as MD on the return address. For
        // example, a payload of "a b" is sent as "PaReq=a+b".
        val encodedParams = arrayOf("PaReq=" + URLEncoder.encode(payload, "UTF-8"), "TermUrl=" + termUrl, "MD=" + URLEncoder.encode(transactionId, "UTF-8"))
        // The "&" prefix gives a body of the form "&PaReq=...&TermUrl=...&MD=...".
        val paramsString = encodedParams.joinToString(prefix = "&", separator = "&")
        // Sends the fields as a POST body, and Kotlin's toByteArray encodes the string as UTF-8.
        mWebView.postUrl(acsUrl, paramsString.toByteArray())
    }

    override fun getTitleText(): String {
        return getString(R.string.payment_3d_secure)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView has assigned mWebView, so the lateinit view is ready here.
        initWebView()
        loadTDSWebView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_tds, container, false)

        mWebView = rootView.findViewById(R.id.tds_webview)

        return rootView
    }

    /**
     * Cancelling counts as a failed check. The retry dialog is started before the base handler
     * runs, and the listener is not notified.
     */
    override fun onDoneButtonClick() {
        showTDSFailedDialog()
        super.onDoneButtonClick()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relabels the base dialog's done button as a cancel action.
        super.onViewCreated(view, savedInstanceState)
        (view.findViewById<View>(R.id.dialog_btn_done) as TextView).setText(R.string.payment_3d_secure_cancel)
    }

    /*---------- TD Secure failed dialog ----------*/

    @SuppressLint("StaticFieldLeak")
    fun showTDSFailedDialog() {
        // Skipped when the fragment is not attached. The task runs on the thread pool, and its
        // callback shows the retry dialog only if it gets an activity that is not finishing.
        if (activity != null) {
            HandlePaymentRetryTask(mFlowFragment, HandlePaymentRetryTask.OnRetryHandleListener { activity ->
                activity?.let { act ->
                    if (!act.isFinishing) {
                        val tmaPaymentRetryDialog = TMAPaymentRetryDialog(
                                act, act.getString(R.string.error_3ds_title),
                                act.getString(R.string.error_3ds_try_again),
                                null
                        )
                        tmaPaymentRetryDialog.show()
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
