/*
 * Shows a bottom sheet with one add-on checkbox, a footer total and a confirm button. onCreateView
 * inflates the layout into root, which onActivityCreated later reads. journeys must be assigned
 * and non-empty before onActivityCreated runs, because its first reference is used to ask the view
 * model whether the add-on is selected or included. The checkbox follows those answers, its
 * changes go to CompoundCheckListener, and confirming goes to DismissClickListener. dismissSheet
 * closes the sheet and unchecks every enabled checkbox in checkboxGroups.
 */
package com.drarelio.android.ui.booking.addons.picker

import eldeza.CompoundCheckListener
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import app.addon.picker.AddonPickerRow
import app.booking.utils.buildClickableSpannable
import app.booking.utils.formatPrice
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.pritarel.tma.base.models.shared.Journey
import listeners.DismissClickListener
import java.util.Currency

class CovidInsurancePicker : BaseBottomSheet() {

    override fun getTitle(): String? = null

    internal val checkboxGroups = ArrayList<AddonPickerRow>()
    lateinit var root: View
    internal lateinit var journeys: List<Journey>

    /**
     * Obtained through viewModels(), so the view model is scoped to this sheet's fragment.
     */
    internal val vm: PickerViewModel by viewModels()

    /**
     * Dismisses first, then unchecks only checkboxes whose disabled flag is false, so locked
     * entries keep their state.
     */
    override fun dismissSheet() {
        dismissIfShowing()

        // Revert every checkbox that the user could change
        checkboxGroups.forEach { addonPickerRow ->
            addonPickerRow.checkboxList.forEach { checkbox ->
                if (!checkbox.disabled) {
                    checkbox.applyChecked(false)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        hideLeftTextButton()
        // SSRs are loaded before the selected and included checks below, which all pass an empty
        // code, passenger 0 and the first journey's reference.
        vm.loadSsrs(null)
        // first() throws NoSuchElementException when journeys is empty; reading journeys before it
        // is assigned throws UninitializedPropertyAccessException.
        val journeyReference = journeys.first().reference
        val isSelected = vm.isSsrSelected("", 0, journeyReference, null)
        val isIncluded = vm.isSsrIncluded("", 0, journeyReference, null)
        requireView().findViewById<CheckBox>(R.id.covidCheckbox).isChecked = isSelected
        // An included add-on still shows its selected state, but the checkbox is neither enabled
        // nor clickable.
        requireView().findViewById<CheckBox>(R.id.covidCheckbox).isEnabled = !isIncluded
        requireView().findViewById<CheckBox>(R.id.covidCheckbox).isClickable = !isIncluded
        // The listener is attached after isChecked is set, so setting the initial state does not
        // fire it.
        requireView().findViewById<CheckBox>(R.id.covidCheckbox).setOnCheckedChangeListener(CompoundCheckListener(this, 0))
        // The total uses the same empty code as the checks above.
        val addonTotal = vm.getGroupTotal("")

        with (vm) {
            // Currency.getInstance throws for a value that is not a valid ISO 4217 code. The
            // rounding factor is looked up by code, as the label shows it.
            Currency.getInstance(vm.getCurrency()).currencyCode.let { currency ->
                val roundingFactor = getRoundingFactor(currency)
                root.findViewById<AppCompatTextView>(R.id.addon_picker_footer_total_price)
                    .text = "${vm.getCurrency()} ${addonTotal.formatPrice(roundingFactor)}"
            }
        }
        // The confirm button dismisses through DismissClickListener with argument 1; the left
        // title button is shown, while the right title button and the footer icon are hidden.
        requireView().findViewById<AppCompatButton>(R.id.footer_confirm_button).setOnClickListener(DismissClickListener(this, 1))
        requireView().findViewById<ImageView>(R.id.titlebar_bs_btn_left).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.titlebar_bs_btn_right).visibility = View.GONE
        root.findViewById<AppCompatImageView>(R.id.addon_picker_footer_total_icon).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.price).text = getString(R.string.addons_covid_insurance_price_title, null as Any?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Kept in root because onActivityCreated reads the footer total views through it rather
        // than through requireView.
        root = inflater.inflate(R.layout.addon_covid_picker_layout, container, false)
        root.findViewById<TextView>(R.id.title).text = getString(R.string.addons_covid_insurance_description).buildClickableSpannable()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
