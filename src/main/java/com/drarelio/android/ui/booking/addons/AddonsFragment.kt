package com.drarelio.android.ui.booking.addons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import app.addons.AddonSubgroup
import app.booking.ui.ObserverDispatcher
import app.booking.ui.ViewModelLiveDataObserver
import app.booking.ui.sellSsrs
import app.base.BaseHiltActivity
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pritarel.tma.base.activities.FlowWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.booking.utils.LocaleCodes
import app.home.AddonType
import com.drarelio.android.R
import com.drarelio.android.ui.booking.BaseFlowFragment
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType

/**
 * The add-ons step: one row per SSR sub-group of the content groups, each built by
 * AddonSubgroup.create, which opens the matching picker as a child of this fragment.
 */
class AddonsFragment : BaseFlowFragment() {

    companion object {
        const val DEFAULT_INDEX = 0

        fun newInstance(
            flow: TMAFlowType,
            category: AddonType?,
            option: LocaleCodes.SsrFilterType,
            exceededWeight: Int
        ): AddonsFragment = AddonsFragment().apply {
            arguments = Bundle().apply {
                putSerializable("key_flow", flow)
                putSerializable("key_category", category)
                putSerializable("key_option", option)
                putInt("key_exceeded_weight", exceededWeight)
            }
        }
    }

    val sharedViewModel by activityViewModels<SharedViewModel>()
    private val addonsViewModel by activityViewModels<AddonsViewModel>()
    private val pickerViewModel by activityViewModels<PickerViewModel>()

    /** The flow from the arguments; the booking flow when opened without them. */
    val flowTypeFromArguments: TMAFlowType
        get() = arguments?.getSerializable("key_flow") as? TMAFlowType ?: TMAFlowType.BOOKING

    @JvmName("addonsViewModelOf") fun getAddonsViewModel(): AddonsViewModel = addonsViewModel

    override fun getFlowType(): TMAFlowType = flowTypeFromArguments

    override fun getCurrentState(): BookingState = BookingState.ADDONS

    override fun getScreenName(): String = "Addons"

    /** A closed picker's choice (merged into the cart locally) is sold to the cart; the sold cart is the cart shown. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is DialogFragment && addonsViewModel.getCartRequest().status == "UPDATED_LOCALLY")
                    lifecycleScope.launch(Dispatchers.IO) { addonsViewModel.sellSsrs(flowTypeFromArguments) }
                // the seats put into the cart on the seat map show on their row
                else if (f is SeatPickerFragmentDialog) buildSubgroups()
            }
        }, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_addons, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addonsViewModel.isLoading.observe(viewLifecycleOwner, ObserverDispatcher(this, 0))
        addonsViewModel.addonsResult.observe(viewLifecycleOwner) {
            if (it.isSuccessful) addonsViewModel.bookingRepository.observableCart.value = addonsViewModel.getCartRequest()
            else (requireActivity() as BaseHiltActivity).handleError(it.error, -1, -1)
            buildSubgroups()
        }
        // Next (sharedViewModel.addonsFlag) submits the seats, insurance and carbon offset; their result opens the payment.
        sharedViewModel.addonsFlag.observe(viewLifecycleOwner) {
            if (it == true) addonsViewModel.submitSeatSelection(requireContext(), flowTypeFromArguments, false)
        }
        addonsViewModel.seatErrors.observe(viewLifecycleOwner, ViewModelLiveDataObserver(this, 0))
        addonsViewModel.mmbOption.observe(viewLifecycleOwner) {
            if (it == true) {
                addonsViewModel.mmbOption.value = false
                (requireActivity() as FlowWrapper).displayFlowFragment(BookingState.PAYMENT)
            }
        }
        val subgroups = buildSubgroups()
        // A given category (an upsell's add-on) opens with its add-on picked: its picker open, as a tap on its row opens it
        val category = arguments?.getSerializable("key_category") as? AddonType
        if (savedInstanceState == null && category != null)
            subgroups.firstOrNull { it.subGroup.code.equals(category.code, ignoreCase = true) }?.onRefresh()
    }

    /** Adds one view per sub-group of every SSR group, in the groups' order; returns their add-ons. */
    private fun buildSubgroups(): List<AddonSubgroup> {
        val container = findCachedView(R.id.addons_container) as LinearLayout? ?: return emptyList()
        container.removeAllViews()
        val journeys = addonsViewModel.getJourneys()
        return addonsViewModel.ssrGroupRepository.groups.sortedBy { it.order }.flatMap { group ->
            group.subGroups.orEmpty().map { subGroup ->
                AddonSubgroup.create(
                    this, container, subGroup, journeys, addonsViewModel, pickerViewModel, flowTypeFromArguments
                ).also { it.buildView() }
            }
        }
    }
}
