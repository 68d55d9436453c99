/*
 * Reacts to a voucher lookup result for the voucher section. A failed lookup, a non-positive
 * redeemable amount, or no balance left after amounts already in orderAmount each show the
 * resource's error message. Otherwise the input is cleared. A voucher whose reference is already
 * in appliedVouchers only raises a toast. A new one is added with its redeemed amount capped by
 * the remaining balance, and that amount is added to orderAmount. The first successful result
 * creates the adapter and its removal callback. The callback subtracts the voucher's amount, lets
 * the next voucher absorb it, and hides the list once it is empty.
 */
package app.payment2

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.booking.utils.showToastMessage
import com.google.android.material.textfield.TextInputEditText
import com.drarelio.android.R
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.payment.GetVoucherInfoResponse
import java.math.BigDecimal

class VoucherObserver<T>(val section: VoucherSection) : Observer<T> {

    override fun onChanged(it: T) {
        // The cast is unchecked: the observed value is assumed to be a voucher info resource.
        val resource = it as Resource<GetVoucherInfoResponse>
        if (!resource.isSuccessful) {
            section.showVoucherError(resource.error.message)
            return
        }
        resource.data?.also { response: GetVoucherInfoResponse ->
            if (response.redeemableAmount > BigDecimal.ZERO) {
                val balanceDue = section.viewModel.getBalanceDue()
                // For example, a balance due of 500 with 200 already counted in orderAmount leaves
                // 300. Zero or less takes the error branch below.
                val newBalance = balanceDue - section.viewModel.orderAmount
                if (newBalance > BigDecimal.ZERO) {
                    section.containerView.apply {
                        findViewById<TextInputEditText>(R.id.input_voucher)
                                .text?.clear()

                        val adapter = section.appliedVouchers
                        // also returns the found voucher, so the elvis block runs only when no
                        // applied voucher has the same reference. A duplicate only gets a toast.
                        adapter.find { voucher -> response.reference == voucher.reference }
                                ?.also {
                                    showToastMessage(
                                            context,
                                            section.mFragment.layoutInflater,
                                            context.getString(R.string.pax_payment_voucher_applied),
                                            true
                                    )
                                }
                                ?: {
                                    showToastMessage(
                                            context,
                                            section.mFragment.layoutInflater,
                                            context.getString(R.string.pax_payment_voucher_applied),
                                            false
                                    )
                                    var remaining: BigDecimal = section.viewModel.getBalanceDue()
                                    remaining -= section.viewModel.orderAmount

                                    // Redeem no more than the balance still due
                                    val redeemableAmount = if (remaining - response.redeemableAmount >= BigDecimal.ZERO) response.redeemableAmount else remaining

                                    adapter.add(Voucher(response.reference,
                                            response.currencyCode,
                                            response.totalAmount,
                                            redeemableAmount,
                                            response.basisCode))

                                    // The first voucher applied hides the regional payment
                                    // methods. They come back when the last voucher is removed.
                                    if (adapter.size == 1) section.mFragment.setRegionalMethodsVisible(false)

                                    // orderAmount accumulates every redeemed amount, and the
                                    // balance checks above subtract it from the balance due.
                                    section.viewModel.orderAmount += redeemableAmount
                                    section.refreshBalance()
                                }()

                        // The adapter is built once and shares the appliedVouchers list. Later
                        // results only notify it of changes.
                        if (section.adapter == null) {
                            findViewById<ConstraintLayout>(R.id.voucher_applied_container).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.balance_for_credit_card).visibility = View.VISIBLE

                            // Receives the index of the voucher being removed. Its amount leaves
                            // orderAmount before any transfer to the next voucher.
                            section.adapter = VoucherSection.VoucherAdapter(section.viewModel, adapter) {
                                val item = adapter[it]
                                section.viewModel.orderAmount -= item.redeemedAmount

                                if (it != adapter.size - 1) {
                                    // A following voucher that is not fully redeemed takes over
                                    // the removed amount, up to its unused remainder. For example,
                                    // removed 100 with the next at 300 of 400 makes the next 400.
                                    adapter[it + 1].apply {
                                        val remainder = totalAmount - redeemedAmount
                                        if (remainder > BigDecimal.ZERO) {
                                            var newRemaining = section.viewModel.getBalanceDue() - section.viewModel.orderAmount
                                            // The transfer is the smaller of the removed amount
                                            // and the next voucher's unused remainder, and it is
                                            // added back to orderAmount.
                                            val transfer = item.redeemedAmount.min(remainder)
                                            redeemedAmount += transfer
                                            section.viewModel.orderAmount += transfer
                                            section.adapter?.notifyItemRangeChanged(it + 1, 1)
                                        }
                                    }
                                }

                                // The balance is refreshed while the removed voucher is still in
                                // the list, then the row is removed and the adapter notified.
                                section.refreshBalance()
                                adapter.removeAt(it)
                                section.adapter?.notifyItemRangeRemoved(it, 1)

                                if (adapter.isEmpty()) {
                                    findViewById<ConstraintLayout>(R.id.voucher_applied_container).visibility = View.GONE
                                    findViewById<TextView>(R.id.balance_for_credit_card).visibility = View.GONE
                                    // Clearing the adapter makes the next successful result
                                    // rebuild it and show the containers again.
                                    section.adapter = null
                                    section.mFragment.setRegionalMethodsVisible(true)
                                }
                            }

                            findViewById<RecyclerView>(R.id.voucher_recyclerview).apply {
                                this.adapter = section.adapter
                            }
                        } else {
                            section.adapter?.notifyDataSetChanged()
                        }
                    }
                } else {
                    // Reached when nothing remains to pay after the vouchers already applied.
                    section.showVoucherError(resource.error.message)
                }
            } else {
                section.showVoucherError(resource.error.message)
            }
        }
    }
}
