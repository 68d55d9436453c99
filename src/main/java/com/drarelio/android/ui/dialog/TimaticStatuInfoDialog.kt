/*
 * Shows an information dialog for a status value: onViewCreated fills the title, status label,
 * info text and icon according to status. Completed gets a green-tinted check; InProgress and
 * UnAuthorize a warning labelled not validated; NotCompleted and Pending a warning labelled
 * pending; and Error a red-tinted warning with literal text. The header's right control is hidden,
 * and the left one dismisses the dialog. Views are looked up through a cache that onDestroyView
 * clears.
 */
package com.drarelio.android.ui.dialog

import status.ExpandState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt

class TimaticStatuInfoDialog
    : BaseDialogFragmentHilt() {

    // UI
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    // Returns null and caches nothing when there is no view or the id is not found; views that are
    // found stay cached until onDestroyView.
    fun getCachedView(@IdRes id: Int): View? {
        if (viewCache[id] == null) {
            viewCache[id] = view?.findViewById<View>(id) ?: return null
        }
        return viewCache[id]
    }
     // status is set by the caller before the dialog is shown, and it decides every text and icon below.
     var status: ExpandState =  ExpandState.none

    override fun size() = DIALOG_SIZE.DYNAMIC

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_timatic_info, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so a recreated view is not given references into the destroyed hierarchy.
        viewCache.clear()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Within each branch, the title, status and info texts all use the same value, so they
        // read identically. The else branch covers ExpandState.none and any other value, leaving
        // whatever the layout defines.
        when(status){
            ExpandState.Completed -> {
                (getCachedView(R.id.dialog_title) as TextView).text = context?.getText(R.string.timatic_valid)
                (getCachedView(R.id.tTimaticStatus) as TextView).text = context?.getText(R.string.timatic_valid)
                (getCachedView(R.id.tTimaticInfo) as TextView).text = context?.getText(R.string.timatic_valid)
                (getCachedView(R.id.iStatus) as ImageView).run {
                    setImageResource(R.drawable.ic_confirmation_checked)
                    // The tint is resolved from the image view's own context, whereas the texts
                    // above read the fragment context through ?. and receive null when it is
                    // missing.
                    imageTintList = ContextCompat.getColorStateList(this.context, R.color.notification_success)
                }
            }
            ExpandState.InProgress,ExpandState.UnAuthorize -> {
                (getCachedView(R.id.dialog_title) as TextView).text = context?.getText(R.string.timatic_not_validated)
                (getCachedView(R.id.tTimaticStatus) as TextView).text = context?.getText(R.string.timatic_not_validated)
                (getCachedView(R.id.tTimaticInfo) as TextView).text = context?.getText(R.string.timatic_not_validated)
                (getCachedView(R.id.iStatus) as ImageView).run {
                    setImageResource(R.drawable.ic_confirmation_warning)
                    imageTintList = ContextCompat.getColorStateList(this.context,R.color.notification_warning)
                }
            }
            ExpandState.NotCompleted ,ExpandState.Pending -> {
                (getCachedView(R.id.dialog_title) as TextView).text = context?.getText(R.string.timatic_pending)
                (getCachedView(R.id.tTimaticStatus) as TextView).text = context?.getText(R.string.timatic_pending)
                (getCachedView(R.id.tTimaticInfo) as TextView).text = context?.getText(R.string.timatic_pending)

                (getCachedView(R.id.iStatus) as ImageView).run {
                    setImageResource(R.drawable.ic_confirmation_warning)
                    imageTintList = ContextCompat.getColorStateList(this.context,R.color.notification_warning)
                }
            }
            // Uses the same warning icon as the non-success states and differs from them only by
            // the red tint and the fixed English text.
            ExpandState.Error -> {

                (getCachedView(R.id.dialog_title) as TextView).text = "Error"
                (getCachedView(R.id.tTimaticStatus) as TextView).text = "Error"
                (getCachedView(R.id.tTimaticInfo) as TextView).text = "Error"

                (getCachedView(R.id.iStatus) as ImageView).run {
                    setImageResource(R.drawable.ic_confirmation_warning)
                    imageTintList = ContextCompat.getColorStateList(this.context,R.color.notification_red)
                }
            }
            else -> {}
        }

        (getCachedView(R.id.dialog_right_control) as ConstraintLayout).visibility =
            View.GONE

        (getCachedView(R.id.dialog_left_control) as RelativeLayout).visibility =
            View.VISIBLE

        (getCachedView(R.id.dialog_left_control) as RelativeLayout).setOnClickListener {
            // This is the only close control shown, because the right control was hidden just
            // above.
            dismiss()
        }
    }

    companion object {
        const val NO_POSITION = 0
    }

}
