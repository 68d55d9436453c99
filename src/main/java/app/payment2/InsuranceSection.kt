/*
 * Builds the travel insurance panel of the payment screen in its constructor and then tracks the
 * user's yes or no choice. It picks an offer, shows or hides the panel, fills in the per-adult
 * price, link texts and the listings list, and wires the click listeners. The current choice lives
 * in selectionState, and each confirmed choice is pushed to callback with the offer for yes or
 * null for no. With no offer the panel stays hidden and the state stays nope.
 */
package app.payment2

import android.graphics.Paint
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.utils.SeatCache
import app.booking.utils.buildClickableSpannable
import app.booking.utils.formatPrice
import app.booking.utils.getLocalizedValue
import app.booking.utils.setBoldLinkText
import app.payment.InsuranceListAdapter
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.insurance.AXAInsurance
import com.pritarel.tma.base.models.insurance.AXAOffers
import com.pritarel.tma.base.models.insurance.Listing
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import java.math.BigDecimal
import java.math.RoundingMode

class InsuranceSection (
    val containerView: View,
    val mFragment: PaymentFragment,
    val InsListings: List<Listing>,
    val insurance: AXAInsurance?,
    val passengers: List<Passenger>,
    val sharedViewModel: SharedViewModel,
    val callback: (SelectionState, AXAOffers?) -> Unit
) {

    /**
     * Stays nope without an offer, becomes unselected once an offer is shown, then yes or no from
     * the check boxes.
     */
    var selectionState = SelectionState.nope

    init {

        // Prefers the first offer in the first category whose title contains "Comprehensive", else
        // that category's first offer; null when insurance, categories or offers are missing.
        val insuranceOffer = insurance?.offerCategories?.firstOrNull()?.offers?.firstOrNull { it.productInformation?.title?.contains("Comprehensive") == true } ?: insurance?.offerCategories?.firstOrNull()?.offers?.firstOrNull()
        // Falls back to 0 without insurance or discount price; it only feeds the struck-through
        // text, which is hidden below.
        val originalPrice = insurance?.discountPrice ?: 0

        // Counts only passengers whose type equals ADT exactly, case-sensitive, unlike the child
        // and infant check below, which ignores case.
        val paxCount = passengers.filter { it.paxType == TmaPaxType.ADT.name }.size
        // Any child or infant here shows the free-for-kids note further down.
        val hasChildOrInfant = passengers.any {
            it.paxType.equals(TmaPaxType.CHD.name, true) ||
                    it.paxType.equals(TmaPaxType.INF.name, true)
        }

        if (insuranceOffer == null) {
            selectionState = SelectionState.nope
            // Without an offer none of the listeners below are set.
            containerView.findViewById<LinearLayout>(R.id.panel_insurance_container).visibility = View.GONE
        } else {

            // The offer's unit price is split per adult, keeping the unit price's scale and
            // rounding half-even: 101 over 2 adults gives 50.5, which rounds to 50 at scale 0.
            val insPrice = insuranceOffer.unitPrice.divide(BigDecimal(paxCount), RoundingMode.HALF_EVEN)

            containerView.findViewById<LinearLayout>(R.id.panel_insurance_container).visibility = View.VISIBLE

            selectionState = SelectionState.unselected

            // Price is known
            (containerView.findViewById<View>(R.id.tInsPrice) as TextView).text = if (insuranceOffer.currency != "HKD") {
                // Other currencies show the code, a space, then formatPrice with the rounding
                // factor the currencies repository gives for that code.
                insuranceOffer.currency +
                        " " +
                        insPrice.formatPrice(sharedViewModel.currenciesRepository.getRoundingFactor(insuranceOffer.currency))
            } else {
                // HKD drops any fraction instead of rounding: a per-adult 33.99 shows as HKD 33.
                insuranceOffer.currency +
                        " " +
                        insPrice.toInt().toString()
            }

            (containerView.findViewById<View>(R.id.tOriInsPrice) as TextView).text = insuranceOffer.currency +
                    " " + originalPrice

            // The original price is filled in but kept hidden; the strike-through paint makes it
            // read as a crossed-out price if shown.
            containerView.findViewById<TextView>(R.id.tOriInsPrice).visibility = View.GONE
            containerView.findViewById<TextView>(R.id.tOriInsPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

            val insListAdapter = InsuranceListAdapter(InsListings)

            // Configure all lists etc
            // Setup callbacks

            val urlList = listOf(
                sharedViewModel.arbitraryValueRepository.getLocalizedValue(mFragment.requireContext(), "insurance_policy_wording"),
                sharedViewModel.arbitraryValueRepository.getLocalizedValue(mFragment.requireContext(), "insurance_declaration"),
                sharedViewModel.arbitraryValueRepository.getLocalizedValue(mFragment.requireContext(), "insurance_personal_info_collection")
            )

            // The first yes line is a clickable spannable in hk_purple built from a string
            // resource; with no fragment context its text becomes null.
            containerView.findViewById<TextView>(R.id.tYes1)?.let {
                it.text = mFragment.context?.getString(R.string.axa_ins_japan_yes)?.let { text ->
                    text.buildClickableSpannable(
                        null,
                        getColor(mFragment.requireContext(), R.color.hk_purple)
                    )
                }
            }

            // The second yes line gets bold link text whose links are the three localized values
            // above, in that order.
            containerView.findViewById<TextView>(R.id.tYes2)?.let {
                it.setBoldLinkText(
                    mFragment.requireActivity(),
                    mFragment.context?.getString(R.string.axa_ins_japan_yes_2) ?: "",
                    urlList,
                    getColor(mFragment.requireContext(), R.color.hk_purple),
                    true
                )
            }
            // Links inside spans only react to taps when the TextView uses LinkMovementMethod.
            containerView.findViewById<TextView>(R.id.tYes1)?.movementMethod = LinkMovementMethod.getInstance()
            containerView.findViewById<TextView>(R.id.tYes2)?.movementMethod = LinkMovementMethod.getInstance()

            containerView.findViewById<RecyclerView>(R.id.rvInsurance).adapter = insListAdapter
            containerView.findViewById<RecyclerView>(R.id.rvInsurance).layoutManager = LinearLayoutManager(containerView.context)

            // Yes always ends with Yes ticked and No unticked, even when Yes was already ticked,
            // and reports the chosen offer.
            containerView.findViewById<CheckBox>(R.id.rbInsuranceYes).setOnClickListener {
                (it as CheckBox).isChecked = true
                containerView.findViewById<CheckBox>(R.id.rbInsuranceNo).isChecked = false
                selectionState = SelectionState.yes

                this.callback.invoke(this.selectionState, insuranceOffer)
            }

            if (hasChildOrInfant) {
                containerView.findViewById<TextView>(R.id.text_view_free_for_kids_insurance).visibility = View.VISIBLE
            } else {
                containerView.findViewById<TextView>(R.id.text_view_free_for_kids_insurance).visibility = View.GONE
            }

            containerView.findViewById<TextView>(R.id.tNo).setBoldLinkText(
                mFragment.requireActivity(),
                containerView.context.getString(R.string.axa_ins_no),
                butListener = null
            )
            // No is ticked at once but only recorded once the risk warning is confirmed; Go back
            // leaves the state as it was.
            containerView.findViewById<CheckBox>(R.id.rbInsuranceNo).setOnClickListener {
                (it as CheckBox).isChecked = true
                containerView.findViewById<CheckBox>(R.id.rbInsuranceYes).isChecked = false
                mFragment.context?.let { context ->
                    AlertDialog.Builder(context).apply {
                        setMessage(
                            R.string.axa_ins_risk
                        )
                        setNegativeButton(
                            R.string.axa_ins_risk_go_back
                        ) { _, _ -> }
                        setPositiveButton(
                            R.string.axa_ins_risk_continue
                        ) { dialog, _ ->
                            selectionState = SelectionState.no
                            // No is reported with a null offer.
                            callback.invoke(selectionState, null)
                            dialog.dismiss()
                        }
                        // Runs on every dismissal; the No box ends unticked unless no was recorded.
                        setOnDismissListener {
                            if (selectionState != SelectionState.no) {
                                (containerView.findViewById<View>(R.id.rbInsuranceNo) as CheckBox).isChecked = false
                            }
                        }
                    }.show()
                }
            }

            // Tapping Read asks the listings adapter to display its array.
            containerView.findViewById<TextView>(R.id.tRead).setOnClickListener { insListAdapter.displayArray() }

            containerView.findViewById<TextView>(R.id.tRemark).setOnClickListener {
                mFragment.context?.let { ctx ->
                    AlertDialog.Builder(ctx).apply {
                        // Prefers the localized remark from the repository and falls back to the
                        // bundled string when that is null.
                        setMessage(
                            sharedViewModel.arbitraryValueRepository.getLocalizedValue(ctx, "insurance_remark")
                                ?: ctx.getString(R.string.insurance_remark)
                        )
                        setPositiveButton(R.string.ok) { _, _ -> }
                    }.show()
                }
            }

            // While SeatCache.loading is set, no is reported with the offer and a click is then
            // sent to the vInsuranceYes view.
            if (SeatCache.loading) {
                callback.invoke(SelectionState.no, insuranceOffer)
                containerView.findViewById<LinearLayout>(R.id.vInsuranceYes).callOnClick()
            }

        }
    }

}
