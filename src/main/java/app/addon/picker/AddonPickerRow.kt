/*
 * Builds one picker row from a passenger name text, a container of AddonPickerCheckbox cells and a
 * container of AddonPickerIndicator cells, all found through a cached id lookup. addCheckbox
 * creates a checkbox and sets its checked state before its lock state and drawable. It then
 * attaches the listener and appends the box to the container and to checkboxList. Finally, it may
 * disable the box when an SSR's references do not match. addIndicator appends a hidden indicator
 * with a direction icon.
 */
package app.addon.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.drarelio.android.R
import com.pritarel.tma.base.models.ssr.SSR

class AddonPickerRow : LinearLayout {

    constructor(context: Context) : super(context, null)

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    var paxNum: Int = -1
    /**
     * There is no backing field: this reads and writes the name text view directly, so it needs
     * the layout inflated.
     */
    var passengerInfo: String
        get() {
            return (findCachedView(R.id.addon_picker_row_passenger_name) as AppCompatTextView).text.toString()
        }
        set(name) {
            (findCachedView(R.id.addon_picker_row_passenger_name) as AppCompatTextView).text = name
        }
    var checkboxList: MutableList<AddonPickerCheckbox> = mutableListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.addon_picker_row_checkbox, this, true)
    }

    fun findCachedView(viewId: Int): View? {
        // the view is only cached once it has been found
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    fun addCheckbox(isChecked: Boolean, isLocked: Boolean, passengerId: Int, reference: String, ssr: SSR?, lockedSSR: Boolean, isFare: Boolean, callback: (Boolean) -> Unit): AddonPickerCheckbox {

        // Each call overwrites this, so the row keeps the last passengerId added.
        paxNum = passengerId
        val checkBox = AddonPickerCheckbox(context)

        checkBox.applyChecked(isChecked)

        // when it is locked from the start then the checkbox is disabled
        if (lockedSSR) {
            // lockedSSR wins over isLocked: the box is disabled either way, and isFare picks which
            // set of disabled drawables is used.
            checkBox.disabled = true
            (checkBox.findCheckbox() as AppCompatCheckBox).isClickable = false
            (checkBox.findCheckbox() as AppCompatCheckBox).isEnabled = false
            checkBox.updateButtonDrawable(false, true, isFare)
        } else {
            // lockedSSR is false here, so the isFare argument of true passed below has no effect
            // on the drawable.
            checkBox.disabled = isLocked
            (checkBox.findCheckbox() as AppCompatCheckBox).isClickable = !isLocked
            (checkBox.findCheckbox() as AppCompatCheckBox).isEnabled = !isLocked
            checkBox.updateButtonDrawable(!isLocked, lockedSSR, true)
        }
        val wrappedListener = { isChecked : Boolean -> callback(isChecked) }
        // disabled is set above first because this call reads it.
        checkBox.setOnCheckedChangeListener(wrappedListener)
        checkBox.paxNum = passengerId
        checkBox.reference = reference
        (findCachedView(R.id.picker_row_checkbox_container) as LinearLayout).addView(checkBox)

        // The container only creates LinearLayout params during addView, so the weight is set
        // afterwards; a weight of 1 gives each checkbox an equal share of the leftover space.
        val layoutParams = checkBox.layoutParams as LayoutParams
        layoutParams.weight = 1f
        checkboxList.add(checkBox)
        // Matching uses case-insensitive containment, not equality: reference "jk1" matches a
        // journeyReference "JK1-X". One match among the references is enough.
        var isSameSSR = false
        if (!isLocked) {
            if (ssr != null) {
                for (ssrReference in ssr.references ?: listOf()) {
                    if (ssrReference.journeyReference?.contains(reference, true) == true
                            || ssrReference.segmentReference?.contains(reference, true) == true) {
                        isSameSSR = true
                    }
                }
            }
            if (ssr != null) {
                // With no match this calls updateEnabledState(false, false, isFare), which
                // disables the box and shows a blue disabled drawable, while disabled and
                // isClickable stay as set above.
                checkBox.updateEnabledState(isSameSSR, lockedSSR, isFare)
            }
        }

        return checkBox
    }

    fun addIndicator(paxNum: Int, referenceId: String?, segmentId: String?, isDepartureReference: Boolean, segmentReferences: List<String>?): AddonPickerIndicator {
        val indicator = AddonPickerIndicator(context)
        indicator.paxNum = paxNum
        indicator.segmentReference = segmentId
        indicator.journeyReference = referenceId
        indicator.segmentReferences = segmentReferences

        if (isDepartureReference) {
            (indicator.findIndicatorView() as AppCompatTextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plane_left_up_black, 0, 0, 0)
        } else {
            (indicator.findIndicatorView() as AppCompatTextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plane_right_up_black, 0, 0, 0)
        }

        // Empty text hides the new indicator until a caller sets text.
        indicator.setIndicatorText("")
        (findCachedView(R.id.picker_row_passenger_container) as LinearLayout).addView(indicator)
        return indicator
    }

    companion object {

        @JvmStatic
        fun addCheckboxDefault(addonPickerRow: AddonPickerRow, isChecked: Boolean, isLocked: Boolean, passengerId: Int, reference: String, lockedSSR: Boolean, callback: (Boolean) -> Unit) {
            // No SSR is passed, so no reference matching happens, and isFare is fixed at true.
            addonPickerRow.addCheckbox(isChecked, isLocked, passengerId, reference, null, lockedSSR, true, callback)
        }
    }
}
