/*
 * Shows a full-size bottom sheet where baggage is picked for each passenger, with one tab per
 * journey. The view model loads the SSRs for the sub-group code. A PaxBaggageAdapter built from
 * ssrs and flow hands each new LocalBaggageStore to concludeSelection. That method rebuilds the
 * baggage entries in viewModel.selectedSsrs and then refreshes the footer total. Callers must set
 * flow before the sheet's activity is created, and should set journeys, ssrs and subGroup by then
 * too, because all four are read once in onActivityCreated.
 */
package com.drarelio.android.ui.booking.addons.picker

import android.app.Dialog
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
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.ui.BaggageType
import app.booking.ui.LocalBaggageSsr
import app.booking.ui.LocalBaggageStore
import app.booking.utils.formatPrice
import app.booking.utils.pbCodes
import com.google.android.material.tabs.TabLayout
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRPrice
import com.pritarel.tma.base.models.ssr.SSRReference
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import eldeza.PaxBaggageAdapter
import app.addon.picker.PickerTabsView
import app.addon.picker.TabSelectionListener
import java.math.BigDecimal

class NewBaggagePicker : BaseBottomSheet() {

    /**
     * Title of the BottomSheet
     */
    override fun getTitle(): String? = subGroup?.title

    lateinit var pickerTabs: PickerTabsView
    lateinit var root: View
    /**
     * Read in onActivityCreated and concludeSelection; leaving it unassigned throws
     * UninitializedPropertyAccessException there.
     */
    lateinit var flow: TMAFlowType
    /**
     * Supplies the title, the code passed to loadSsrs and both description texts; when it is null
     * these stay empty.
     */
    var subGroup: SSRSubGroup? = null
    var ssrs: List<SSR> = emptyList()

    /**
     * Each journey becomes one tab tagged with its reference; an empty list gives no tabs, so
     * getTabAt(0) returns null for the initial selection.
     */
    var journeys: List<Journey> = ArrayList()
    /**
     * Invoked from onDismiss after the base class has handled the dismissal.
     */
    var onDismissCallback: (() -> Unit)? = null
    val viewModel: PickerViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreate(savedInstanceState)
        // The style is set before super.onCreateDialog builds the dialog, so the new dialog uses
        // R.style.DialogFragment.
        setStyle(STYLE_NORMAL, R.style.DialogFragment)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.addon_baggage_picker, container, false)
        setFullSize()
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.loadSsrs(subGroup?.code)
        requireView().findViewById<AppCompatImageView>(R.id.addon_picker_footer_total_icon).visibility = View.GONE

        requireView().findViewById<AppCompatButton>(R.id.footer_confirm_button).setOnClickListener(app.clicks.ClickDispatcher(this, 2))

        requireView().findViewById<ImageView>(R.id.titlebar_bs_btn_left)?.apply {
            isVisible = true
            setOnClickListener { dismiss() }
        }

        requireView().findViewById<TextView>(R.id.titlebar_bs_btn_right).isVisible = false

        // This container first receives the inflated header with the sub-group description and
        // later the tab view, so the tabs appear below the description.
        val header = root.findViewById(R.id.addon_picker_header_container) as LinearLayout

        (LayoutInflater.from(context).inflate(R.layout.addon_picker_header, header, false) as ViewGroup).apply {
            val description = findViewById<AppCompatTextView>(R.id.addon_picker_header_description)
            description.text = subGroup?.description
            header.addView(this)
        }

        pickerTabs = PickerTabsView(requireContext())

        // one tab per journey, tagged with the journey reference
        journeys.forEach {
            val tab = pickerTabs.findViewById<TabLayout>(R.id.tabs).newTab()
            tab.tag = it.reference
            tab.text = "${it.origin} → ${it.destination}"
            tab.view.setBackgroundResource(R.drawable.tab_box_selector_login)
            pickerTabs.findViewById<TabLayout>(R.id.tabs).addTab(tab)
            // This runs inside the loop, so one TabSelectionListener is registered per journey.
            pickerTabs.findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(TabSelectionListener(pickerTabs))
        }

        pickerTabs.findViewById<RecyclerView>(R.id.rvPaxBaggage).layoutManager =
            LinearLayoutManager(pickerTabs.context)
        // The lambda receives the adapter's LocalBaggageStore and turns it into selected SSRs
        // through concludeSelection.
        pickerTabs.findViewById<RecyclerView>(R.id.rvPaxBaggage).adapter = PaxBaggageAdapter(
            viewModel,
            ssrs,
            layoutInflater,
            pickerTabs.context,
            flow
        ) { concludeSelection(it) }

        // The subtitle is hidden when the cart already holds any SSR whose code is in pbCodes, and
        // shown otherwise.
        val cart = viewModel.getCart().ssrs.any { pbCodes.contains(it.code) }
        if (cart) {
            pickerTabs.findViewById<TextView>(R.id.tBaggagePickerSubTitle).isVisible = false
        } else {
            pickerTabs.findViewById<TextView>(R.id.tBaggagePickerSubTitle).isVisible = true
        }
        pickerTabs.selectTab(pickerTabs.findViewById<TabLayout>(R.id.tabs).getTabAt(0))

        root.findViewById<LinearLayout>(R.id.addon_picker_header_container).apply {
            addView(pickerTabs)
        }

        // A missing bottom description clears the disclaimer rather than keeping layout text.
        root.findViewById<TextView>(R.id.tDisclaimer).text = subGroup?.bottomDescription ?: ""
        updateTotal()
    }

    // update ui with new total
    fun updateTotal() {
        // The group comes from the first SSR; with an empty ssrs list the total is asked for the
        // group "".
        val group = ssrs.firstOrNull()?.group ?: ""
        val total = viewModel.getGroupTotal(group)
        val rf = viewModel.getRoundingFactor(viewModel.getCurrency())
        // The total is formatted with the currency's rounding factor and prefixed by the currency
        // code.
        requireView().findViewById<AppCompatTextView>(R.id.addon_picker_footer_total_price).text =
            "${viewModel.getCurrency()} ${total.formatPrice(rf)}"
    }

    /**
     * Replaces the baggage selection in the ViewModel with the baggage chosen in the popup.
     */
    private fun concludeSelection(localBaggageStore: LocalBaggageStore) {
        val model = viewModel
        // start again from the baggage already held in the original cart
        model.selectedSsrs.removeAll { it.group.equals("baggage", ignoreCase = true) }
        // Outside the booking flow, copies of the baggage already in the original cart are put
        // back, so new picks are added on top of what was already bought.
        if (flow != TMAFlowType.BOOKING) {
            model.bookingRepository.originalCart?.ssrs
                ?.filter { it.group.equals("baggage", ignoreCase = true) }
                ?.forEach { model.selectedSsrs.add(it.copySSR()) }
        }
        for (baggage in localBaggageStore.entries) {
            // Only normal baggage that is not already bought is applied; other entries in the
            // store leave the selection as rebuilt above.
            if (baggage.baggageType == BaggageType.normal && !baggage.isBought) {
                applyBaggage(baggage)
            }
        }
        updateTotal()
    }

    /**
     * Adds the chosen baggage for one passenger and segment to the selected SSRs,
     * or removes it when the quantity is zero.
     */
    private fun applyBaggage(baggage: LocalBaggageSsr) {
        val model = viewModel
        val segmentReference = baggage.segmentRef
        val quantity = baggage.amount
        val code = baggage.ssrCode
        val passengerNumber = baggage.paxNum
        val repository = model.bookingRepository

        // without a code, any baggage SSR matches
        var ssr = model.selectedSsrs.firstOrNull {
            // Without a code the first SSR of the "baggage" group is reused; with one, the match
            // is by exact code.
            if (code == null) it.group == "baggage" else it.code == code
        }
        if (ssr == null) {
            // When nothing is selected yet, a copy of the first available baggage SSR for this
            // passenger is added, so references attached later go onto the copy.
            ssr = repository.ssrAvailability.firstSSRForPaxAndGroup("baggage", passengerNumber, code)?.copy()
            if (ssr != null) {
                model.selectedSsrs.add(ssr)
            }
        }

        // The passenger/segment reference from availability is copied with 1. If there is none, a
        // new reference is built using the price found in the availability list, or a default
        // SSRPrice when that lookup also fails.
        val reference = repository.ssrAvailability.firstSSRForPaxAndGroup("baggage", passengerNumber, code)
            ?.references
            ?.firstOrNull { it.passengerNumber == passengerNumber && it.segmentReference == segmentReference }
            ?.copy(1)
            ?: run {
                val price = repository.ssrAvailability.ssrs
                    .firstOrNull { if (code == null) it.group == "baggage" else it.code == code }
                    ?.references
                    ?.firstOrNull { it.passengerNumber == passengerNumber && it.segmentReference == segmentReference }
                    ?.price ?: SSRPrice()
                SSRReference(passengerNumber, null, segmentReference, false, false, price, 1, false)
            }

        reference.isPresentInCart = false
        // Prices are scaled to the whole quantity; for example, a base of 20 and a total of 25
        // with amount 3 become 60 and 75, while amount 1 keeps the unit price.
        if (quantity > 1) {
            reference.quantity = quantity
            val price = reference.price
            price.basePrice = price.basePrice * BigDecimal(quantity)
            price.total = price.total * BigDecimal(quantity)
        }
        // A positive amount attaches the reference; zero or less removes an equal reference from
        // the SSR, which relies on SSRReference equality.
        if (quantity > 0) {
            ssr?.references?.add(reference)
        } else {
            ssr?.references?.remove(reference)
        }
        // The view model is refreshed once for each applied baggage entry, before
        // concludeSelection updates the total.
        model.updateSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }
}
