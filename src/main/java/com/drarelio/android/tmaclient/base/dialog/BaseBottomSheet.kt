/*
 * Base bottom-sheet dialog fragment with a shared title bar and slide-driven dismissal.
 * onViewCreated wires the title bar's left, left-text and right buttons to dismissSheet, fills the
 * title from getTitle, and then posts setFullSize. setFullSize attaches a behavior callback that
 * grows the peek height as the sheet slides and dismisses the sheet once it collapses. Views are
 * looked up through a cache keyed by id, which is cleared in onDestroyView so no views from a
 * destroyed hierarchy are kept. showIn adds the sheet under a fixed tag only when no fragment with
 * that tag is present.
 */
package com.drarelio.android.tmaclient.base.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drarelio.android.R
import java.util.LinkedHashMap

abstract class BaseBottomSheet() : Hilt_BaseBottomSheet() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Holds views of the current view hierarchy only; entries become stale once the view is
     * destroyed, hence the clear in onDestroyView.
     */
    val viewCache = LinkedHashMap<Int, View>()

    open fun clearViewCache() = viewCache.clear()

    /**
     * Only non-null lookups are cached, so an id missing from the layout is searched again on each
     * call; returns null while there is no view.
     */
    open fun findCachedView(@IdRes viewId: Int): View? =
        viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }

    abstract fun getTitle(): String?

    final override fun getTheme(): Int =
        R.style.BottomSheetDialogTheme

    /**
     * Builds the dialog with the fixed BottomSheetDialogTheme returned by getTheme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), theme)

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        findCachedView(R.id.titlebar_bs_btn_left)
            ?.setOnClickListener { dismissSheet() }
        findCachedView(R.id.titlebar_bs_txtbtn_left)
            ?.setOnClickListener { dismissSheet() }
        (findCachedView(R.id.titlebar_bs_title) as TextView?)
            ?.apply { text = getTitle() }
        findCachedView(R.id.titlebar_bs_btn_right)
            ?.setOnClickListener { dismissSheet() }

        // to make it full screen
        dialog?.window?.decorView?.post {
            setFullSize()
        }

        super.onViewCreated(view, savedInstanceState)
    }

    fun setFullSize() {
        dialog?.window?.decorView?.post {
            (dialog as? BottomSheetDialog)?.let {
                val sheet = it.findViewById<FrameLayout>(com.drarelio.android.R.id.design_bottom_sheet)
                sheet?.let {
                    val behavior = BottomSheetBehavior.from(sheet)
                    // Captured once so each onSlide adds to the original peek height instead of
                    // compounding; e.g. sheet height 1000, default 200, offset 0.5 gives
                    // peekHeight 700.
                    val defaultPeekHeight = behavior.peekHeight
                    behavior.setBottomSheetCallback(object : BottomSheetCallback() {
                        override fun onStateChanged(p0: View, state: Int) {
                            // Collapsing dismisses the sheet.
                            if(state == BottomSheetBehavior.STATE_COLLAPSED)
                                dismissIfShowing()
                        }

                        override fun onSlide(p0: View, slideOffset: Float) {
                            // Negative offsets, which occur when sliding below the collapsed
                            // position, leave the peek height unchanged.
                            if(slideOffset in 0f..1f)
                                behavior.peekHeight = (sheet.height * slideOffset).toInt() + defaultPeekHeight
                            if(slideOffset.toDouble() == 0.95)
                                behavior.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                    })
                }
            }
        }
    }

    fun dismissIfShowing() {
        // Dismisses only while the dialog exists and is showing and the host activity is attached
        // and not finishing, so late callbacks do nothing.
        if (dialog != null && dialog!!.isShowing && activity != null && !requireActivity().isFinishing)
            dismiss()
    }

    open fun dismissSheet() {
        dismissIfShowing()
    }

    fun hideLeftTextButton() {
        findCachedView(R.id.titlebar_bs_txtbtn_left)?.let { (it as TextView).visibility = View.GONE }
    }

    fun showIn(fm: FragmentManager) {
        val fragmentTransaction = fm.beginTransaction()
        // The tag is shared by every subclass, so while any sheet added through showIn is present,
        // further calls add nothing.
        if (fm.findFragmentByTag("tma.dialog") == null) {
            fragmentTransaction.add(this, "tma.dialog")
            fragmentTransaction.commit()
        }
    }

    fun setTitleText(title: String) {
        findCachedView(R.id.titlebar_bs_title)?.let { (it as TextView).text = title }
    }
}
