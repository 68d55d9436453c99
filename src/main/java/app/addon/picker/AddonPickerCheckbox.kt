/*
 * Wraps an inflated checkbox cell and drives its inner AppCompatCheckBox: checked state, enabled
 * state, button drawable and change listener. Every method reaches the checkbox through a small
 * id-to-view cache. updateEnabledState sets enablement and then calls updateButtonDrawable, which
 * reads the current checked state, so applyChecked must run first for the drawable to match.
 * AddonPickerRow sets paxNum, reference and disabled.
 */
package app.addon.picker

import eldeza.CompoundCheckListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.content.res.AppCompatResources
import com.drarelio.android.R

class AddonPickerCheckbox : LinearLayout {

    constructor(context: Context) : super(context, null)

    companion object {

        const val DEFAULT_VALUE = 0
    }

    var paxNum: Int = -1
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Only setOnCheckedChangeListener reads this, so it must be set before that call to make the
     * checkbox unclickable.
     */
    var disabled: Boolean = false
    var reference: String = ""
    var ignoreCallback: Boolean = false

    init {
        // Attaching the inflated layout to this view is what lets findViewById below locate the
        // checkbox.
        LayoutInflater.from(context).inflate(R.layout.addon_picker_cell_checkbox, this, true)
    }

    fun findCheckbox(): View? {
        // the view is only cached once it has been found
        var view = viewCache[R.id.addon_picker_checkbox]
        // A missed lookup is not cached, so the next call searches again; callers cast the result
        // to a non-null type and so need the id in the layout.
        if (view == null) {
            view = findViewById<AppCompatCheckBox>(R.id.addon_picker_checkbox)
            if (view != null) {
                viewCache[R.id.addon_picker_checkbox] = view
            }
        }
        return view
    }

    fun applyChecked(isChecked: Boolean) {
        (findCheckbox() as AppCompatCheckBox).isChecked = isChecked
    }

    /**
     * Example: enableSelection false, lockedSSR true, isFare false and checked gives
     * ic_fare_checked_disable; the same case with isFare true falls to the blue disabled variant;
     * enableSelection true ignores the other two flags.
     */
    fun updateButtonDrawable(enableSelection: Boolean, lockedSSR: Boolean, isFare: Boolean) {
        if (!enableSelection) {
            if (lockedSSR && !isFare) {
                if ((findCheckbox() as AppCompatCheckBox).isChecked) {
                    (findCheckbox() as AppCompatCheckBox).buttonDrawable = AppCompatResources.getDrawable((findCheckbox() as AppCompatCheckBox).context, R.drawable.ic_fare_checked_disable)
                } else {
                    (findCheckbox() as AppCompatCheckBox).buttonDrawable = AppCompatResources.getDrawable((findCheckbox() as AppCompatCheckBox).context, R.drawable.ic_fare_unchecked_disable)
                }
            } else {
                if ((findCheckbox() as AppCompatCheckBox).isChecked) {
                    (findCheckbox() as AppCompatCheckBox).buttonDrawable = AppCompatResources.getDrawable((findCheckbox() as AppCompatCheckBox).context, R.drawable.ic_fare_checked_disable_blue)
                } else {
                    (findCheckbox() as AppCompatCheckBox).buttonDrawable = AppCompatResources.getDrawable((findCheckbox() as AppCompatCheckBox).context, R.drawable.ic_fare_unchecked_disable_blue)
                }
            }
        } else {
            (findCheckbox() as AppCompatCheckBox).buttonDrawable = AppCompatResources.getDrawable((findCheckbox() as AppCompatCheckBox).context, R.drawable.checkbox_blue_fare_selection)
        }
    }

    /**
     * lockedSSR overrides enableSelection; in the else branch lockedSSR is false, so the fixed
     * isFare of true cannot change the drawable.
     */
    fun updateEnabledState(enableSelection: Boolean, lockedSSR: Boolean, isFare: Boolean) {
        if (lockedSSR) {
            (findCheckbox() as AppCompatCheckBox).isEnabled = false
            updateButtonDrawable(false, true, isFare)
        } else {
            (findCheckbox() as AppCompatCheckBox).isEnabled = enableSelection
            updateButtonDrawable(enableSelection, lockedSSR, true)
        }
    }

    fun setOnCheckedChangeListener(callback: (Boolean) -> Unit) {
        // This branch only ever switches input off; it never re-enables a checkbox.
        if (disabled) {
            (findCheckbox() as AppCompatCheckBox).isEnabled = false
            (findCheckbox() as AppCompatCheckBox).isClickable = false
        }

        (findCheckbox() as AppCompatCheckBox).setOnCheckedChangeListener(CompoundCheckListener(callback, 1))
    }
}
