/*
 * Lists payments, each row with a date, an amount with currency symbol, a payment-method icon and
 * account text, and a coloured status. The list starts empty and is swapped wholesale by
 * setPayments, which rebinds every row. Each holder carries the MainViewModel for the currency
 * rounding factor plus its own date formatters. The payment status both colours the status text
 * and decides whether the date is visible.
 */
package app.ui.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.booking.utils.formatPrice
import com.drarelio.android.R
import com.drarelio.android.model.PaymentStatus
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.booking.PaymentObject
import com.pritarel.tma.base.models.payment.PaymentMethodCode
import com.pritarel.tma.base.models.utils.currencySymbolFromCode
import com.pritarel.tma.base.utils.datepicker.TmaDateTimeHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PaymentDetailsAdapter(private val viewModel: MainViewModel) :
    RecyclerView.Adapter<PaymentDetailsAdapter.PaymentViewHolder>() {

    class PaymentViewHolder(
        val viewModel: MainViewModel,
        view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Parsing and display share the UTC zone, so a yyyy-MM-dd value is shown as dd/MM/yyyy on
         * the same day regardless of the device zone.
         */
        val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
            timeZone = TmaDateTimeHelper.TIMEZONE_UTC
        }
        val displayDateFormat = java.text.SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).apply {
            timeZone = TmaDateTimeHelper.TIMEZONE_UTC
        }
    }

    /**
     * Starts empty, so no rows show until setPayments supplies a list.
     */
    private var payments: List<PaymentObject> = emptyList()

    override fun getItemCount(): Int = payments.size

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val payment = payments[position]
        // currency must be non-null; a null currency throws here before any view is touched.
        val paymentCurrency: String = payment.currency!!
        // A missing payment date falls back to the current time, so such rows show today. parse
        // reads from the start of the string, ignoring trailing text, and throws ParseException if
        // it doesn't begin with yyyy-MM-dd.
        val date = if (payment.paymentDate != null) {
            holder.isoDateFormat.parse(payment.paymentDate!!)
        } else {
            Date()
        }

        with(holder.itemView) {
            // Date
            findViewById<TextView>(R.id.payment_date).text =
                holder.displayDateFormat.format(date)

            // Amount
            val roundingFactor = holder.viewModel.currenciesRepository.getRoundingFactor(payment.currency!!)
            // A null total shows 0.00 instead of being formatted with the rounding factor.
            val price = payment.total?.let { it.formatPrice(roundingFactor) } ?: "0.00"

            findViewById<TextView>(R.id.payment_amount).text =
                "${paymentCurrency.currencySymbolFromCode()} $price"

            // VA maps to VOUCHER directly; any other code is matched against each enum value, and
            // an unknown code yields null.
            val paymentMethodCode = when {
                payment.paymentMethodCode == "VA" -> {
                    PaymentMethodCode.VOUCHER
                }
                else -> {
                    PaymentMethodCode.values().find {
                        it.value == payment.paymentMethodCode
                    }
                }
            }

            // Icon
            val iconRes = when (paymentMethodCode) {
                // Any code not listed, including an unknown one resolved to null, gets the Visa
                // icon.
                PaymentMethodCode.MASTER -> R.drawable.ic_mastercard
                PaymentMethodCode.AMEX -> R.drawable.ic_amex
                PaymentMethodCode.DINERS -> R.drawable.ic_dinners_club
                PaymentMethodCode.DISCOVER -> R.drawable.ic_discover
                PaymentMethodCode.JCB -> R.drawable.ic_jcb
                PaymentMethodCode.WECHAT -> R.drawable.ic_wechat_pay
                PaymentMethodCode.UNION -> R.drawable.ic_unionpay
                PaymentMethodCode.GOOGLEPAY -> R.drawable.ic_social_google
                PaymentMethodCode.APPLEPAY -> R.drawable.ic_apple_pay
                PaymentMethodCode.ALIPAY -> R.drawable.ic_alipay
                PaymentMethodCode.ALIPAYHK -> R.drawable.ic_alipay_hk
                PaymentMethodCode.VOUCHER -> R.drawable.ic_voucher
                else -> R.drawable.ic_visa
            }

            findViewById<ImageView>(R.id.payment_method_icon).setImageResource(iconRes)
            // CF is tested on the raw code before the enum result, so its account number is shown
            // in full, unmasked.
            if (payment.paymentMethodCode == "CF") {
                findViewById<TextView>(R.id.payment_account_number).text = payment.accountNumber
            } else if (paymentMethodCode == PaymentMethodCode.VOUCHER) {
                findViewById<TextView>(R.id.payment_account_number).text =
                    context.getString(R.string.pax_payment_voucher)
            } else {
                // A present account number wins over the wallet labels: 123456789 shows as ***
                // 6789, and takeLast keeps the whole value when it has fewer than four characters.
                if (payment.accountNumber.isNullOrEmpty().not()) {
                    findViewById<TextView>(R.id.payment_account_number).text = "*** ${payment.accountNumber?.takeLast(4)}"
                } else if (paymentMethodCode == PaymentMethodCode.UNION) {
                    findViewById<TextView>(R.id.payment_account_number).text = context.getString(R.string.pax_payment_unionpay)
                } else if (paymentMethodCode == PaymentMethodCode.WECHAT) {
                    findViewById<TextView>(R.id.payment_account_number).text = context.getString(R.string.payment_wechat_pay)
                } else if (paymentMethodCode == PaymentMethodCode.ALIPAY) {
                    findViewById<TextView>(R.id.payment_account_number).text = context.getString(R.string.pax_payment_alipay)
                } else if (paymentMethodCode == PaymentMethodCode.ALIPAYHK) {
                    findViewById<TextView>(R.id.payment_account_number).text = context.getString(R.string.ali_pay_hk)
                }
            }

            // Always Approved; it only serves as the comparison key for the approved branches
            // below.
            val paymentStatus = PaymentStatus.Approved

            // The raw status string is compared with each PaymentStatus value; any unrecognised
            // status gets the warning colour.
            val textColor = 	when (payment.paymentStatus) {
				paymentStatus.value -> ContextCompat.getColor(
                    findViewById<TextView>(R.id.payment_status).context,
                    R.color.notification_success
                )
                PaymentStatus.Declined.value -> ContextCompat.getColor(
                    findViewById<TextView>(R.id.payment_status).context,
                    R.color.notification_red
                )
                PaymentStatus.Pending.value -> ContextCompat.getColor(
                    findViewById<TextView>(R.id.payment_status).context,
                    R.color.dark_black
                )
                else -> ContextCompat.getColor(
                    findViewById<TextView>(R.id.payment_status).context,
                    R.color.notification_warning
                )
            }

            findViewById<TextView>(R.id.payment_status).setTextColor(textColor)

			// Pending hides the date and every other status shows it. Declined has a colour but no
			// label branch, so it and any unknown status show their raw string.
			findViewById<TextView>(R.id.payment_status).text = when (payment.paymentStatus) {
                paymentStatus.value -> {
                    findViewById<TextView>(R.id.payment_date).isVisible = true
                    context.getString(R.string.payment_status_approved)
				}
                PaymentStatus.Pending.value -> {
                    findViewById<TextView>(R.id.payment_date).isVisible = false
                    context.getString(R.string.payment_status_pending)
                }
                else -> {
                    findViewById<TextView>(R.id.payment_date).isVisible = true
                    payment.paymentStatus
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.payment_details_item, parent, false)
        return PaymentViewHolder(
            viewModel,
            view
        )
    }

    /**
     * The new list replaces the old one by reference and notifyDataSetChanged rebinds every
     * visible row with no per-item diff.
     */
    fun setPayments(key: String?, newPayments: List<PaymentObject>) {
        payments = newPayments

        notifyDataSetChanged()
    }
}
