package com.drarelio.android.fragments.booking.addons.panel

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarelio.android.R
import com.drarelio.android.booking.models.AddonCategory
import com.drarelio.android.booking.models.LocJourney
import com.drarelio.android.booking.models.LocSegment
import com.drarelio.android.dialog.addonspicker.ChubbInsuranceDialogFragment
import com.drarelio.android.dialog.addonspicker.CovidInsuranceDialogFragment
import com.drarelio.android.fragments.booking.addons.panel.childitem.AddonPanelChildViewBase
import com.pritarel.navitaire.booking.Passenger

/**
 * The travel insurance panel (or, with isCovid, the complimentary COVID cover): a tap opens the
 * insurance dialog, whose choice is kept in the booking session and shown as the panel's count.
 */
class AddonPanelInsurance(
    fragment: Fragment,
    locSegment: LocSegment,
    category: AddonCategory,
    locJourney: LocJourney,
    private val isCovid: Boolean
) : BaseAddonPanel(fragment, locSegment, category, locJourney) {

    interface InsuranceListener {
        fun onInsuranceSelected(isSelected: Boolean)
    }

    /** Travel insurance counts once bought; the COVID cover counts unless it was opted out of. */
    private fun isInsured(): Boolean =
        if (isCovid) !getSession().isOptOutCovidInsSelected else getSession().isInsuranceSelected

    override fun inflateView(simple: Boolean) {
        super.inflateView(simple)
        mGroupLayout.setOnClickListener { showInsuranceDialog() }
    }

    private fun showInsuranceDialog() {
        val dialog = if (isCovid) CovidInsuranceDialogFragment(getSession(), insuranceListener) else ChubbInsuranceDialogFragment(getSession(), insuranceListener)
        dialog.show(mFragment.childFragmentManager, "tma.dialog")
    }

    override fun addChildItemView(parent: ViewGroup?, passenger: Passenger) {
        val childView = AddonPanelChildViewBase(mContext!!)
        childView.initValues(this, passenger)
        parent!!.addView(childView)
    }

    override fun onChildViewClicked(passenger: Passenger, baggageNo: TextView, baggage: TextView, editIcon: TextView) {
        showInsuranceDialog()
    }

    override fun showSelectedItem(passenger: Passenger, baggageNo: TextView, baggage: TextView, editIcon: TextView) {
        baggage.text = if (isInsured()) mContext!!.getString(R.string.addons_insurance_yes_text) else ""
    }

    override fun updateGroupAmountIndicator() {
        setGroupAmountText(if (isInsured()) 1 else 0)
    }

    /** The dialogs report the choice here; the session already holds it. */
    private val insuranceListener = object : InsuranceListener {
        override fun onInsuranceSelected(isSelected: Boolean) {
            onInsuranceChanged()
        }
    }

    fun onInsuranceChanged() {
        updateGroupAmountIndicator()
    }
}
