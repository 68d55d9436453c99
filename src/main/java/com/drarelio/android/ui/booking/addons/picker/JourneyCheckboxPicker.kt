/*
 * Shows a bottom sheet where the user ticks one add-on per journey for each passenger who is not
 * an infant. Before the sheet is shown, the caller must set ssr, subGroup and journeys on it.
 * onCreateView inflates the layout into root. onActivityCreated then loads the SSRs for the
 * subgroup code, builds a header with one column per journey, and adds one AddonPickerRow per
 * passenger with a checkbox per journey wired to a SegmentSsrLambda. It finishes by filling the
 * price footer. dismissSheet clears the enabled checkboxes, and onDismiss then runs
 * dismissCallback.
 */
package com.drarelio.android.ui.booking.addons.picker

import eldeza.ActionClickListener
import eldeza.SegmentSsrLambda
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import app.addon.picker.AddonPickerIndicator
import app.addon.picker.AddonPickerRow
import app.addon.picker.JourneyHeaderView
import app.cart.getPaxName
import com.drarelio.android.R
import app.booking.utils.formatPrice
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import java.math.BigDecimal
import java.util.Currency

class JourneyCheckboxPicker : BaseBottomSheet() {
    companion object {
        /**
         * Used as the passenger id when passengerNumber is null, both for the selection lookups
         * and for the checkbox keys.
         */
        const val INITIAL_COUNT = 0
    }
    val viewModel: PickerViewModel by viewModels()

    var ssr: SSR? = null
    var subGroup: SSRSubGroup? = null
    /**
     * Must be assigned before onActivityCreated runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var journeys: List<Journey>
    lateinit var root: View

    internal val checkboxRows = ArrayList<AddonPickerIndicator>()
    val passengerRows = ArrayList<AddonPickerRow>()
    var dismissCallback: (() -> Unit)? = null

    override fun getTitle(): String? {
        return subGroup?.title
    }

    override fun dismissSheet() {
        dismissIfShowing()
        // uncheck every checkbox that is not disabled
        passengerRows.forEach { row ->
            row.checkboxList.forEach { cb ->
                if (!cb.disabled) {
                    cb.applyChecked(false)
                }
            }
        }
        // onDismiss runs the callback after the enabled boxes are cleared, so it sees the
        // unchecked state.
    }

    /**
     * Only views that are found get cached, so an id that is missing is looked up again on every
     * call and keeps returning null.
     */
    override fun findCachedView(id: Int): View? {
        if (!viewCache.containsKey(id)) {
            view?.findViewById<View>(id)?.run {
                viewCache[id] = this
            }
        }
        return viewCache[id]
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    fun getSsrGroup(): String {
        // A missing ssr yields an empty group key, and every view-model lookup here uses that key.
        return ssr?.group ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // root is read by updateTotalPrice and onActivityCreated, so both must run only after this
        // method has assigned it.
        root = inflater.inflate(R.layout.addon_picker_layout, container, false)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, findCachedView would keep returning views from the destroyed hierarchy
        // after the view is recreated.
        clearViewCache()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    /**
     * Builds the footer text as the currency value from the view model, a space, then the group
     * total formatted with that currency's rounding factor.
     */
    fun updateTotalPrice() {
        val total = viewModel.getGroupTotal(getSsrGroup())
        val factor = viewModel.getRoundingFactor(viewModel.getCurrency())
        val textView = root.findViewById<AppCompatTextView>(R.id.addon_picker_footer_total_price)
        textView.text =
            "${viewModel.getCurrency()} ${total.formatPrice(factor)}"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hideLeftTextButton()
        // Passes null when subGroup is unset.
        viewModel.loadSsrs(subGroup?.code)
        val view = root
        setTitleText(subGroup?.title ?: "")

        val headerContainer = view.findViewById<LinearLayout>(R.id.addon_picker_header_container)
        val headerView = LayoutInflater.from(context)
            .inflate(R.layout.addon_picker_header, headerContainer, false) as ViewGroup
        val headerDescription = headerView.findViewById<AppCompatTextView>(R.id.addon_picker_header_description)
        headerDescription.text = subGroup?.description
        headerContainer.addView(headerView)

        val rowContainer = root.findViewById<LinearLayout>(R.id.addon_picker_container)

        // Each journey column gets width 0 and weight 1, so the columns share the width equally;
        // with two journeys, each takes half.
        val rowHeader = JourneyHeaderView(requireContext())
        journeys.forEach { j ->
            val segmentHeaderView = LayoutInflater.from(rowHeader.context)
                .inflate(R.layout.addon_picker_row_segment_header, rowHeader.findViewById<LinearLayout>(R.id.picker_row_checkbox_container), false)
            val containerLayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            segmentHeaderView.layoutParams = containerLayoutParams
            segmentHeaderView.findViewById<AppCompatTextView>(R.id.picker_segment_title).text = j.getDisplayName()
            rowHeader.findViewById<LinearLayout>(R.id.addon_picker_row_controller_container).addView(segmentHeaderView)
        }
        rowContainer.addView(rowHeader)

        // Infants get no row and no checkboxes.
        viewModel.passengers
            .filter { p -> p.paxType != "INF" }
            .forEach { p ->
                val paxId = p.passengerNumber
                val pickerRow = AddonPickerRow(requireContext())

                val addonPassengerInfo = p.getPaxName(requireContext(), viewModel.passengers)
                pickerRow.passengerInfo = addonPassengerInfo
                (journeys.indices).forEach { i ->
                    val j = journeys[i]
                    // The fourth argument is false only for the first journey (i == 0) and true
                    // for each later one. The !! throws if passengerNumber is null.
                    pickerRow.addIndicator(p.passengerNumber!!, j.reference, null, i > 0, null).also {
                        checkboxRows.add(it)
                    }
                    // The initial checked and included states are looked up by group, passenger,
                    // journey reference and the reference of the journey's first segment. first()
                    // throws if a journey has no segments.
                    AddonPickerRow.addCheckboxDefault(
                        pickerRow,
                        viewModel.isSsrSelected(
                            getSsrGroup(), paxId ?: INITIAL_COUNT,
                            j.reference, j.segments.first().reference
                        ),
                        viewModel.isSsrIncluded(
                            getSsrGroup(), paxId ?: INITIAL_COUNT,
                            j.reference, j.segments.first().reference
                        ),
                        paxId ?: INITIAL_COUNT, j.reference, false,
                        callback = SegmentSsrLambda(j, this, paxId),
                    )
                    // This sits inside the journey loop, so the same row is added once per
                    // journey, and dismissSheet visits its checkboxes that many times.
                    passengerRows.add(pickerRow)
                }
                rowContainer.addView(pickerRow)
            }

        updateTotalPrice()

        // The cast throws if the id is not in the layout, because findCachedView then returns
        // null.
        val containerCurrency = findCachedView(R.id.linear_layout_bottom_price_addon_picker_layout) as LinearLayout
        containerCurrency.visibility = View.VISIBLE
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency.
        val currency = Currency.getInstance(viewModel.getCurrency())
        val currencySymbol = currency.symbol
        val factor = viewModel.getRoundingFactor(viewModel.getCurrency())
        // Shows the base price of the first reference priced above zero. With references priced 0
        // and 15, it shows 15 formatted; if none is positive, it shows "-".
        val value = ssr?.references?.firstOrNull { r -> r.price.basePrice > BigDecimal.ZERO }?.price?.basePrice?.let {
            it.formatPrice(
                factor,
            )
        } ?: "-"
        val appCompatTextViewCurrency = findCachedView(R.id.app_compat_text_view_addon_picker_layout) as AppCompatTextView
        appCompatTextViewCurrency.text = "$currencySymbol $value"

        val button = findCachedView(R.id.footer_confirm_button) as AppCompatButton
        // The confirm button dismisses the picker through ActionClickListener's dismiss action.
        button.setOnClickListener(ActionClickListener(this, ActionClickListener.ACTION_DISMISS_PICKER))

        (findCachedView(R.id.titlebar_bs_btn_left) as ImageView).visibility = View.VISIBLE
        (findCachedView(R.id.titlebar_bs_btn_right) as TextView).visibility = View.GONE

        root.findViewById<AppCompatImageView>(R.id.addon_picker_footer_total_icon)
            .visibility = View.GONE
    }
}
