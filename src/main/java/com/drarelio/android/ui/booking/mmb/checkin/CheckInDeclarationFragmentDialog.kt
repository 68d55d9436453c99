/*
 * Shows a bottom-sheet health declaration with three radio-group questions, and keeps its confirm
 * button enabled only while each group has a selection. Every change in a group re-runs
 * updateConfirmButton. Confirming sets CheckInGlobals.healthInfoConfirmed to true and closes the
 * sheet. The title bar's right button is hidden, and its left image is shown as a close control
 * that dismisses without touching that flag.
 */
package com.drarelio.android.ui.booking.mmb.checkin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import kotlinx.android.synthetic.main.fragment_check_in_declaration_dialog.*
import app.checkin.CheckInGlobals

class CheckInDeclarationFragmentDialog : BaseBottomSheet() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val mmbViewModel by viewModels<MMBViewModel>()

    /**
     * Gives the base bottom sheet its title text from a string resource.
     */
    override fun getTitle(): String? = resources.getString(R.string.check_in_health_declaration)


    // Confirm is only enabled once every declaration question has been answered
    fun updateConfirmButton() {
        // A RadioGroup reports -1 when nothing in it is checked. So with answers in radio_1 and
        // radio_2 but none in radio_3, the result is false and the button stays disabled.
        confirm_button.isEnabled = radio_1.checkedRadioButtonId != -1
                && radio_2.checkedRadioButtonId != -1
                && radio_3.checkedRadioButtonId != -1
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The listeners are attached here, after onViewCreated has run, so the synthetic view
        // references already point at the inflated layout.
        radio_1.setOnCheckedChangeListener { _, _ -> updateConfirmButton() }
        radio_2.setOnCheckedChangeListener { _, _ -> updateConfirmButton() }
        radio_3.setOnCheckedChangeListener { _, _ -> updateConfirmButton() }

        confirm_button.setOnClickListener {
            // This is the only place the global flag is set; closing through the title bar leaves
            // it unchanged.
            CheckInGlobals.healthInfoConfirmed = true
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_check_in_declaration_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the left image acts as a control in this sheet, so the text button on the right is
        // removed from the layout.
        view.findViewById<TextView>(R.id.titlebar_bs_btn_right).visibility = View.GONE
        view.findViewById<ImageView>(R.id.titlebar_bs_btn_left).visibility = View.VISIBLE

        view.findViewById<ImageView>(R.id.titlebar_bs_btn_left).setOnClickListener {
            dismiss()
        }
    }
}
