/*
 * Backs the booking payment screen by building card payment requests with device, captcha and
 * currency data, sending them through the repositories, and posting each outcome to LiveData
 * events while loadingState is toggled around the work. Amounts come from a DCC quote when the
 * form accepts one and a quote is held; otherwise they come from customAmount or the computed
 * total in the BOOKING flow, or from the cart's balance due in other flows. Optional extra fees
 * move in a fixed order: applyFeeCurrencyRates stores converted service charges on the repository,
 * selectExtraFee builds a fee object from them, and refreshExtraFees merges it into the shared
 * cart and republishes it. Background work runs in IO coroutines or on Rx schedulers, so results
 * are delivered with postValue or on the ui scheduler.
 */
package com.drarelio.android.ui.booking.payment

import android.content.Context

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.FeeObject
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.payment.CreditCard
import com.pritarel.tma.base.models.payment.DCCResponse
import com.pritarel.tma.base.models.payment.Fees
import com.pritarel.tma.base.models.payment.GetVoucherInfoResponse
import com.pritarel.tma.base.models.payment.PaymentResponse
import com.pritarel.tma.base.models.payment.PaymentResponseMap
import com.pritarel.tma.base.models.payment.ServiceCharge
import com.pritarel.tma.base.models.payment.TDSPaymentRequest
import com.pritarel.tma.base.models.payment.TDSResponse
import com.pritarel.tma.base.models.payment.TmaPaymentForm
import com.pritarel.tma.base.models.payment.Vouchers
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.ssr.SSRPrice
import com.pritarel.tma.base.models.ssr.SSRReference
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.repository.ArbitraryValueRepository
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.CountryRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.InstallmentsRepository
import com.pritarel.tma.base.repository.PaymentRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import com.pritarel.tma.base.utils.MultiObserverSingleLiveEvent

import user.AddCompanionUseCase
import user.UpdateCompanionUseCase
import com.pritarel.tma.base.repository.UserRepository

import app.extensions.firstName
import app.extensions.lastName

import java.math.BigDecimal
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import app.booking.utils.AccertifyValue
import app.booking.utils.SeatCache
import app.booking.utils.buildBillingAddress
import app.booking.utils.calculateTotalPrice
import app.booking.utils.getExchangeRate
import app.booking.utils.hasCbosFeeWithPrice
import app.booking.utils.isRemoteConfigEnabled
import app.booking.utils.roundToFactor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver

import eventparams.EventParam

import retrofit2.Response

import app.payment.AliPaySubmitCoroutine
import paymentflow.SubmitPaymentCoroutine

import scope.ViewModelScopes

/**
 * The repositories are internal properties, so code in the same module that receives this
 * instance, such as the submit coroutines, can reach them; installmentsRepository is a plain
 * constructor parameter and is not kept as a property.
 */
class PaymentViewModel(
    internal val bookingRepository: BookingRepository,
    internal val paymentRepository: PaymentRepository,
    internal val flightRepository: FlightRepository,
    internal val stationRepository: StationRepository,
    internal val countryRepository: CountryRepository,
    internal val userRepository: UserRepository,
    installmentsRepository: InstallmentsRepository,
    internal val schedulersFacade: SchedulersFacade,
    internal val arbitraryValueRepository: ArbitraryValueRepository,
    internal val currenciesRepository: CurrenciesRepository
) : ViewModel() {
    /**
     * The disposable container is created lazily on the first companion sync, and onCleared checks
     * isInitialized so that clearing does not create one only to dispose it.
     */
    private val companionProvider = lazy {
        CompositeDisposable()
    }
    val loadingState = MutableLiveData<Boolean>()
    val profileListEvent = MultiObserverSingleLiveEvent<Resource<List<Profile>>>()
    val companionListEvent = MultiObserverSingleLiveEvent<Resource<List<Profile>>>()
    val profileSyncEvent = MultiObserverSingleLiveEvent<Resource<List<Profile>>>()
    val profileEvent = SingleLiveEvent<Resource<List<Profile>>>()
    var vouchers: List<Vouchers> = mutableListOf()
    val successEvent = SingleLiveEvent<Resource<Boolean>>()
    val cartEvent = SingleLiveEvent<Resource<CartRequest>>()
    val cartSyncEvent = SingleLiveEvent<Resource<CartRequest>>()
    val wechatPayEvent = SingleLiveEvent<Resource<BaseResp>>()
    val paymentEvent = SingleLiveEvent<Resource<PaymentResponse>>()
    val paymentWithAmountEvent = SingleLiveEvent<Resource<Pair<PaymentResponse, BigDecimal>>>()
    /**
     * An empty string means no extra fee is selected; selectExtraFee sets it and clearSelectedFee
     * resets it.
     */
    internal var selectedFeeCode = ""
    /**
     * Keyed by the fee code passed to selectExtraFee; each entry pairs the fee object for the cart
     * with the per-passenger event params shown to the screen.
     */
    private val extraFeesByCode = mutableMapOf<String, ExtraFee>()
    /**
     * Accumulates passenger references across selections; the same list instance becomes the
     * references of every FeeObject built in selectExtraFee, and it is emptied whenever a fee is
     * removed.
     */
    private val infantSsrReferences: ArrayList<SSRReference> = arrayListOf()

    internal val tdsEvent = SingleLiveEvent<Resource<Boolean>>()

    val extraFeesLiveData = SingleLiveEvent<List<EventParam>>()
    val voucherInfoEvent = SingleLiveEvent<Resource<GetVoucherInfoResponse>>()
    val paymentResultEvent = SingleLiveEvent<Resource<PaymentResponse>>()
    internal var orderAmount = BigDecimal.ZERO
    val captchaTokenEvent = SingleLiveEvent<String>()
    val captchaEvent = SingleLiveEvent<String>()

    val paymentUpdateEvent = SingleLiveEvent<Resource<PaymentResponse>>()

    /**
     * Holds session id, signature and token in that order, matching the three captcha keys in
     * submitTdsPayment; it stays as three empty strings until submitPayment receives a token.
     */
    internal var captchaToken: Triple<String, String, String> = Triple("", "", "")

    val dccResponseEvent = SingleLiveEvent<Resource<DCCResponse>>()
    val cartRefreshEvent = SingleLiveEvent<Resource<CartRequest>>()

    /**
     * Set only from a successful 3DS response; getOrderId reads its orderId.
     */
    internal var paymentResponse: PaymentResponse? = null
    internal var paymentResponseMap: PaymentResponseMap? = null
    internal var customAmount: BigDecimal? = null

    /**
     * When non-null and the form accepts DCC, both submit methods take the amount and currency
     * from this quote.
     */
    internal var dccResponse: DCCResponse? = null
    /**
     * Records which amount branch the most recent submission took.
     */
    internal var isDccActive = false
    /**
     * When set, its four values are added to the 3DS payment data under the device fingerprint and
     * session keys.
     */
    internal var fraudSession: AccertifyValue? = null

    data class ExtraFee(
        val feeObject: FeeObject,
        val feeList: List<EventParam>
    )

    /**
     * Does nothing when no fee is selected; otherwise it removes that fee from the cart through
     * refreshExtraFees before blanking the code, so the code is still valid during the removal.
     */
    fun clearSelectedFee() {
        if(selectedFeeCode.isNotEmpty()) {
            refreshExtraFees(selectedFeeCode, true)
            selectedFeeCode = ""
        }
    }

    fun submitTdsPayment(
        form: TmaPaymentForm,
        cardinalSessionId: String?,
        tdsValue1: String?,
        tdsValue2: String?,
        tdsValue3: String?,
        flow: TMAFlowType
    ) {
        // The loading indicator is shown only if the request is still running after 300 ms, so
        // fast responses never flash it; once the timer has fired, the false posted at the end
        // hides it again.
        val loadingTimer = Timer()
        loadingTimer.schedule(object : TimerTask() {
            override fun run() {
                loadingState.postValue(true)
            }
        }, 300L)
        GlobalScope.launch(Dispatchers.IO) {
            // Everything, including building the request, is inside runCatching, so an exception
            // such as first() on an empty contact list ends as an error Resource on paymentEvent
            // instead of escaping the coroutine.
            val result = runCatching {
                // The map accepts null values, such as a missing form name; they are dropped by
                // filterValues before the request is built.
                val paymentData = mutableMapOf<String, Any?>(
                    "firstname" to form.firstName,
                    "lastname" to form.lastName,
                    "tds" to TDSResponse(
                        tdsValue1,
                        tdsValue2,
                        tdsValue3
                    ),
                    "email" to (bookingRepository.cartRequest.contactDetails.first().email
                        ?: "")

                )

                fraudSession?.let {
                    paymentData["deviceFingerprintId"] = it.fingerPrint
                    paymentData["ubaSessionId"] = it.ubaSessionId
                    paymentData["ubaTokenId"] = it.ubaID
                    paymentData["ubaPageId"] = it.pageId
                }
                // Captcha fields are sent only while this remote config flag is on, using whatever
                // token submitPayment last stored.
                if (arbitraryValueRepository.isRemoteConfigEnabled("credit_card_captcha_enabled")) {
                    paymentData["CreditCard::CaptchaSessionId"] = captchaToken.first
                    paymentData["CreditCard::CaptchaSignature"] = captchaToken.second
                    paymentData["CreditCard::CaptchaToken"] = captchaToken.third
                }
                if(cardinalSessionId != null) {
                    paymentData["cardinalSessionId"] = cardinalSessionId
                }
                // Only the post check-in flow marks the payment with the excess-baggage flag.
                if (flow == TMAFlowType.POST_CHECKIN) {
                    paymentData["excess-baggage"] = "true"
                }
                val actualAmount: BigDecimal
                val actualCurrency: String
                // Example: with isDCCAccept true and a held quote, the quote's amount and currency
                // are charged; with a BOOKING flow and customAmount null, calculateTotalPrice
                // supplies the amount and the currency comes from the cart's price breakdown.
                if (form.isDCCAccept && dccResponse != null) {
                    isDccActive = true
                    paymentData["dccAccepted"] = true
                    actualAmount = dccResponse!!.dccAmount
                    actualCurrency = dccResponse!!.dccCurrency
                } else {
                    isDccActive = false
                    if(flow == TMAFlowType.BOOKING){
                        actualAmount = customAmount ?: getBalanceDue()
                    } else {
                        actualAmount = getCartRequest().priceBreakdown.balanceDue
                    }
                    actualCurrency = getPriceCurrency()
                }
                val billingAddress = buildBillingAddress(bookingRepository.cartRequest)
                // The cast after filterValues relies on that filter having removed every null
                // value from paymentData.
                val request = TDSPaymentRequest(
                    bookingRepository.cartRequest.id,
                    actualAmount,
                    actualCurrency,
                    CreditCard(
                        form.cvv,
                        form.expirationMonth.toString(),
                        form.expirationYear.toString(),
                        form.cardHolder,
                        form.cardNumber,
                        form.methodCode
                    ),
                    paymentData.filterValues { it != null } as Map<String, Any>,
                    billingAddress = billingAddress
                )
                // Returns a Retrofit Response, so HTTP errors arrive as an unsuccessful response
                // and not as an exception.
                bookingRepository.addTDSPayment(request)
            }
            // Cancelling stops the delayed indicator if it has not fired yet; a post that already
            // happened is reversed by the false posted below.
            loadingTimer.cancel()
            // Successful and unsuccessful responses both go to paymentEvent, and the Resource
            // built from the response carries the outcome; only a successful body is kept in
            // paymentResponse for getOrderId.
            result.onSuccess {
                if (it.isSuccessful){
                    paymentResponse = it.body() as PaymentResponse
                    paymentEvent.postValue(Resource( it ))
                    loadingState.postValue(false)
                }else{
                    paymentEvent.postValue(Resource(it))
                    loadingState.postValue(false)
                }
            }
            // Exceptions thrown while building or sending the request arrive here and are reported
            // through their localized message.
            result.onFailure {
                paymentEvent.postValue(Resource.error(it.localizedMessage))
                loadingState.postValue(false)
            }
        }
    }

    /**
     * With remove false, it adds to the cart every stored fee whose code the cart lacks and posts
     * the params of only those newly added fees; with remove true, it drops the single fee for
     * feeCode and posts the params of all remaining fees. Example: if fees A and B are stored and
     * A is already in the cart, only B is added and only B's params are posted.
     */
    fun refreshExtraFees(feeCode: String?, remove: Boolean) {
        val extraFeesEvent = extraFeesLiveData
        val extraFees = extraFeesByCode
        val cart = bookingRepository
        if (!remove) {
            val extraFeesParams = arrayListOf<EventParam>()
            for ((_, extra) in extraFees) {
                // Matching on fee code keeps a fee that is already present from being added to the
                // cart twice.
                if (cart.cartRequest.fees.none { it.code == extra.feeObject.code }) {
                    cart.cartRequest.fees.add(extra.feeObject)
                    extraFeesParams.addAll(extra.feeList)
                }
            }

            var extraFeesAmount = BigDecimal.ZERO
            extraFeesParams.forEach { extraFeesAmount = extraFeesAmount.add((it.value as ServiceCharge).amount) }

            extraFeesEvent.postValue(extraFeesParams)
            // Cart observers are notified with the mutated cart object itself, not with a copy.
            cart.observableCart.postValue(cart.cartRequest)
        } else {
            // A null or unknown code leaves the cart and the events untouched.
            feeCode?.let {
                val fee = extraFees[feeCode]
                if(fee != null) {
                    extraFees.remove(feeCode)
                    cart.cartRequest.fees.remove(fee.feeObject)
                    // Clearing the shared references also empties the references of any FeeObject
                    // built from that same list.
                    infantSsrReferences.clear()
                    val extraFeesParams = extraFees.values.flatMap { it.feeList }.toMutableList()
                    extraFeesEvent.postValue(extraFeesParams)
                    cart.observableCart.postValue(cart.cartRequest)
                }
            }
        }
    }

    /**
     * Reads the body as a list of Fees, converts each passenger fee's first service charge into
     * the selected currency, and stores the list on the repository for selectExtraFee. It returns
     * true only for a successful, non-empty body, and the list is stored even when it is empty.
     */
    fun applyFeeCurrencyRates(it: Response<*>, tmaFlowType: TMAFlowType): Boolean {
        if (it.isSuccessful && it.body() != null) {
            val fees = it.body() as List<Fees>
            val origin = flightRepository.searchFlightForm.origin
            val station = stationRepository.getStation(origin)
            // The country is matched by its order against the origin station's countryOrder; when
            // none matches, the empty code still differs from the selected currency, so the
            // BOOKING flow still asks for a rate.
            val currencyCode = countryRepository.countries.find { it.order == station.countryOrder}?.currencyCode ?: ""
            val rate = getCurrencyRate(tmaFlowType, currencyCode)
            fees.forEach {
                it.passengerFees.forEach {
                    if (rate != null) {
                        // Only index 0 is converted, so each passenger fee must carry at least one
                        // service charge. Example: an amount of 100 with a rate of 0.5 becomes 50,
                        // tagged with the search form's currency.
                        it.serviceCharges[0].apply {
                            val selectedCurrencyCode = getSelectedCurrencyCode()
                            this.amount = amount.multiply(rate)
                            this.currencyCode = selectedCurrencyCode
                        }
                    }
                }
            }

            bookingRepository.serviceCharges = fees

            return fees.isNotEmpty()
        } else {
            return false
        }
    }

    /**
     * Logged-in users get companions added when they have no id or updated when they have one, and
     * guests' profiles are saved locally; the add branch runs only while getAllUserProfiles(false)
     * returns fewer than five profiles, checked again for each profile.
     */
    fun syncProfiles(it: List<Profile>) {
        it.forEach {
            if (userRepository.isUserLoggedIn()) {
                if (it.id.isNullOrEmpty()) {
                    if (userRepository.getAllUserProfiles(false).size < 5) {
                        val single = AddCompanionUseCase(
                            userRepository,
                            it.toHkeCompanion(),
                            userRepository.remoteConfig
                        ).loadData()
                            .subscribeOn(schedulersFacade.io())
                            .observeOn(schedulersFacade.ui())
                        // Both callbacks are empty, so results and errors are ignored; the
                        // observer is kept so onCleared can dispose a call that is still pending.
                        val observer = ConsumerSingleObserver<Any?>({ }, { })
                        // doOnSubscribe runs on the subscribing thread and sets value directly, so
                        // syncProfiles has to be called on the main thread; doFinally runs after
                        // observeOn on the ui scheduler.
                        single.doOnSubscribe { loadingState.value = true }.doFinally { loadingState.value = false }
                            .subscribe(observer)
                        companionProvider.value.add(observer)
                    }
                } else {
                    val single = UpdateCompanionUseCase(
                        userRepository,
                        it.toHkeCompanion(),
                        userRepository.remoteConfig
                    ).loadData()
                        .subscribeOn(schedulersFacade.io())
                        .observeOn(schedulersFacade.ui())
                    val observer = ConsumerSingleObserver<Any?>({ }, { })
                    single.doOnSubscribe { loadingState.value = true }.doFinally { loadingState.value = false }
                        .subscribe(observer)
                    companionProvider.value.add(observer)
                }
            } else {
                userRepository.saveLocalProfile(it)
            }
        }
    }

    fun submitPayment(
        context: Context,
        form: TmaPaymentForm,
        loadDCC: Boolean = false,
        sessionId: String? = null,
        returnUrl: String? = null,
        captchaToken: Triple<String, String, String>? = null,
        flow: TMAFlowType
    ) {
        // A token passed here is kept for later submissions, including the captcha fields of
        // submitTdsPayment.
        if (captchaToken != null) {
            this.captchaToken = captchaToken
        }
        // The amount is handed to SubmitPaymentCoroutine as a mutable holder rather than as a
        // plain value.
        val actualAmount = Ref.ObjectRef<BigDecimal>()
        val actualCurrency: String

        if (form.isDCCAccept && dccResponse != null) {
            actualAmount.element = dccResponse!!.dccAmount
            actualCurrency = dccResponse!!.dccCurrency
            isDccActive = true
        } else {
            isDccActive = false
            if(flow == TMAFlowType.BOOKING){
                actualAmount.element = customAmount ?: getBalanceDue()
            } else {
                actualAmount.element = getCartRequest().priceBreakdown.balanceDue
            }
            actualCurrency = getPriceCurrency()
        }

        // Rounding applies only when the price currency differs from the origin country's
        // currency, and it uses the factor of the currency actually charged, which may be the DCC
        // currency; without a factor the amount is left as it is.
        if (isForeignCurrency()) {
            currenciesRepository.getRoundingFactor(actualCurrency)?.let {
                actualAmount.element = actualAmount.element.roundToFactor(it.toDouble())
            }
        }

        GlobalScope.launch(Dispatchers.IO) {
            SubmitPaymentCoroutine(
                this@PaymentViewModel,
                actualAmount,
                actualCurrency,
                loadDCC,
                form,
                sessionId,
                returnUrl,
                flow,
                context
            ).invoke()
        }
    }

    fun getSelectedCurrencyCode() : String  {
        return flightRepository.searchFlightForm.currency
    }

    /**
     * A rate is looked up only in the BOOKING flow when the given code differs from the search
     * form's currency; otherwise null is returned, which makes applyFeeCurrencyRates leave the
     * amounts unconverted.
     */
    fun getCurrencyRate(tmaFlowType: TMAFlowType, currencyCode: String): BigDecimal? {
        var rate : BigDecimal? = null
        if (currencyCode != getSelectedCurrencyCode() && tmaFlowType == TMAFlowType.BOOKING) {
            val oldCurrencyCode = getSelectedCurrencyCode()
            val newCurrencyCode = currencyCode
            rate = currenciesRepository.getExchangeRate(newCurrencyCode, oldCurrencyCode, SeatCache.price)
        }
        return rate
    }

    /**
     * Used as the BOOKING amount whenever customAmount is null.
     */
    fun getBalanceDue(): BigDecimal = bookingRepository.calculateTotalPrice()

    fun getCartRequest() = bookingRepository.cartRequest

    /**
     * Requires at least one contact detail; indexing an empty list throws.
     */
    fun getContactFirstName() = bookingRepository.cartRequest.contactDetails[0].firstName()

    /**
     * Also asserts that the first contact has a last name, and throws a NullPointerException when
     * it does not.
     */
    fun getContactLastName() = bookingRepository.cartRequest.contactDetails[0].lastName()!!

    // Adds placeholder infant passengers for every INFT reference that has none yet
    fun getPassengersWithInfants(): List<Passenger> {
        // Example: three passengers, with INFT references for passengers 1 and 2 and one INF
        // passenger already present, give infantCount 2, so one placeholder is added; a zero or
        // negative difference makes repeat add none.
        var infantCount = 0
        for (passenger in bookingRepository.cartRequest.passengers) {
            val infantSsr = bookingRepository.cartRequest.ssrs.find { it.code == "INFT" }
            val infantReference = infantSsr?.references?.find { it.passengerNumber == passenger.passengerNumber }
            if (infantReference != null) {
                infantCount++
            }
        }
        // The placeholders are added to the cart's own passenger list, which must therefore be
        // mutable for the cast to succeed.
        val infants = bookingRepository.cartRequest.passengers.filter { it.paxType == TmaPaxType.INF.name }
        repeat(infantCount - infants.size) {
            (bookingRepository.cartRequest.passengers as MutableList).add(Passenger(TmaPaxType.INF.name))
        }
        return bookingRepository.cartRequest.passengers
    }

    /**
     * Empty until a successful 3DS response has been stored.
     */
    fun getOrderId() = paymentResponse?.orderId ?: ""

    fun getPriceCurrency() = bookingRepository.cartRequest.priceBreakdown.currency

    /**
     * Unlike applyFeeCurrencyRates, this matches the country by countryCode and takes the first
     * journey's origin, so the cart must hold at least one journey. A missing country gives an
     * empty code, which counts as foreign unless the price currency is empty too.
     */
    fun isForeignCurrency(): Boolean {
        val stationCode = bookingRepository.cartRequest.journeys.first().origin
        val station = stationRepository.getStation(stationCode)
        val country = countryRepository.countries.find { it.countryCode == station.country }
        val currencyCode = country?.currencyCode ?: ""

        return currencyCode != bookingRepository.cartRequest.priceBreakdown.currency
    }

    fun isChoooseEnabled(flow: TMAFlowType): Boolean {
        var date: Date? = null
        try {
            // An unparsable departure leaves date null, which makes the result false.
            date = TMADateUtils.formatLongDate().parse(getCartRequest().outBoundJourney().departure)
        } catch (e: Exception) {
            // an unparsable departure leaves the date unset
        }
        // Compared with the current device time, so a departure that has already passed disables
        // the option.
        val isUpcoming = date != null && date > Date()
        val enabled = arbitraryValueRepository.isRemoteConfigEnabled("chooose_enabled")
        val hasNonFlightSegment = getCartRequest().journeys.flatMap { it.segments }.any { !it.isFlight }
        val isBookingOrExtras = flow == TMAFlowType.BOOKING || flow == TMAFlowType.ADD_EXTRAS
        // Every condition must hold; in ADD_EXTRAS, the original cart must also have no priced fee
        // according to hasCbosFeeWithPrice, while BOOKING skips that check.
        return isUpcoming && enabled && !hasNonFlightSegment && isBookingOrExtras &&
            (flow == TMAFlowType.BOOKING || !hasCbosFeeWithPrice(bookingRepository.originalCart, false))
    }

    fun startAliPay(activity: FragmentActivity, aliSliderToken: Triple<String, String, String>, hkPayment: Boolean) {
        // Runs in the scope that ViewModelScopes gives for this instance rather than in
        // GlobalScope, passing along the slider token and the hkPayment flag.
        ViewModelScopes.scopeOf(this).launch(Dispatchers.IO) {
            AliPaySubmitCoroutine(this@PaymentViewModel, aliSliderToken, hkPayment, activity).invoke()
        }
    }

    /**
     * Reselecting the current code does nothing; a different code first removes the previous fee.
     * If the new code then matches no stored service charge, nothing is added and selectedFeeCode
     * stays empty.
     */
    fun selectExtraFee(feeCode: String) {
        if(selectedFeeCode.isNotEmpty()) {
            if(selectedFeeCode == feeCode) {
                return
            }
            clearSelectedFee()
        }
        // Requires applyFeeCurrencyRates to have stored service charges; before that, the method
        // has no effect beyond clearing any previous fee.
        if (bookingRepository.serviceCharges.isNotEmpty()) {
            val cart = bookingRepository
            val charges = bookingRepository.serviceCharges
            // Takes the first service charge of the first passenger fee whose feeCode matches,
            // searching across all stored Fees.
            val referencedServiceCharge= charges.map { it.passengerFees }.flatten().find{ it.feeCode == feeCode }?.serviceCharges?.firstOrNull()
            referencedServiceCharge?.let {
                val extraFeesParams = arrayListOf<EventParam>()
                val journey = cart.cartRequest.journeys[0]
                val outbound = journey.origin == "HKG"
                // When the first journey's origin equals "HKG", the passenger loop is skipped, so
                // the fee is stored without event params and with whatever the shared reference
                // list currently holds.
                if (!outbound) {
                    cart.cartRequest.passengers.forEach { passenger ->
                        if (passenger.paxType != TmaPaxType.INF.name) {
                            // One reference per non-infant passenger on the first journey and its
                            // first segment, priced with the charge's currency and amount as both
                            // price values; a null passenger number becomes 0. Example: adults 1
                            // and 2 plus an infant give two references and params keyed "1" and
                            // "2".
                            val reference = SSRReference(
                                passenger.passengerNumber ?: 0,
                                journey.reference,
                                journey.segments.firstOrNull()?.reference,
                                false,
                                false,
                                SSRPrice(it.currencyCode, it.amount, it.amount),
                                1
                            )
                            // The contains check skips references equal to ones already collected,
                            // so passengers are not listed twice.
                            if(!infantSsrReferences.contains(reference)) {
                                infantSsrReferences.add(reference)
                            }
                            extraFeesParams.add(
                                EventParam("${(passenger.passengerNumber ?: 0)}", it)
                            )
                        }
                    }
                }

                // The fee takes its code and type from the service charge, not from feeCode, and
                // its references are the shared list itself.
                val feeRequest = FeeObject(
                    code = it.chargeCode,
                    type = it.chargeType,
                    refType = "",
                    references = infantSsrReferences,
                )
                extraFeesByCode[feeCode] = ExtraFee(
                    feeRequest,
                    extraFeesParams
                )
                // The merge runs before selectedFeeCode is set, so the stored entry reaches the
                // cart under the new code.
                refreshExtraFees(null, false)
                selectedFeeCode = feeCode

            }
        }
    }

    fun loadCaptcha() {
        GlobalScope.launch(Dispatchers.IO) {
            // An unsuccessful response posts its body, which may be null, while a thrown exception
            // posts an empty string.
            val result = runCatching { bookingRepository.loadCaptcha() }
            result.onSuccess {
                captchaEvent.postValue(it.body() as String?)
            }
            result.onFailure {
                captchaEvent.postValue("")
            }
        }
    }

    override fun onCleared() {
        if (companionProvider.isInitialized()) {
            // Disposes only the companion subscriptions collected in syncProfiles.
            companionProvider.value.dispose()
        }
    }

    /** Sends the passengers and the contact from the payment screen's Continue; the result goes to cartSyncEvent. */
    suspend fun updatePassengers(flowType: TMAFlowType, contactDetails: Passenger, passengers: List<Passenger>) =
        app.payment.updatePassengers(this, flowType, contactDetails, passengers)
}
