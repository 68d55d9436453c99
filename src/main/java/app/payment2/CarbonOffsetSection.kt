/*
 * Drives the carbon-offset block of the payment screen. The constructor fills the description with
 * a "--" placeholder, makes the disclaimer and description links clickable, and sets the checkbox
 * from the cart's existing fee. It then observes the view model's carbon offset quote. A
 * successful quote shows the block with its CO2 figure and formatted price, and may re-apply an
 * offset already in the cart. A failed or empty quote resets the checkbox and hides the block.
 * View lookups go through a small per-instance cache.
 */
package app.payment2

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.booking.ui.MmbLiveDataObserver
import app.booking.utils.buildClickableSpannable
import app.booking.utils.formatPrice
import app.booking.utils.hasCbosFeeWithPrice
import app.booking.utils.SeatCache
import compat.ContextColors
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.payment.ChoooseDetailsDialog
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.carbon_offset.CarbonOffsetQuote
import app.ui.views.DisclaimerCheckedListener
import java.math.BigDecimal

class CarbonOffsetSection(val containerView: View, val choooseView: View, val mFragment: PaymentFragment, val viewModel: AddonsViewModel, val urlForLearnMore: String) {

    /**
     * Returns the cached view when present. Otherwise it searches containerView and stores only
     * non-null results, so an id that is not found is searched again on every call.
     */
    fun findCachedViewById(i: Int): View? {
        val view = viewCache[i]
        if (view != null) return view
        return containerView?.run {
            val view = findViewById<View>(i)
            if (view != null) viewCache[i] = view
            view
        }
    }

    /**
     * Declared above the init block, so the map already exists when init calls findCachedViewById.
     * Property initializers and init blocks run in declaration order.
     */
    val viewCache = mutableMapOf<Int, View?>()

    init {
        // Shows "--" in place of the CO2 amount until a quote arrives from the observer below.
        setDescription(mFragment.requireContext().getString(R.string.chooose_description, "--"))
        findCachedViewById(R.id.chooose_disclaimer)?.also {
            (it as TextView).text = mFragment.requireContext().getString(R.string.chooose_disclaimer)
                    .buildClickableSpannable(listOf<() -> Unit>({
                        // The only clickable span in the disclaimer opens a web dialog titled with
                        // the carbon offset string, pointing at urlForLearnMore.
                        WebviewFragmentDialog.newInstance(1, mFragment.requireContext().getString(R.string.carbon_offset), urlForLearnMore)
                                .show(mFragment.childFragmentManager, WebviewFragmentDialog::class.java.simpleName)
                    }), ContextColors.getColor(mFragment.requireContext(), R.color.chooose_red))
        }
        (findCachedViewById(R.id.chooose_disclaimer) as TextView?)?.movementMethod = LinkMovementMethod.getInstance()
        (findCachedViewById(R.id.chooose_description) as TextView?)?.movementMethod = LinkMovementMethod.getInstance()

        (findCachedViewById(R.id.chooose_checkbox) as CheckBox?)?.apply {
            // Starts checked when the cart request already carries a carbon offset fee with a
            // price.
            this.isChecked = hasCbosFeeWithPrice(viewModel.getCartRequest(), false)
        }
        (findCachedViewById(R.id.chooose_checkbox) as CheckBox?)?.apply {
            // The listener is attached after isChecked is set, so the initial state above does not
            // trigger it. Later changes, including the reset in the failure branch, do.
            this.setOnCheckedChangeListener(DisclaimerCheckedListener(this@CarbonOffsetSection, 1))
        }

        // Each emission is treated as a quote resource. Success requires both isSuccessful and
        // non-null data; anything else takes the reset branch.
        viewModel.carbonOffsetQuote
                .observe(mFragment.viewLifecycleOwner, MmbLiveDataObserver(4) {
                    (it as Resource<CarbonOffsetQuote>)
                            .also { resource ->
                                if (resource.isSuccessful && resource.data != null) {
                                    choooseView.visibility = View.VISIBLE
                                    (findCachedViewById(R.id.chooose_checkbox) as CheckBox?)?.apply {
                                        isEnabled = true
                                    }

                                    // A missing totalKilosCo2 is shown as "0" rather than left
                                    // blank.
                                    setDescription(mFragment.requireContext().getString(R.string.chooose_description, (resource.data!!.totalKilosCo2
                                            ?: BigDecimal.ZERO).toString()))

                                    val ccy = resource.data!!.currency
                                    // The price is formatted with the rounding factor for the
                                    // quote's own currency, and that currency code is printed
                                    // before it.
                                    val rf = viewModel.getRoundingFactor(ccy)
                                    (findCachedViewById(R.id.chooose_price) as TextView?)
                                            ?.also { textView ->
                                                textView.text = "${resource.data!!.currency} ${resource.data!!.totalPrice.formatPrice(rf)}"

                                            }

                                    // When the cart already holds the offset fee, the offset is
                                    // re-applied against the new quote and a loading state is
                                    // posted through SeatCache.
                                    if (hasCbosFeeWithPrice(viewModel.getCartRequest(), false)) {
                                        viewModel.updateCarbonOffset(true)
                                        SeatCache.loadingState.postValue(true)
                                    }
                                } else {
                                    (findCachedViewById(R.id.chooose_checkbox) as CheckBox?)?.isEnabled = false
                                    (findCachedViewById(R.id.chooose_checkbox) as CheckBox?)?.isChecked = false
                                    // Resets the description to the "--" placeholder, as in init,
                                    // so no stale CO2 figure remains.
                                    setDescription(mFragment.requireContext().getString(R.string.chooose_description, "--"))
                                    (findCachedViewById(R.id.chooose_price) as TextView?)?.text = "HKD --"
                                    choooseView.visibility = View.GONE
                                }
                            }
                })

    }

    /**
     * Replaces the description text with a span whose only link opens ChoooseDetailsDialog. It
     * does nothing if the description view is not found.
     */
    fun setDescription(string: String) {
        (findCachedViewById(R.id.chooose_description) as TextView?)
                ?.also {
                    it.text = string.buildClickableSpannable(listOf<() -> Unit>({
                        ChoooseDetailsDialog().show(mFragment.childFragmentManager, ChoooseDetailsDialog::class.java.simpleName)
                    }), ContextColors.getColor(mFragment.requireContext(), R.color.chooose_red))
                }

    }
}
