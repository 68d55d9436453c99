/*
 * Shows a full-screen dialog with three pickers for adults, children and infants, and reports the
 * chosen counts when it closes. onViewCreated sets the starting ranges and registers the dialog as
 * the listener for all three pickers. Each change then goes through onValueChange, which lowers
 * the other pickers' maximums so that adults plus children never exceed 20 and infants never
 * exceed adults. On dismiss, the three values go to the optional callback as one list.
 */
package com.drarelio.android.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarelio.android.R
import com.drarelio.android.widgets.picker.PaxNumberPicker
import kotlinx.android.synthetic.main.dialog_home_pax_picker.*

class HomePaxPicker : BaseDialogFragment(), PaxNumberPicker.OnValueChangeListener {
    private var mRoot: View? = null

    // The caller sets this before showing the dialog; when it is null, the selection is dropped on
    // dismiss.
    var callback: OnValueSelected? = null

    override fun getTitleText(): String = getString(R.string.passengers_passengers)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRoot = inflater.inflate(R.layout.dialog_home_pax_picker, container, false)
        return mRoot
    }

    // Runs on every dismissal, so the callback receives the current values in the fixed order
    // adults, children, infants.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (callback != null) {
            callback!!.onPick(
                listOf(
                    this@HomePaxPicker.numberPickerAdults.value, this@HomePaxPicker.numberPickerChildren.value,
                    this@HomePaxPicker.numberPickerInfants.value
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()

        // Stretches the dialog window to fill the screen; the window only exists once the dialog
        // has been created.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onValueChange(picker: PaxNumberPicker, newValue: Int) {

        when (picker.id) {
            R.id.numberPickerAdults -> {
                // Children share the 20-seat total with adults. For example, 5 adults leave at
                // most 15 children, and a larger current children value is lowered first.
                val allowedOther = 20 - newValue

                if (this@HomePaxPicker.numberPickerChildren.value > allowedOther) {
                    this@HomePaxPicker.numberPickerChildren.value = allowedOther
                }

                this@HomePaxPicker.numberPickerChildren.maxValue = allowedOther
                this@HomePaxPicker.numberPickerChildren.updateIndicators()

                // at most one infant per adult, capped at 20
                val allowedInfants = if (newValue > 20) 20 else newValue

                if (this@HomePaxPicker.numberPickerInfants.value > allowedInfants) {
                    this@HomePaxPicker.numberPickerInfants.value = allowedInfants
                }

                this@HomePaxPicker.numberPickerInfants.maxValue = allowedInfants
                this@HomePaxPicker.numberPickerInfants.updateIndicators()

            }

            R.id.numberPickerChildren -> {
                // Mirror case: 3 children cap adults at 17. Infants are not recomputed here
                // because their limit depends only on adults.
                val allowedOther = 20 - newValue

                if (this@HomePaxPicker.numberPickerAdults.value > allowedOther) {
                    this@HomePaxPicker.numberPickerAdults.value = allowedOther
                }

                this@HomePaxPicker.numberPickerAdults.maxValue = allowedOther
                this@HomePaxPicker.numberPickerAdults.updateIndicators()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The starting ranges equal what onValueChange would compute for one adult and no
        // children: children up to 19 and infants up to 1.
        this@HomePaxPicker.numberPickerAdults.minValue = 1
        this@HomePaxPicker.numberPickerAdults.maxValue = 20
        this@HomePaxPicker.numberPickerAdults.value = 1
        this@HomePaxPicker.numberPickerAdults.setOnValueChangedListener(this)

        this@HomePaxPicker.numberPickerChildren.minValue = 0
        this@HomePaxPicker.numberPickerChildren.maxValue = 19
        this@HomePaxPicker.numberPickerChildren.value = 0
        this@HomePaxPicker.numberPickerChildren.setOnValueChangedListener(this)

        this@HomePaxPicker.numberPickerInfants.minValue = 0
        this@HomePaxPicker.numberPickerInfants.maxValue = 1
        this@HomePaxPicker.numberPickerInfants.value = 0
        this@HomePaxPicker.numberPickerInfants.setOnValueChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnValueSelected {
        fun onPick(values: List<Int?>)
    }
}
