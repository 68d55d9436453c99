/*
 * Reacts to LiveData changes for one of three screens, chosen by kind. Kind 0 refreshes the trips
 * pager on a MyTripsFragment. Kind 1 updates the cart summary of an ExtrasActivity from a
 * CartRequest. Any other kind handles a payment Resource on a PaymentFragment. The target is cast
 * to the screen type for its kind, so a mismatched pair throws ClassCastException when the first
 * change arrives. In the payment branch, the outcome is routed by flow type and payment status to
 * a dialog, an error handler or a newsletter subscription. The loading state is cleared only when
 * that routing marks the result as finished.
 */
package app.booking.listeners

import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.booking.utils.calculateTotalPrice
import app.booking.utils.formatPrice
import app.extensions.firstName
import app.extensions.lastName
import app.tracking.AnalyticsTracker
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.MyTripsFragment
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.models.payment.PaymentResponse
import com.pritarel.tma.base.models.payment.Vouchers
import com.pritarel.tma.base.utils.LocaleHelper
import com.pritarel.tma.base.utils.setOnSingleClickListener
import extras.CartClickListener
import java.util.Currency

class BookingObserver(
    private val target: Any,
    private val kind: Int,
) : Observer<Any?> {

    override fun onChanged(objectValue: Any?) {

        when (kind) {
            0 -> {
                with(target as MyTripsFragment) {
                    myTripsPagerAdapter.refresh()
                    mainViewModel.setUpdated(true)
                }
            }
            1 -> {
                with(target as ExtrasActivity) {
                    // A null value still clears loading and reattaches the cart listener, but
                    // leaves the total labels untouched.
                    val cartRequest = objectValue as CartRequest?
                    if (ExtrasActivity.flowCompleted) {
                        displayPreviousFlowFragment()
                        ExtrasActivity.flowCompleted = false
                    }
                    bookingDetailViewModel.loading.postValue(false)

                    this.cartRequest = cartRequest

                    findViewById<ConstraintLayout>(R.id.yourCartLayout)
                        .setOnSingleClickListener(CartClickListener(this))

                    if (cartRequest != null) {
                        // Only a three-letter code reaches Currency.getInstance; for example "EUR"
                        // yields a Currency, while "" or "EURO" yields null.
                        val currency = if (cartRequest.currency.isNotEmpty()
                            && cartRequest.currency.length == 3
                        ) {
                            Currency.getInstance(cartRequest.currency)
                        } else {
                            null
                        }
                        // The label uses the raw currency string from the request, even when no
                        // Currency was built from it.
                        findViewById<TextView>(R.id.textView6)
                            .text =
                            "${getString(R.string.shopping_cart_total_price)} (${cartRequest.currency})"

                        // The total is computed from the booking repository, not from cartRequest;
                        // the rounding factor is looked up by currency code, or by an empty string
                        // when currency is null.
                        findViewById<TextView>(R.id.control_cart_fare_price)
                            .text = mmbViewModel.bookingRepository.calculateTotalPrice().formatPrice(mmbViewModel.currenciesRepository.getRoundingFactor(
                                currency?.currencyCode ?: ""
                            )
                        )
                    }
                    // Runs even when cartRequest is null, so an open cart dialog is repopulated on
                    // every change.
                    cartDialog?.populateCart()
                }
            }
            else -> {
                with(target as PaymentFragment) {
                    // Only the Resource type is checked at runtime; the PaymentResponse type
                    // argument is not.
                    val paymentApiResource = objectValue as Resource<PaymentResponse>
                    // Set once the result is handled here, so the loading state can be cleared
                    var finished = false
                    if (paymentApiResource.isSuccessful) {
                        // Loading is switched on before any branch; it is switched off at the end
                        // only if finished was set.
                        paymentViewModel.loadingState.postValue(true)
                        // Pending method, vouchers and custom amount are reset for every
                        // successful response, whatever the outcome below.
                        pendingPaymentMethod = null
                        paymentViewModel.vouchers = ArrayList<Vouchers>()
                        paymentViewModel.customAmount = null
                        // A response with a wcAppId skips all handling here, so finished stays
                        // false and loading stays on.
                        if (paymentApiResource.data?.responseMap?.wcAppId == null) {
                            if (paymentApiResource.data?.successful == true) {
                                when (flowType) {
                                    TMAFlowType.BOOKING -> {

                                        AnalyticsTracker
                                            .trackScreen(
                                                "Payment",
                                                paymentViewModel.getCartRequest(),
                                                null
                                            )

                                        // With no view or an unchecked box, the else branch shows
                                        // showDeclinedDialog with the order id and contact names
                                        // instead of subscribing.
                                        val checkBox =
                                            view?.findViewById<CheckBox>(R.id.newsletter_checkbox)

                                        if (checkBox != null && checkBox.isChecked) {
                                            val context = requireContext()

                                            var language =
                                                LocaleHelper.getLanguage(context)
                                            // EN and ENHK both become "enUS" and ZHCN becomes
                                            // "zhCN"; any other language is sent unchanged.
                                            if (language == LangCode.EN.value || language == LangCode.ENHK.value) {
                                                language = "enUS"
                                            } else if (language == LangCode.ZHCN.value) {
                                                language = "zhCN"
                                            }

                                            // first() throws NoSuchElementException when the cart
                                            // has no contact details; a missing email or name is
                                            // sent as an empty string.
                                            val contact =
                                                sharedViewModel.bookingRepository.cartRequest.contactDetails.first()

                                            sharedViewModel.subscribeToNewsletter(
                                                contact.email ?: "",
                                                contact.firstName() ?: "",
                                                contact.lastName() ?: "",
                                                language
                                            )
                                        } else {
                                            showDeclinedDialog(
                                                paymentViewModel.getOrderId(),
                                                paymentViewModel.getContactFirstName(),
                                                paymentViewModel.getContactLastName()
                                            )
                                        }
                                    }
                                    // Check-in only posts the success event and tracks the payment
                                    // under the cart reference; no dialog is shown.
                                    TMAFlowType.CHECKIN -> {
                                        sharedViewModel.successEvent.postValue(true)
                                        trackPaymentEvent(paymentViewModel.getCartRequest().reference)
                                    }
                                    else -> {
                                        showDeclinedDialog(
                                            paymentViewModel.getOrderId(),
                                            paymentViewModel.getContactFirstName(),
                                            paymentViewModel.getContactLastName()
                                        )
                                    }
                                }
                                finished = true
                            } else if (paymentMethod == PaymentFragment.PaymentMethod.WechatPay) {
                                Firebase.crashlytics.log(
                                    paymentApiResource.data?.toString() ?: "---"
                                )
                                finished = true
                            } else {
                                // A DECLINED status calls handlePaymentError without arguments and
                                // does not set finished, so loading stays on.
                                if (paymentApiResource.data?.responseMap?.payment?.status == "DECLINED") {
                                    paymentApiResource.data?.responseMap?.paidStatus

                                    handlePaymentError()
                                } else {
                                    // UNDER_PAID calls handlePayButton; any other status shows the
                                    // dialog with a booking reference.
                                    if (paymentApiResource.data?.responseMap?.paidStatus == "UNDER_PAID") {
                                        handlePayButton()
                                    } else {
                                        // A non-blank alipayPnr is preferred; a blank one such as
                                        // "   " falls back to getOrderId().
                                        val pnr =
                                            paymentApiResource.data?.responseMap?.alipayPnr?.takeIf { it.isNotBlank() }
                                                ?: paymentViewModel.getOrderId()
                                        // A reference of three characters or fewer goes to
                                        // handlePaymentError; for example "ABC" fails, while
                                        // "ABC123" shows the dialog.
                                        if (pnr.length > 3) {
                                            showDeclinedDialog(
                                                pnr,
                                                paymentViewModel.getContactFirstName(),
                                                paymentViewModel.getContactLastName()
                                            )
                                        } else {
                                            handlePaymentError()
                                        }
                                    }
                                    finished = true
                                }
                            }
                        }
                    } else {
                        // removeSurrounding strips one quote only when it appears at both ends, so
                        // "'Card expired'" becomes "Card expired"; this path leaves finished
                        // false.
                        handlePaymentError(
                            paymentApiResource.error,
                            paymentApiResource.error.errorCode,
                            paymentApiResource.error.detailedMessage.removeSurrounding("'")
                        )
                    }
                    if (finished) {
                        paymentViewModel.loadingState.postValue(false)
                    }
                }
            }
        }
    }
}
