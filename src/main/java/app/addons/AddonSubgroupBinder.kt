/*
 * Connects an SSR sub-group's header to the travel insurance picker. On refresh it may open a
 * TravelInsurancePicker, and when that dialog closes it rewrites the header to show either a
 * chosen total or a starting price. Cart, availability, quote, currency and rounding data come
 * from AddonsViewModel, and the header views come from the inherited subGroupPresenter. Views are
 * looked up by id with safe calls, so if there is no header, every update is skipped without
 * error.
 */
package app.addons

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.booking.utils.formatPrice
import app.booking.utils.hasInsuranceFee
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.AddonsFragment
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.drarelio.android.ui.booking.addons.picker.TravelInsurancePicker
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRSubGroup
import java.util.Currency

class AddonSubgroupBinder(
    fragment: Fragment,
    parent: ViewGroup,
    subGroup: SSRSubGroup,
    journeys: ArrayList<Journey>,
    viewModel: AddonsViewModel,
    pickerViewModel: PickerViewModel
) : AddonSubgroup(fragment, parent, subGroup, journeys, viewModel, pickerViewModel) {

    /**
     * Orders SSRs by their code through compareValues, so the first element after sorting has the
     * smallest code.
     */
    class SsrCodeComparator : Comparator<SSR> {
        override fun compare(p0: SSR, p1: SSR): Int {
            return compareValues(p0.code, p1.code)
        }
    }

    /**
     * Opens the travel insurance picker for this sub-group.
     */
    override fun onRefresh() {
        // Any host that is not an AddonsFragment gives null here, and the check below treats null
        // as not the BOOKING flow.
        val addonsFragment = fragment as? AddonsFragment
        // Outside the BOOKING flow, a cart that already carries an insurance fee skips the picker.
        // In the BOOKING flow this check never stops the picker from opening.
        if (
            addonsFragment?.flowTypeFromArguments != TMAFlowType.BOOKING &&
            viewModel.getCartRequest().hasInsuranceFee(true)
        ) {
            return
        }

        val defaultIndex = TravelInsurancePicker.defaultIndex
        val filter = viewModel.getSsrAvailability()
        val ssr = filter
            .getSSRsByGroup(subGroup.code)
            .sortedWith(SsrCodeComparator())
            .firstOrNull()

        // Passed to the picker as its initial accepted state. The dismiss listener uses its own
        // Boolean argument instead.
        val isRt = viewModel.isCartEligible()

        // Runs when the picker closes, and its Boolean argument picks the header state. Quote,
        // currency and rounding are read at that moment, so they include any quote loaded while
        // the dialog was open. Currency.getInstance throws if the cart currency is not a valid ISO
        // 4217 code.
        val onDialogueDismiss: (Boolean) -> Unit = {
            val quotes = viewModel.insuranceQuote.value?.data?.offers?.firstOrNull()?.pricing
            val currency = Currency.getInstance(viewModel.getCartCurrency())
            val rounding = viewModel.getRoundingFactor(viewModel.getCartCurrency())
            val headingCl = subGroupPresenter?.getHeader()
            val isRt = it

            if (isRt) {
                // Accepted state: the checkbox is shown and the add button hidden. INVISIBLE still
                // reserves the button's space, so the header layout does not shift.
                headingCl
                    ?.findViewById<AppCompatCheckBox>(R.id.addon_subgroup_checkbox)
                    ?.visibility = View.VISIBLE
                headingCl
                    ?.findViewById<AppCompatButton>(R.id.addon_subgroup_add_button)
                    ?.visibility = View.INVISIBLE

                headingCl
                    ?.findViewById<TextView>(R.id.price_from)
                    ?.text = headingCl?.context?.getString(R.string.addons_total)
                // Built as the currency code, a space, then the formatted quote total. When any
                // part of the pricing is missing, the amount falls back to 0.
                val price =
                    "${currency.currencyCode} ${quotes?.totalPrice?.formatPrice(rounding) ?: 0}"
                headingCl
                    ?.findViewById<TextView>(R.id.addon_subgroup_price)
                    ?.text = price
                headingCl
                    ?.findViewById<TextView>(R.id.addon_subgroup_price)
                    ?.setTextColor(
                        ContextCompat.getColor(headingCl.context, R.color.hk_purple))
            } else {
                // Not-accepted state: the add button returns, and the price becomes a "from" price
                // taken from the first individual pricing entry.
                headingCl
                    ?.findViewById<AppCompatCheckBox>(R.id.addon_subgroup_checkbox)
                    ?.visibility = View.INVISIBLE
                headingCl
                    ?.findViewById<AppCompatButton>(R.id.addon_subgroup_add_button)
                    ?.visibility = View.VISIBLE

                headingCl
                    ?.findViewById<TextView>(R.id.price_from)
                    ?.text = headingCl?.context?.getString(R.string.addons_from)
                // Same fallback to 0 as the accepted case, followed by a space and the
                // addons_from_2 text.
                val price =
                    "${currency.currencyCode} ${quotes?.individualPricing?.firstOrNull()?.totalPrice?.formatPrice(rounding) ?: 0}" + " ${headingCl?.context?.getString(R.string.addons_from_2)}"
                headingCl
                    ?.findViewById<TextView>(R.id.addon_subgroup_price)
                    ?.text = price

                headingCl
                    ?.findViewById<TextView>(R.id.addon_subgroup_price)
                    ?.setTextColor(
                        ContextCompat.getColor(headingCl.context, R.color.black))
            }
        }

        // The quote is set from the value held when the picker opens. The dismiss listener reads
        // the quote again on its own.
        val picker = TravelInsurancePicker().apply {
            selectedSubGroup = subGroup
            accepted = isRt
            dismissListener = onDialogueDismiss
            insuranceQuote = viewModel.insuranceQuote.value?.data
        }

        // Uses the child fragment manager, so the dialog belongs to this fragment.
        picker.showIn(fragment.childFragmentManager)
    }
}
