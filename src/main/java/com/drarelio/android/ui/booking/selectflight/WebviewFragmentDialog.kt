/*
 * Shows a full-size dialog with a WebView that displays either a web page or HTML text from the
 * localization repository. newInstance sets the title, key and mode on a fresh instance.
 * onCreateView inflates the binding, onViewCreated wires the header's close button, and
 * onActivityCreated configures the WebView and loads the content. The binding must exist before
 * onActivityCreated, since every WebView step there goes through it.
 */
package com.drarelio.android.ui.booking.selectflight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels

import app.databinding.WebContentBinding
import app.selectflight.WebviewDialogClient

import com.drarelio.android.R
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt

class WebviewFragmentDialog: BaseDialogFragmentHilt() {
  private val viewModel: MainViewModel by activityViewModels()

  internal var binding :WebContentBinding?=null
  private val cache = mutableMapOf<Any,Any?>()
  /**
   * Any value other than 1, including this default, selects the localized-HTML path in
   * onActivityCreated.
   */
  internal var mode = 2
  internal var key: String =""
  internal var title: String =""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val headerTitle = binding?.headerView?.findViewById<TextView>(R.id.dialog_title)
        headerTitle?.text = title

        binding?.container?.visibility = View.VISIBLE

        binding?.webView?.settings?.javaScriptEnabled=true
        binding?.webView?.settings?.javaScriptCanOpenWindowsAutomatically=true
        binding?.webView?.settings?.domStorageEnabled = true
        binding?.webView?.settings?.databaseEnabled = true
        binding?.webView?.settings?.useWideViewPort = false
        binding?.webView?.settings?.loadsImagesAutomatically=true
        binding?.webView?.settings?.cacheMode= WebSettings.LOAD_CACHE_ELSE_NETWORK
        binding?.webView?.settings?.builtInZoomControls=true
        binding?.webView?.settings?.allowFileAccess=true
        binding?.webView?.settings?.allowContentAccess=true
        binding?.webView?.settings?.allowFileAccessFromFileURLs = false
        binding?.webView?.settings?.pluginState = WebSettings.PluginState.ON

        // The client receives this dialog, so it can reach the fragment while pages load.
        binding?.webView?.webViewClient=WebviewDialogClient(this)
        // Mode 1 loads the key as a URL; otherwise the key is looked up for HTML content
        if (mode == 1) {
          val keys =
          if (!key.startsWith("https")) key.replace("http","https")else key
          binding?.webView?.loadUrl(keys)

        } else {
          var keys = key
          val master = viewModel.localizationRepository.getString(keys)
          // When the repository returns an empty string, the key itself is searched for HTML
          // markers.
          keys = if(master.isNotEmpty()) master else keys
          // The substring keeps the "<body>" tag but stops before "</html>", which is appended
          // afterwards. Example: "<html><head/><body>x</body></html>" loads as
          // "<body>x</body></html>". If either marker is absent, nothing is loaded.
          val bodyStart = keys.indexOf("<body>")
          val bodyEnd = keys.indexOf("</html>")

          // Make sure that the indexes are not -1 (i.e., not found)
          if (bodyStart != -1 && bodyEnd != -1) {
            // Extract the substring between <body> tag and </html> tag
            keys = keys.substring(bodyStart, bodyEnd)
            keys = keys.plus("</html>")
            // The base URL makes relative references in the HTML resolve against the app's
            // resources.
            binding?.webView?.loadDataWithBaseURL("file:///android_res/", keys,
              "text/html", "UTF-8", null)
          }
        }
    }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
    binding = DataBindingUtil.inflate(inflater, R.layout.webview_fragment_dialog,container,false)
    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clears the map when the view is torn down, so nothing in it outlives the view.
    cache.clear()
  }
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding?.headerView?.findViewById<ImageView>(R.id.dialog_imgbtn_left)?.let { close ->
      close.setOnClickListener {
        dismiss()
      }
    }
    // The right header control is hidden but keeps its space, so the title layout does not shift.
    binding?.headerView?.findViewById<ConstraintLayout>(R.id.dialog_right_control)?.let { layout ->
      layout.visibility = View.INVISIBLE

    }
  }

  override fun size(): BaseDialogFragmentHilt.DIALOG_SIZE {
    return BaseDialogFragmentHilt.DIALOG_SIZE.FULL
  }

  companion object Factory {
    const val NONE = 0

    fun newInstance(mode: Int, title: String, key: String): WebviewFragmentDialog {
      val dialog = WebviewFragmentDialog()
      dialog.apply {
        // The fields are not stored in arguments, so retaining the instance keeps them across
        // configuration changes.
        this.retainInstance = true
        this.title = title
        this.key = key
        this.mode = mode
      }
      return dialog
    }
  }
}
