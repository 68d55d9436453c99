/*
 * Shows insurance remarks whose wording depends on who is travelling. Once the view exists,
 * onActivityCreated reads the passengers from the activity-scoped PaymentViewModel and picks one
 * of two string resources. It then makes the close icon dismiss the dialog and passes the text
 * with the levy URL to setBoldLinkText. View lookups go through findViewByIdCached, whose cache
 * onDestroyView empties.
 */
package com.drarelio.android.ui.booking.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import app.booking.utils.setBoldLinkText
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger

class InsuranceRemarksFragmentDialog : BaseDialogFragmentHilt() {
    val insuranceLevyUrl = "https://www.axa.com.hk/ia-levy"
    val viewCache = LinkedHashMap<Int, View>()
    /**
     * Scoped to the host activity, so any other fragment of that activity that asks for
     * PaymentViewModel gets this same instance and its passenger data.
     */
    val viewModel: PaymentViewModel by activityViewModels()

    var passengers: List<Passenger> = ArrayList()
    var remarksText = ""

    override fun size(): DIALOG_SIZE = DIALOG_SIZE.DYNAMIC

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_insurance_remarks, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        var hasChildrenOrInfants = false
        passengers = viewModel.getPassengersWithInfants()
        // Matching ignores case against the enum names, so a paxType of "chd" or "INF" sets the
        // flag. A list of only adults, or an empty list, leaves it false and selects the
        // adult-only text.
        passengers.forEach { passenger ->
            if (passenger.paxType.equals(TmaPaxType.CHD.name, true) ||
                passenger.paxType.equals(TmaPaxType.INF.name, true)
            ) {
                hasChildrenOrInfants = true
            }
        }
        remarksText = if (hasChildrenOrInfants) {
            requireContext().getString(R.string.axa_ins_remark_info)
        } else {
            requireContext().getString(R.string.axa_ins_remark_info_only_adult)
        }

        // onActivityCreated runs after onCreateView, so getView() is set here. The !! fails only
        // if the layout lacks this id.
        findViewByIdCached<ImageView>(R.id.image_view_close_remarks)!!.setOnClickListener {
            dismiss()
        }

        findViewByIdCached<TextView>(R.id.text_view_information_remarks)!!.setBoldLinkText(
            requireActivity(),
            remarksText,
            listOf(insuranceLevyUrl),
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Returns the cached view for id on a hit. On a miss it searches the fragment's root view and
     * stores the result only when found. Before onCreateView or after onDestroyView, getView() is
     * null, so this returns null and caches nothing.
     */
    fun <T : View?> findViewByIdCached(id: Int): T? {
        val view = viewCache[id]

        if (view != null) {
            return view as T?
        } else {
            val v = (this)?.getView()?.findViewById<T>(id)
            if (v != null) {
                viewCache[id] = v
            }
            return v
        }
    }
}
