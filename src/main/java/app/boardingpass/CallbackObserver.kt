/*
 * Adapts an Observer to one of several callback targets, chosen by the caseIndex fixed at
 * construction. Indexes 0 to 11 pass each emitted value to a one-argument function held in target.
 * Any other index treats target as a RetrieveBookingFragmentDialog and the value as a loading
 * flag.
 */
package app.boardingpass

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.RetrieveBookingFragmentDialog

/**
 * Target is untyped, so a mismatch with caseIndex shows up only as a ClassCastException on the
 * first onChanged.
 */
class CallbackObserver(val target: Any, caseIndex: Int) : Observer<Any?> {
    val caseIndex: Int

    init {
        this.caseIndex = caseIndex
    }

    override fun onChanged(fieldOrAny: Any?) {
        when (caseIndex) {
            0 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            1 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            2 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            3 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            4 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            5 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            6 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            7 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            8 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            9 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            10 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            11 -> (target as (Any?) -> Unit).invoke(fieldOrAny)
            else -> {
                // A null flag leaves the progress bar unchanged, and a non-Boolean value throws.
                // For example, caseIndex 12 with true sets VISIBLE, and with false sets GONE.
                val isLoading = fieldOrAny as Boolean?
                val dialog = target as RetrieveBookingFragmentDialog
                if (isLoading != null) {
                    if (isLoading) {
                        (dialog.getCachedView(R.id.progressBar) as FrameLayout).visibility = View.VISIBLE
                    } else {
                        (dialog.getCachedView(R.id.progressBar) as FrameLayout).visibility = View.GONE
                    }
                }
            }
        }
    }
}
