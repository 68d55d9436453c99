package com.drarelio.android.ui.base

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.annotation.IdRes
import com.drarelio.android.R
import java.util.LinkedHashMap

/*
@ Android WebView
    WebView will be used to display the content in our app
 */
class WebViewFragment() : HkeBaseFragment() {

    /**
     * index is ignored; this builds the same fragment as the private constructor.
     */
    constructor(index: Int) : this()

    override fun getScreenName() = ""

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val cachedViews = LinkedHashMap<Int, View>()
    /**
     * Read once in onViewCreated, so it must be set before the view is created.
     */
    var url:String =""
    /**
     * Must be assigned before a matching URL is reached, or invoking it throws.
     */
    lateinit var onSuccess : () -> Unit

    /**
     * Clears only cachedViews; the inherited viewCache is not cleared through this override.
     */
    override fun clearViewCache() = cachedViews.clear()

    fun findCachedView(@IdRes viewId: Int): View? =
        cachedViews[viewId] ?: view?.findViewById<View>(viewId)?.also { cachedViews[viewId] = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // super.onDestroyView already calls this override, so this clears cachedViews a second
        // time.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays visible from the first load until onPageFinished hides it.
        findCachedView(R.id.progress_bar)?.let { (it as ProgressBar).visibility = View.VISIBLE }
        with((findCachedView(R.id.webview) as? WebView)?.settings) {
            this?.let { this.javaScriptEnabled = true }
            this?.setJavaScriptCanOpenWindowsAutomatically(true)
            this?.domStorageEnabled = true
            this?.databaseEnabled = true
            this?.useWideViewPort = false
            this?.loadsImagesAutomatically = true
            // Cached pages are used even when stale; the network is used only without a cached
            // copy.
            this?.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            this?.builtInZoomControls = true
            this?.allowFileAccess = true
            this?.allowContentAccess = true
        }


        with((findCachedView(R.id.webview) as? WebView)) {
            this?.webViewClient = object : WebViewClient() {

                /*
                Overriding onPageFinished is used to hide the progress bar once the page has finished loading.
                */
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    findCachedView(R.id.progress_bar)?.let { (it as ProgressBar).visibility = View.GONE }
                }

                /*
                 Overriding onPageStarted in the class webclient is used to notify the host application that a page has started loading.
                 For this application, We are using this function in order to notify the user that the application has started loading.
                 */
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    findCachedView(R.id.progress_bar)?.let { (it as ProgressBar).visibility = View.VISIBLE }
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // Without a URL the WebView handles the navigation itself.
                    if(request==null || request.url==null) return false
                    // Matches the text anywhere in the URL, query included; returning true stops
                    // the WebView loading that page.
                    if(request.url.toString().contains("profileupdate/") || request.url.toString().contains("membership/get-started.html")){
                        onSuccess.invoke()
                        return true
                    }
                    return false
                }
            }
        }

        with((findCachedView(R.id.webview) as? WebView)){
            // Loads once per view creation; later changes to url are not picked up.
            this?.loadUrl(url)
        }
    }
}
