/*
 * Runs the voucher panel of the payment screen. Its constructor wires the code field, the Activate
 * button, the title bar and the checkbox, and it observes lookup results and, optionally, the seat
 * loading state. Activate trims the typed code and runs VoucherLookup on the IO dispatcher; the
 * reply arrives on voucherInfoEvent and is handled by VoucherObserver. showVoucherError turns
 * server messages into localized toasts. refreshBalance computes what remains after the order
 * amount, shows it with the price in bold black, stores it and asks the fragment to refresh DCC
 * and form validity. VoucherAdapter lists applied vouchers and sends remove clicks to its
 * callback.
 */
package app.payment2

import eldeza.ActionClickListener
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.payment.VoucherLookup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.booking.utils.SeatCache
import app.booking.utils.buildClickableSpannable
import app.booking.utils.formatPrice
import app.booking.utils.showToastMessage
import app.payment.VoucherToggle
import com.google.android.material.textfield.TextInputEditText
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.Currency

class VoucherSection(
    containerView: LinearLayout,
    mFragment: PaymentFragment,
    loadingObserver: Boolean,
    paymentViewModel: PaymentViewModel,
    isSelectedCallback: VoucherToggle
): TextWatcher {

    /**
     * Kept as a plain View, and all child lookups go through findViewById on it.
     * VoucherInputWatcher and VoucherCheckListener also reach the panel through this field.
     */
    val containerView: View = containerView

    /**
     * The section's checkbox listener calls this with the new checked state.
     */
    val onSelected: (Boolean) -> Unit = isSelectedCallback

    val mFragment: PaymentFragment = mFragment
    val viewModel: PaymentViewModel = paymentViewModel
    val appliedVouchers = ArrayList<Voucher>()
    var adapter: VoucherAdapter? = null

    /**
     * Starts as the raw balance due from the view model. refreshBalance replaces it with the
     * remainder after the order amount, clamped at zero.
     */
    var balanceDue = viewModel.getBalanceDue()

    init {
        // VoucherInputWatcher toggles the Activate button. The section itself is added as a second
        // watcher further down, and both receive every change.
        containerView.findViewById<TextInputEditText>(R.id.input_voucher).addTextChangedListener(VoucherInputWatcher(this))

        // Activate looks the typed voucher up; its answer comes back on voucherInfoEvent (VoucherObserver).
        containerView.findViewById<AppCompatTextView>(R.id.voucher_activate).setOnClickListener {
            val code = containerView.findViewById<TextInputEditText>(R.id.input_voucher).text.toString().trim()
            mFragment.lifecycleScope.launch(Dispatchers.IO) { VoucherLookup(this, viewModel, code).invoke() }
        }

        // Both observers are bound to the fragment's view lifecycle, so LiveData stops delivering
        // to them once that view is destroyed.
        viewModel.voucherInfoEvent.observe(mFragment.viewLifecycleOwner, VoucherObserver(this))

        // Only when the caller asks for it does a change in SeatCache's loading state reach
        // RefreshObserver.
        if(loadingObserver) {
            SeatCache.loadingState.observe(mFragment.viewLifecycleOwner, RefreshObserver(this))
        }

        // Taps on the title bar go to ActionClickListener with the toggle-voucher action code and
        // this section.
        containerView.findViewById<ConstraintLayout>(R.id.payment_panel_titlebar).setOnClickListener(ActionClickListener(this, ActionClickListener.ACTION_TOGGLE_VOUCHER))

        containerView.findViewById<CheckBox>(R.id.radioButton_voucher).setOnCheckedChangeListener(VoucherCheckListener(this))

        containerView.findViewById<TextInputEditText>(R.id.input_voucher).addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun afterTextChanged(s: Editable?) {
        GlobalScope.launch(Dispatchers.Main) { }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    fun refreshBalance() {
        // This local shadows the balanceDue field until the end of the method. Example: a balance
        // due of 120 and an order amount of 150 give -30, which the next check clamps to 0.
        var balanceDue = viewModel.getBalanceDue().subtract(viewModel.orderAmount)

        if(balanceDue < BigDecimal.ZERO) {
            balanceDue = BigDecimal.ZERO
        }

        val priceCurrency = viewModel.getPriceCurrency()

        // An unknown currency code ends the method early. The label, the stored balance and the
        // fragment calls below are then left unchanged.
        val currency = try {
            Currency.getInstance(priceCurrency)
        } catch (e: Exception) {
            e.printStackTrace()

            return
        }

        // Rounding follows the price currency's factor from the repository.
        val roundFactor = viewModel.currenciesRepository.getRoundingFactor(priceCurrency)
        val formattedPrice = containerView.context.getString(R.string.total_price_number, currency.symbol, balanceDue.formatPrice(roundFactor))

        val balanceMessage = containerView.context.getString(R.string.pax_payment_voucher_balance_due, formattedPrice)

        // The clickable spannable is rebuilt as a SpannableStringBuilder so the two spans below
        // can be added.
        var styledSequence = balanceMessage.buildClickableSpannable()

        styledSequence = SpannableStringBuilder(styledSequence)

        // Both spans cover the first occurrence of the formatted price inside the message, making
        // only the amount bold and black.
        styledSequence.setSpan(StyleSpan(Typeface.BOLD), styledSequence.indexOf(formattedPrice), styledSequence.indexOf(formattedPrice) + formattedPrice.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        styledSequence.setSpan(ForegroundColorSpan(containerView.context.resources.getColor(R.color.black)), styledSequence.indexOf(formattedPrice), styledSequence.indexOf(formattedPrice) + formattedPrice.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        containerView.findViewById<TextView>(R.id.balance_for_credit_card).text = styledSequence

        // Stored only after the label is set, then the fragment is asked for a new DCC rate and a
        // form validity check.
        this.balanceDue = balanceDue

        mFragment.requestDccRate()
        mFragment.updateFormValidity()
    }

    /**
     * An empty message maps to the generic not-found text. Otherwise the branches are
     * case-sensitive substring checks tried in order, and the first match wins. Example: a message
     * containing "market restrictions" shows the market-restrictions string. Anything that matches
     * no branch falls back to not-found.
     */
    fun showVoucherError(message: String) {
        val isMessage = message.isNotEmpty()

        val errorMessage:String =
                if(!isMessage) {
                    containerView.context.getString(R.string.validation_voucher_not_found_for_voucher_reference)
                } else {
                    if(message.contains("blackout")) {
                        containerView.context.getString(R.string.validation_voucher_not_valid_blackout_period)
                    } else if(message.contains("market restrictions")) {
                        containerView.context.getString(R.string.validation_voucher_not_valid_market_restrictions)
                    } else if(message.contains("travel restrictions")) {
                        containerView.context.getString(R.string.validation_voucher_not_valid_dates_restrictions)
                    } else if(message.contains("did not match any Passenger entries")) {
                        containerView.context.getString(R.string.validation_voucher_not_valid_pax_name_mismatch)
                    } else if(message.contains("MaxVouchersPerBooking")) {
                        containerView.context.getString(R.string.validation_voucher_not_valid_max_count_exceeded)
                    } else if(message.contains("MaxVouchersPerBooking")) {
                        containerView.context.getString(R.string.validation_voucher_not_valid_max_count_exceeded)
                    } else {
                        containerView.context.getString(R.string.validation_voucher_not_found_for_voucher_reference)
                    }
                }

        // The chosen text is shown as a toast built from the fragment's layout inflater.
        showToastMessage(containerView.context, mFragment.layoutInflater, errorMessage, true)
    }

    /**
     * Binds each voucher in items to a row showing its reference and the deducted amount. Removal
     * is signalled only through onClick with a row index; this adapter does not change items
     * itself.
     */
    class VoucherAdapter(
        private val paymentViewModel: PaymentViewModel,
        private val items: ArrayList<Voucher>,
        val onClick: (Int) -> Unit
    ): RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder>() {

        class VoucherViewHolder(view: View): RecyclerView.ViewHolder(view)

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
            with (holder.itemView) {
                with (context) {
                    val item = items[position]

                    // The listener reads the holder's current position at click time, and that
                    // index is what reaches the remove callback.
                    findViewById<AppCompatTextView>(R.id.voucher_applied_remove).setOnClickListener { view ->
                        val currentPosition = holder.adapterPosition
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            VoucherRemoveListener(this@VoucherAdapter, currentPosition).onClick(view)
                        }
                    }
                    findViewById<AppCompatTextView>(R.id.voucher_applied_info).text = item.reference

                    val currencyCode = item.currencyCode

                    // Each row is formatted with its voucher's own currency code and rounding
                    // factor, not the booking's price currency.
                    val currency = Currency.getInstance(currencyCode)
                    val roundFactor = paymentViewModel.currenciesRepository.getRoundingFactor(currencyCode)

                    // The "- " prefix presents the redeemed amount as a deduction from the total.
                    findViewById<AppCompatTextView>(R.id.voucher_applied_price).text = "- " + getString(R.string.total_price_number, currency.symbol, item.redeemedAmount.formatPrice(roundFactor))
                }
            }
        }

        /**
         * attachToRoot is false because RecyclerView adds the row view to the parent itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
            return VoucherViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.payment_voucher_reference,
                    parent,
                    false
                )
            )
        }

    }

}
