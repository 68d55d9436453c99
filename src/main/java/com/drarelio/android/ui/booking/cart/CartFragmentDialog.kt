/*
 * Full-screen dialog that shows the booking cart. It asks CartViewModel for the cart, observes the
 * cart LiveData and rebuilds the totals and journey sections on each emission through
 * populateCart. The title and summary heading depend on whether the parent fragment is a boarding
 * pass item. Prices use MainViewModel's currency when the host is MainActivity, otherwise the
 * cart's own currency. Views are looked up by id through the extension properties at the end,
 * which need the view from onCreateView to exist.
 */
package com.drarelio.android.ui.booking.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassViewPagerAdapter
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.utils.currencySymbolFromCode
import app.databinding.DialogCartBinding
import app.cart.CartJourneyBinder
import android.widget.LinearLayout
import android.widget.TextView
import app.booking.utils.calculateTotalPrice
import app.booking.utils.formatPrice
import java.math.BigDecimal
import java.util.Currency

class CartFragmentDialog: BaseDialogFragmentHilt() {
    val cartViewModel by viewModels<CartViewModel>()
    /**
     * The viewModels delegate scopes this instance to the dialog fragment, not to the activity.
     */
    private val mainViewModel by viewModels<MainViewModel>()
    lateinit var binding: DialogCartBinding
    private val decimalZero = BigDecimal.ZERO

    override fun size() = DIALOG_SIZE.FULL

    override fun analyticsViewName(): String? {
        return "shopping_cart_view"
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate<DialogCartBinding>(inflater, R.layout.dialog_cart, null, false)
        // Without a lifecycle owner, LiveData bound in the layout would not push updates into the
        // views.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The include view is the title bar; it gets the purple rounded background here.
        include.background = ContextCompat.getDrawable(requireContext(),
                R.drawable.purple_background_corner_title_bar)

        dialog_right_control.visibility = View.GONE
        dialog_left_control.visibility = View.VISIBLE
        (dialog_imgbtn_left as? AppCompatImageView)?.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_cancel))
        (dialog_imgbtn_left as? AppCompatImageView)?.setColorFilter(
                ResourcesCompat.getColor(resources, R.color.white, null))

        // The left control is shown with a cancel icon and only dismisses the dialog.
        dialog_left_control.setOnClickListener {
            dialog?.dismiss()
        }

        cartViewModel.cartRequest()
        // The binding is reset before the observer is attached, and reset again at the start of
        // every populateCart.
        binding.reset_()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        // populateCart reads the current value itself instead of using the emitted one.
        cartViewModel.observeCart().observe(viewLifecycleOwner, Observer {
            populateCart()
        })
        // Under a boarding pass item, the title shows the booking reference. Otherwise it shows
        // the generic cart title.
        when (parentFragment) {
            is BoardingPassViewPagerAdapter.BoardingPassItem -> {
                dialog_title.text = cartViewModel.cartRequest().reference
                text_view_summary_itinerary_cart.text = getString(R.string.booking_confirmation_itinerary)
            }
            else -> {
                dialog_title.text = getString(R.string.shopping_cart_title)
                text_view_summary_itinerary_cart.text = getString(R.string.shopping_cart_summary_title)
            }
        }
    }

    /**
     * Does nothing when the cart value is null or the fragment has no activity. Each call rebinds
     * totals and journey sections from the current cart.
     */
    fun populateCart() {
        cartViewModel.observeCart().value?.run {
            if (activity == null) {
                return
            }

            binding.reset_()

            val displayCurrency= if (activity is MainActivity) mainViewModel.getCurrency()
                                else currency

            binding.prepareTotals_()

            // Currency.getInstance throws IllegalArgumentException for a code that is not a valid
            // ISO 4217 code.
            val currencySymbol: String = if (activity is MainActivity)
                Currency.getInstance(mainViewModel.getCurrency()).symbol
                else currency.currencySymbolFromCode()
            binding.setCurrencySymbol(currencySymbol)
            // The rounding factor comes from the display currency, so the total is formatted for
            // that currency.
            val digitsFactor = cartViewModel.findRoundingFactor(displayCurrency)
            // In the SELECT_FLIGHT state the total is the price breakdown's balance due. In every
            // other state it is computed by calculateTotalPrice.
            val total: BigDecimal = if (cartViewModel.bookingRepository.bookingState.value == BookingState.SELECT_FLIGHT)
                cartViewModel.bookingRepository.cartRequest.priceBreakdown.balanceDue
                else cartViewModel.bookingRepository.calculateTotalPrice()
            binding.total = total.formatPrice(digitsFactor)

            // For example, a display currency of EUR gives the addons_total text followed by "
            // (EUR)".
            textViewTotalAmount.text = "${getString(R.string.addons_total)} (${displayCurrency})"

            // The binder is built only for its effect on the container, and the instance is not
            // kept. The true flag marks the outbound journey; the inbound call passes false.
            CartJourneyBinder(
                    journey_container_outbound,
                    layoutInflater,
                    this@CartFragmentDialog,
                    requireActivity(),
                    true,
                    cartViewModel)

            // The comparison with true treats a null result the same as false.
            if (cartViewModel.cartRequest().hasReturnFlight() == true) {
                journey_container_inbound.visibility = View.VISIBLE
                CartJourneyBinder(
                        journey_container_inbound,
                        layoutInflater,
                        this@CartFragmentDialog,
                        requireActivity(),
                        false,
                        cartViewModel)
            }
        }
    }

    companion object {
        const val ZERO_INT = 0
    }
}

// The views of layout/dialog_cart that this dialog reads by id (the synthetic-accessor plugin no
// longer exists).
private val CartFragmentDialog.include: View get() = requireView().findViewById(R.id.include)
/**
 * Each access runs a new findViewById. requireView throws IllegalStateException when the fragment
 * has no view, for example before onCreateView returns or after the view is destroyed.
 */
private val CartFragmentDialog.dialog_right_control: View get() = requireView().findViewById(R.id.dialog_right_control)
private val CartFragmentDialog.dialog_left_control: View get() = requireView().findViewById(R.id.dialog_left_control)
private val CartFragmentDialog.dialog_imgbtn_left: View get() = requireView().findViewById(R.id.dialog_imgbtn_left)
private val CartFragmentDialog.dialog_title: TextView get() = requireView().findViewById(R.id.dialog_title)
private val CartFragmentDialog.text_view_summary_itinerary_cart: TextView get() = requireView().findViewById(R.id.text_view_summary_itinerary_cart)
private val CartFragmentDialog.textViewTotalAmount: TextView get() = requireView().findViewById(R.id.textViewTotalAmount)
private val CartFragmentDialog.journey_container_outbound: LinearLayout get() = requireView().findViewById(R.id.journey_container_outbound)
private val CartFragmentDialog.journey_container_inbound: LinearLayout get() = requireView().findViewById(R.id.journey_container_inbound)
