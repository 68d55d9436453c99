package com.drarelio.android.ui.booking.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.booking.utils.PassengerDateLimits
import app.booking.utils.SeatCache
import app.booking.utils.calculateTotalPrice
import app.payment.DccFetch
import app.payment.PageChangeListener
import app.payment.PaymentCheckedListener
import app.payment.PaymentFragmentObserver
import app.payment.PaymentObserver
import app.booking.utils.isRemoteConfigEnabled
import app.tracking.AnalyticsTracker
import app.payment.PaymentResultObserver
import app.payment.PaymentSetupScope
import app.payment.VoucherToggle
import app.payment.addVoucherPayment
import app.payment.cardinalJwtInitJob
import app.payment.submitPaymentContinuation
import app.payment.unionPayPayment
import com.pritarel.tma.base.models.Resource
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import platformpay.PlatformPayClient
import app.boardingpass.ClickDispatcher
import app.base.BaseHiltActivity
import app.booking.listeners.BookingObserver
import java.math.BigDecimal
import kotlin.jvm.internal.Ref
import app.booking.ui.fetchInsuranceQuote
import app.booking.utils.LocaleCodes
import app.booking.utils.getLocalizedValue
import app.payment.InsuranceSelectionHandler
import app.payment.UpdateStringLambda
import app.payment2.CarbonOffsetSection
import app.payment2.ContactForm
import app.payment2.InsuranceSection
import app.payment2.PassengerDetailsForm
import app.payment2.PaymentCardForm
import app.payment2.VoucherSection
import com.drarelio.android.R
import com.drarelio.android.ui.base.HkeBaseFragment
import com.drarelio.android.ui.booking.addons.AddonsViewModel
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.activities.FlowWrapper
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.insurance.AXAInsurance
import com.pritarel.tma.base.models.payment.DCCRequest
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.utils.MultiObserverSingleLiveEvent
import com.pritarel.tma.base.utils.hideKeyboard as hideKeyboardOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The payment screen of the booking and manage-booking flows: passenger details, contact, card,
 * vouchers and the pay button. Its sections live in app.payment2; the results come back through
 * the observers and lambdas in app.payment.
 */
class PaymentFragment : HkeBaseFragment() {

    enum class PaymentMethod { CreditCard, Voucher, AliPay, UnionPay, WechatPay, GooglePay }

    companion object {
        const val DEFAULT_INDEX = 5

        /** The wallet buttons of the layout and the method each selects. */
        val WALLET_BUTTONS = mapOf(
            R.id.radioButton_alipay to PaymentMethod.AliPay, R.id.radioButton_unionpay to PaymentMethod.UnionPay,
            R.id.radioButton_wechat to PaymentMethod.WechatPay, R.id.radioButton_googlepay to PaymentMethod.GooglePay
        )
    }

    /** Result of the redirect payment page: true once the page reached its success address. */
    class PaymentWebCallback(private val fragment: PaymentFragment) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            if (success) {
                fragment.showDeclinedDialog(
                    fragment.paymentViewModel.getOrderId(),
                    fragment.paymentViewModel.getContactFirstName(),
                    fragment.paymentViewModel.getContactLastName()
                )
            } else {
                fragment.paymentViewModel.loadingState.postValue(false)
            }
        }
    }

    /** Hands the slider captcha's (session, signature, token) to the card payment and closes it. */
    class SliderDialogListener(
        private val dialog: AlicloudSliderWebDialog,
        private val fragment: PaymentFragment
    ) : PageChangeListener {
        override fun onPageChanged(state: Triple<String, String, String>) {
            dialog.dismissAllowingStateLoss()
            fragment.creditCardPanel?.let {
                fragment.paymentViewModel.submitPayment(
                    fragment.requireContext(), it.buildPaymentForm(), false,
                    captchaToken = state, flow = fragment.flowType
                )
            }
        }

        override fun onReset() {
            dialog.dismissAllowingStateLoss()
        }
    }

    val paymentViewModel: PaymentViewModel by viewModels()
    val sharedViewModel: SharedViewModel by activityViewModels()
    val addonsViewModel: AddonsViewModel by activityViewModels()
    val mmbViewModel: MMBViewModel by activityViewModels()

    var flowType: TMAFlowType = TMAFlowType.BOOKING
    var paymentMethod: PaymentMethod? = null
    var pendingPaymentMethod: PaymentMethod? = null
    var lastEnteredText: String = ""
    var voucherIndex = 0
    var formValid = false
    var creditCardPanel: PaymentCardForm? = null
    var contactForm: ContactForm? = null
    val passengerForms = ArrayList<PassengerDetailsForm>()
    private var voucherSection: VoucherSection? = null
    @set:JvmName("regionalMethodsShown") var regionalMethodsVisible = true

    override fun getScreenName() = "Payment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_payment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cart = paymentViewModel.getCartRequest()
        val passengerBox = view.findViewById<LinearLayout>(R.id.payment_passenger_forms)
        // The manage flows pay for a booking whose passengers and contact are set: only the booking asks for them.
        val booking = flowType == TMAFlowType.BOOKING
        // There no contact form is bound to the contact panel: of it only the terms box shows.
        if (!booking) view.findViewById<ViewGroup>(R.id.payment_contact_panel).let { panel ->
            for (i in 0 until panel.childCount) panel.getChildAt(i).let { it.visibility = if (it.id == R.id.agreement) View.VISIBLE else View.GONE }
        }
        if (booking) cart.passengers.forEachIndexed { index, passenger ->
            val panel = layoutInflater.inflate(R.layout.payment_pax_panel, passengerBox, false)
            passengerBox.addView(panel)
            passengerForms.add(
                PassengerDetailsForm(
                    containerView = panel,
                    paxIndex = index,
                    fragment = this,
                    passenger = passenger,
                    dobRange = PassengerDateLimits().apply {
                        val today = Calendar.getInstance()
                        computeDateLimits(today, today, null, null, null, false)
                    },
                    liveData = MultiObserverSingleLiveEvent(),
                    sharedViewModel = sharedViewModel
                )
            )
        }
        // The carbon offset is quoted for the contact's country (UpdateStringLambda) and the insurance for this cart;
        // what is chosen goes into the cart at once and is sold with Pay (submitSeatSelection).
        if (booking) CarbonOffsetSection(view, view.findViewById(R.id.payment_chooose_panel), this, addonsViewModel,
            sharedViewModel.arbitraryValueRepository.getLocalizedValue(requireContext(), "chooose_url"))
        val insuranceSection = { insurance: AXAInsurance? ->
            InsuranceSection(view, this, sharedViewModel.insuranceRepository.insuranceList.firstOrNull()?.listings.orEmpty(),
                insurance, cart.passengers, sharedViewModel, InsuranceSelectionHandler(this))
        }
        if (booking) addonsViewModel.axaInsurance.observe(viewLifecycleOwner) { insuranceSection(it.data) }
        if (booking && sharedViewModel.arbitraryValueRepository.isRemoteConfigEnabled("axa_insurance"))
            lifecycleScope.launch { addonsViewModel.fetchInsuranceQuote(LocaleCodes.getLocaleTag(requireContext(), true)) }
        // A manage flow's page opened for the insurance (My Booking's upsell, the PAYMENT filter) is quoted by the
        // setup (PaymentSetupScope), which keeps the quote in SeatCache; opened for a balance it clears it.
        if (!booking) paymentViewModel.tdsEvent.observe(viewLifecycleOwner) { insuranceSection(SeatCache.insurance) }
        if (!booking) PaymentSetupScope(flowType, paymentViewModel, mmbViewModel.paxFilter == LocaleCodes.SsrFilterType.PAYMENT,
            LocaleCodes.getLocaleTag(requireContext(), true)).runSetup(lifecycleScope)
        // There the total due follows the cart (the chosen insurance): Pay goes only while something is due.
        if (!booking) mmbViewModel.getObservableCart().observe(viewLifecycleOwner) { updateFormValidity() }
        // Once they are sold, the booking's passengers and contact are sent; a manage flow pays at once.
        addonsViewModel.seatErrors.observe(viewLifecycleOwner) {
            if (!it.isSuccessful) handlePaymentError(it.error, it.error.errorCode, it.error.detailedMessage)
            else if (booking) ClickDispatcher(this, 7).onClick(view) else pay()
        }
        if (booking) contactForm = ContactForm(
            containerView = view.findViewById(R.id.payment_contact_panel),
            mFragment = this,
            contact = cart.contactDetails.firstOrNull() ?: cart.passengers.first(),
            liveData = MutableLiveData(),
            sharedViewModel = sharedViewModel,
            countryCodeChanged = UpdateStringLambda(this)
        )
        creditCardPanel = PaymentCardForm(
            view.findViewById(R.id.payment_card_container), this, false, false, MutableLiveData(false)
        ) { if (it) selectPaymentMethod(PaymentMethod.CreditCard) }
        voucherSection = VoucherSection(
            view.findViewById(R.id.payment_voucher_container), this, false, paymentViewModel, VoucherToggle(this)
        )
        view.findViewById<CheckBox>(R.id.radioButton_credit_card)
            .setOnCheckedChangeListener(PaymentCheckedListener(this, PaymentMethod.CreditCard))
        WALLET_BUTTONS.forEach { (id, method) ->
            view.findViewById<CheckBox>(id).setOnCheckedChangeListener(PaymentCheckedListener(this, method))
        }
        view.findViewById<CheckBox>(R.id.agreement).setOnCheckedChangeListener { _, _ -> updateFormValidity() }
        view.findViewById<Button>(R.id.button_pay).setOnClickListener { handlePayButton() }
        paymentViewModel.captchaEvent.observe(viewLifecycleOwner, PaymentObserver(0, this))
        paymentViewModel.paymentResultEvent.observe(viewLifecycleOwner, PaymentResultObserver(this, 1))
        // UnionPay's page (its address comes back on captchaTokenEvent) and WeChat Pay's answer.
        paymentViewModel.captchaTokenEvent.observe(viewLifecycleOwner, PaymentResultObserver(this, 0))
        paymentViewModel.wechatPayEvent.observe(viewLifecycleOwner, PaymentFragmentObserver(this, 1))
        // The sent passengers and contact pay with the chosen method; a refusal shows its message.
        paymentViewModel.cartSyncEvent.observe(viewLifecycleOwner) {
            if (it.isSuccessful) pay() else handlePaymentError(it.error, it.error.errorCode, it.error.detailedMessage)
        }
        paymentViewModel.paymentEvent.observe(viewLifecycleOwner, BookingObserver(this, 2))
        // A card payment whose answer asks for 3-D Secure: the challenge runs through Cardinal.
        paymentViewModel.paymentWithAmountEvent.observe(viewLifecycleOwner) { result ->
            val form = creditCardPanel?.buildPaymentForm() ?: return@observe
            val amount = result?.data?.second ?: return@observe
            val context = requireContext()
            lifecycleScope.launch(Dispatchers.IO) {
                cardinalJwtInitJob(paymentViewModel, Ref.ObjectRef<BigDecimal>().apply { element = amount },
                    paymentViewModel.getPriceCurrency(), false, form, "", "", flowType, context)
            }
        }
        paymentViewModel.loadingState.observe(viewLifecycleOwner) { (activity as? BaseHiltActivity)?.showProgressDialog(it == true) }
        selectPaymentMethod(PaymentMethod.CreditCard)
        updateFormValidity()
    }

    fun selectPaymentMethod(method: PaymentMethod) {
        paymentMethod = method
        creditCardPanel?.setCreditCardChecked(method == PaymentMethod.CreditCard)
        WALLET_BUTTONS.forEach { (id, wallet) -> view?.findViewById<CheckBox>(id)?.isChecked = method == wallet }
        updateFormValidity()
    }

    fun validatePassengers(): Boolean = passengerForms.map { it.validateFields() }.all { it }

    /**
     * The pay button is enabled once every passenger, the contact, the chosen method and the terms are complete, and in
     * a manage flow while something is due.
     */
    fun updateFormValidity() {
        val view = view ?: return
        val methodReady = when (paymentMethod) {
            PaymentMethod.CreditCard -> creditCardPanel?.isFormComplete() == true
            null -> false
            else -> true
        }
        formValid = methodReady && view.findViewById<CheckBox>(R.id.agreement).isChecked &&
            (flowType == TMAFlowType.BOOKING || paymentViewModel.getBalanceDue().signum() > 0)
        view.findViewById<Button>(R.id.button_pay).isEnabled = formValid
        sharedViewModel.formValidEvent.postValue(formValid)
    }

    fun updateNextButtonTitle() {
        view?.findViewById<Button>(R.id.button_pay)?.setText(
            if (pendingPaymentMethod == PaymentMethod.Voucher) R.string.general_continue else R.string.payment_pay_button
        )
    }

    fun refreshPayState() {
        creditCardPanel?.setCreditCardEnabled(true)
        updateFormValidity()
        updateNextButtonTitle()
    }

    fun onPaymentVisibilityChanged(visible: Boolean) = setRegionalMethodsVisible(visible)

    /** Regional methods (AliPay, UnionPay, WeChat Pay) are offered next to the card while nothing else covers the balance. */
    fun setRegionalMethodsVisible(visible: Boolean) {
        regionalMethodsVisible = visible
        for (id in listOf(R.id.radioButton_alipay, R.id.radioButton_unionpay, R.id.radioButton_wechat)) {
            view?.findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /** Called by the card form once no carbon offset is involved: the form is checked again. */
    fun clearCarbonError() {
        updateFormValidity()
    }

    fun setContactProfile(profile: Profile) {
        contactForm?.applyProfile(profile)
    }

    /** Asks for a DCC offer on the card number entered, for the balance due in the booking currency. */
    fun requestDccRate() {
        val form = creditCardPanel?.buildPaymentForm() ?: return
        if (form.cardNumber.length < 6) return
        val request = DCCRequest(
            form.cardNumber, paymentViewModel.getBalanceDue(), paymentViewModel.getPriceCurrency(), form.methodCode
        )
        lifecycleScope.launch(Dispatchers.IO) {
            DccFetch(this, paymentViewModel, paymentViewModel.getCartRequest().id, request).invoke()
        }
    }

    /** Pays the next voucher in [PaymentViewModel.vouchers], [voucherIndex] counting from the first. */
    fun applyVoucherPayment() {
        val vouchers = voucherSection?.appliedVouchers ?: return
        val voucher = vouchers.getOrNull(voucherIndex) ?: return
        val primary = voucherIndex == vouchers.size - 1
        lifecycleScope.launch(Dispatchers.IO) { addVoucherPayment(paymentViewModel, voucher, primary) }
    }

    /**
     * Checks the forms (each shows its errors), then sells the insurance and the carbon offset with the seats and sends the
     * passengers and the contact; their answer (cartSyncEvent) pays. A manage flow sells only an offered insurance, then pays.
     */
    fun handlePayButton() {
        hideKeyboard()
        val contactValid = contactForm?.validate() != false
        val cardValid = (pendingPaymentMethod ?: paymentMethod) != PaymentMethod.CreditCard || creditCardPanel?.validateForm() != false
        if (!validatePassengers() || !contactValid || !cardValid) return
        if (flowType == TMAFlowType.BOOKING || SeatCache.insurance != null) addonsViewModel.submitSeatSelection(requireContext(), flowType, false) else pay()
    }

    /** Pays the balance with the chosen method; after vouchers that paid part of it, what they left. */
    fun pay() {
        if (paymentViewModel.orderAmount.signum() > 0) paymentViewModel.customAmount = paymentViewModel.getBalanceDue() - paymentViewModel.orderAmount
        when (pendingPaymentMethod ?: paymentMethod) {
            PaymentMethod.Voucher -> {
                voucherIndex = 0
                applyVoucherPayment()
            }
            PaymentMethod.AliPay -> paymentViewModel.startAliPay(requireActivity(), paymentViewModel.captchaToken, false)
            PaymentMethod.UnionPay -> lifecycleScope.launch(Dispatchers.IO) { unionPayPayment(paymentViewModel, paymentViewModel.captchaToken) }
            // WeChat Pay needs the WeChat app; without it the payment ends as cancelled (PaymentFragmentObserver).
            PaymentMethod.WechatPay -> if (!WXAPIFactory.createWXAPI(requireContext(), null).isWXAppInstalled) {
                paymentViewModel.wechatPayEvent.postValue(Resource.error(getString(R.string.payment_wechat_pay_error_app_not_install)))
            } else {
                val description = getString(R.string.payment_wechat_pay_item_desc)
                lifecycleScope.launch(Dispatchers.IO) { paymentViewModel.submitPaymentContinuation(paymentViewModel.captchaToken, description) }
            }
            PaymentMethod.GooglePay -> PlatformPayClient().let {
                if (it.isAvailable()) it.requestPayment(requireActivity()) else handlePaymentError(null, 0, "Google Pay is not available")
            }
            else -> creditCardPanel?.let {
                if (!it.validateForm()) return
                // With the captcha switched on, the card is paid once the slider is solved
                // (captchaEvent, then SliderDialogListener).
                if (sharedViewModel.arbitraryValueRepository.isRemoteConfigEnabled("credit_card_captcha_enabled")) {
                    paymentViewModel.loadCaptcha()
                } else {
                    paymentViewModel.submitPayment(requireContext(), it.buildPaymentForm(), false, flow = flowType)
                }
            }
        }
    }

    fun handlePaymentError() {
        paymentViewModel.loadingState.postValue(false)
        showToast(getString(R.string.error_payment_declined_try_again))
    }

    fun handlePaymentError(error: BaseError?, code: Int, message: String?) {
        paymentViewModel.loadingState.postValue(false)
        showToast(message?.takeIf { it.isNotBlank() } ?: error?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.error_payment_declined_try_again))
    }

    private fun showToast(message: String) {
        android.widget.Toast.makeText(requireContext(), message, android.widget.Toast.LENGTH_LONG).show()
    }

    fun trackPaymentEvent(reference: String?) {
        AnalyticsTracker.trackScreen("Payment", paymentViewModel.getCartRequest().also { it.reference = reference ?: it.reference }, null)
    }

    /** Hands the order on to the hosting flow's confirmation; names as the payment response gave them. */
    fun showDeclinedDialog(orderId: String?, firstName: String?, lastName: String?) {
        val host = activity as? FlowWrapper ?: return
        host.displayConfirmation(orderId ?: "", lastName ?: "", firstName)
    }

    fun hideKeyboard() = hideKeyboardOf(this)
}
