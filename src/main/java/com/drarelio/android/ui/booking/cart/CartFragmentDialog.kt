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
import kotlinx.android.synthetic.main.dialog_cart.*
import money.displaySymbol
import pricing.formatPrice
import totals.totalAmount
import java.math.BigDecimal
import java.util.Currency

class CartFragmentDialog: BaseDialogFragmentHilt() {
    val cartViewModel by viewModels<CartViewModel>()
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
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_cart, null, false)
        // Data-binding expressions that read LiveData update only while this fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        include.background = ContextCompat.getDrawable(requireContext(),
                R.drawable.purple_background_corner_title_bar)

        dialog_right_control.visibility = View.GONE
        dialog_left_control.visibility = View.VISIBLE
        (dialog_imgbtn_left as? AppCompatImageView)?.setImageDrawable(ContextCompat.getDrawable(requireContext(),
                R.drawable.ic_cancel))
        (dialog_imgbtn_left as? AppCompatImageView)?.setColorFilter(
                ResourcesCompat.getColor(resources, R.color.white, null))

        dialog_left_control.setOnClickListener {
            dialog?.dismiss()
        }

        cartViewModel.cartRequest()
        // Clears the bound fields before the first cart emission; populateCart clears them again
        // on every emission so old values never linger.
        binding.reset_()
        cartViewModel.observeCart().observe(viewLifecycleOwner, Observer {
            populateCart()
        })
        // The header depends on the host: inside a boarding-pass page it shows the booking
        // reference, otherwise the generic cart title.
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

    fun populateCart() {
        // A null cart value renders nothing.
        cartViewModel.observeCart().value?.run {
            // Skips rendering once the fragment is detached, since requireActivity below would
            // throw.
            if (activity == null) {
                return
            }

            binding.reset_()

            // Under MainActivity the app-wide currency is shown; any other host uses the cart's
            // own currency.
            val displayCurrency= if (activity is MainActivity) mainViewModel.appCurrency()
                                else currency

            binding.prepareTotals_()

            val currencySymbol: String = if (activity is MainActivity)
                Currency.getInstance(mainViewModel.appCurrency()).displaySymbol()
                else currencySymbolFromCode(currency)
            binding.setCurrencySymbol(currencySymbol)
            // The rounding factor is taken from the display currency, so the total is formatted
            // with that currency's digits.
            val digitsFactor = cartViewModel.findRoundingFactor(displayCurrency)
            // While flights are still being selected, the balance due from the price breakdown is
            // shown instead of the computed total.
            val total: BigDecimal = if (cartViewModel.bookingFacade.bookingState.value == BookingState.SELECT_FLIGHT)
                cartViewModel.bookingFacade.cartRequest.priceBreakdown.balanceDue
                else totalAmount()
            binding.total = formatPrice(total, digitsFactor)

            textViewTotalAmount.text = "${getString(R.string.addons_total)} (${displayCurrency})"

            // The outbound journey is always bound; the boolean marks it as outbound.
            CartJourneyBinder(
                    journey_container_outbound,
                    layoutInflater,
                    this@CartFragmentDialog,
                    requireActivity(),
                    true,
                    cartViewModel)

            // A null result counts as no return flight, so the inbound container is only made
            // visible when this is true.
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
