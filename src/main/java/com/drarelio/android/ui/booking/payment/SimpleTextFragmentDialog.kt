/*
 * Generic dialog that shows a title and a body text with links. The caller fills titleText,
 * bodyText and paragraphs before the view is created. onViewCreated binds them to the layout and
 * makes the close icon dismiss the dialog. Each lookup goes through findViewByIdCached and is
 * skipped when the view is missing.
 */
package com.drarelio.android.ui.booking.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.booking.utils.setBoldLinkText
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt

class SimpleTextFragmentDialog : BaseDialogFragmentHilt() {
    var bodyText: String = ""
    val viewCache = LinkedHashMap<Int, View>()
    var titleText: String = ""

    /**
     * Passed to setBoldLinkText where the insurance remarks dialog passes its list of link URLs.
     * It defaults to an empty list.
     */
    var paragraphs = listOf<String>()

    override fun size(): DIALOG_SIZE = DIALOG_SIZE.DYNAMIC

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_simple_text, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity can be null at this point and is passed through unchanged.
        findViewByIdCached<TextView>(R.id.tText)?.let {
            it.setBoldLinkText(
                activity,
                bodyText,
                paragraphs
            )
        }
        findViewByIdCached<TextView>(R.id.tTitle)?.apply {
            text = titleText
        }

        findViewByIdCached<ImageView>(R.id.iClose)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Caches only non-null lookups by id. The cache is emptied in onDestroyView, so a recreated
     * view is searched again.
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
