/*
 * Builds a dialog around one ContentFirestoreBase, which it keeps both as a field and as Gson JSON
 * in the arguments, so onCreate can rebuild it after the fragment manager recreates the dialog.
 * The listener either comes from newInstance or is taken from the parent fragment. View lookups go
 * through a cache that onDestroyView empties, so a lookup never returns a view from a destroyed
 * layout.
 */
package com.drarelio.android.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import app.http.ImageLoader
import com.drarelio.android.R
import com.google.gson.Gson
import com.pritarel.tma.base.models.content.ContentFirestoreBase
import listeners.ContentDialogListener

/**
 * Shows one piece of content, a destination or a promotion, over the screen: its title, first
 * image and text. Book hands its code and promo code to the listener and closes the dialog.
 */
class ContentFragmentDialog : DialogFragment() {

    lateinit var content: ContentFirestoreBase
    var listener: ContentDialogListener? = null
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view, or else looks it up in the current layout and caches it. Only found
     * views are cached. Before onCreateView, or once the view is gone, it returns null.
     */
    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the fragment manager, the dialog reads its content back from the arguments
        // and answers the fragment that showed it.
        if (!::content.isInitialized) content = Gson().fromJson(requireArguments().getString(ARG_CONTENT), ContentFirestoreBase::class.java)
        if (listener == null) listener = parentFragment as? ContentDialogListener
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedViewById(R.id.content_title) as TextView).text = content.title
        (findCachedViewById(R.id.content_text) as TextView).text = HtmlCompat.fromHtml(content.html, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Only the first image is loaded, and only when that string is not empty. With no images
        // or an empty first entry, the image view keeps its layout content.
        content.images.firstOrNull()?.takeIf { it.isNotEmpty() }?.let {
            ImageLoader.with(requireContext()).load(it).into(findCachedViewById(R.id.content_image) as ImageView)
        }
        findCachedViewById(R.id.content_close)?.setOnClickListener { dismiss() }
        findCachedViewById(R.id.content_book)?.setOnClickListener {
            // A null promo code is passed on as an empty string. With no listener set, Book only
            // closes the dialog.
            listener?.onPromoSelected(content.code, content.promoCode ?: "")
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    companion object {
        const val DEFAULT_INDEX = 0
        private const val ARG_CONTENT = "content"

        /**
         * The fields serve the first show. After recreation they are unset again, and onCreate
         * restores the content from the JSON argument.
         */
        fun newInstance(content: ContentFirestoreBase, listener: ContentDialogListener?) = ContentFragmentDialog().also {
            it.content = content
            it.listener = listener
            it.arguments = Bundle().apply { putString(ARG_CONTENT, Gson().toJson(content)) }
        }
    }
}
