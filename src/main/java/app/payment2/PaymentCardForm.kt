/*
 * Drives the card payment section of a payment screen: its init block looks up views under
 * containerView and installs filters, validators and listeners, and its methods validate the
 * inputs, build the payment form and show DCC currency choices. CardNumberFormatWatcher formats
 * the card number using this class's cardType, previousText, pendingSpaceInsert and
 * cursorPosition. The form also watches all four inputs, so each edit makes the fragment recheck
 * validity, and card number edits also request a DCC rate. updateDccOptions reads dccResponse as
 * set beforehand; its item clicks set dccSelected, which buildPaymentForm sends.
 */
package app.payment2

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.booking.listeners.FormFocusListener
import app.booking.listeners.LastNameFocusListener
import app.booking.utils.formatPrice
import com.pritarel.tma.base.utils.payment.CreditCardHelper as CardNumberHelper
import app.clicks.ClickDispatcher
import app.extensions.validateDateOnShift
import app.extensions.validateOnShift
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.dialog.datepicker.TmaDatePickerDialog
import com.pritarel.tma.base.models.payment.DCCResponse
import com.pritarel.tma.base.models.payment.PaymentMethodCode
import com.pritarel.tma.base.models.payment.TmaPaymentForm
import com.pritarel.tma.base.models.utils.TMAPatterns
import com.pritarel.tma.base.repository.CurrenciesRepository
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Precondition: every id used below must resolve under containerView to a view of the cast type; a
 * missing or different view makes the cast throw, first during init.
 */
class PaymentCardForm(
    val containerView: View,
    val mFragment: PaymentFragment,
    val saveCard: Boolean,
    observeCarbonOffset: Boolean,
    carbonOffsetInvolved: LiveData<Boolean>,
    isSelectedCallback: (Boolean) -> Unit
): TextWatcher {

    companion object {
        /**
         * Strips only plain space characters, so card digits are checked and sent without the
         * grouping spaces the watcher adds.
         */
        fun removeSpaces(card: String) = card.replace(" ", "")
    }

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Memoizes findViewById by id; a failed lookup is not cached, so a later call tries again.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = containerView.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    var expiryDatePicker: TmaDatePickerDialog? = null
    /**
     * Set by CardNumberFormatWatcher when the detected type changes; null until a type is
     * detected.
     */
    var cardType: PaymentMethodCode? = null
    /**
     * State for CardNumberFormatWatcher: set after a delete removes only a space, and cleared once
     * that space is put back or another is appended.
     */
    var pendingSpaceInsert: Boolean = false
    var dccResponse: DCCResponse? = null
    var dccSelected = false
    val onCreditCardSelected: (Boolean) -> Unit = isSelectedCallback
    var previousText: String = ""
    /**
     * -1 means no remembered position; the watcher inserts only at positions of 0 or more.
     */
    var cursorPosition: Int = -1
    /**
     * expiryMonth is zero-based as in Calendar.MONTH, and buildPaymentForm adds 1. In init the
     * three start at the current UTC year and month and day 15.
     */
    var expiryYear: Int
    var expiryMonth: Int
    var expiryDay: Int

    /**
     * HideReturnsTransformationMethod shows carriage returns as zero-width characters and leaves
     * the number unmasked.
     */
    private fun setupTransformation() {
        (findCachedView(R.id.input_card_number) as TextInputEditText).transformationMethod =
            HideReturnsTransformationMethod.getInstance()
    }

    /**
     * Keyboard hint for a person's name, with each word capitalized.
     */
    private fun setupInputType() {
        (findCachedView(R.id.input_name) as TextInputEditText).inputType =
            InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_PERSON_NAME or
                    InputType.TYPE_TEXT_FLAG_CAP_WORDS
    }

    init {
        // The default comes from the UTC calendar, so around midnight it can differ from the local
        // month.
        val now = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        expiryYear = now.get(Calendar.YEAR)
        expiryMonth = now.get(Calendar.MONTH)
        expiryDay = 15

        // Setup order: field behaviour and filters first, then CardNumberFormatWatcher, validators
        // and focus listeners, and this form's own watcher last. On each card number edit, the
        // formatting watcher, added earlier, therefore runs before afterTextChanged below.
        setupTransformation()
        setupInputType()
        setupFilters()

        (findCachedView(R.id.input_card_number) as TextInputEditText).addTextChangedListener(CardNumberFormatWatcher(this))

        (findCachedView(R.id.input_card_number) as TextInputEditText).validateOnShift(
            (findCachedView(R.id.input_layout_card_number) as TextInputLayout)
        ) {
            // A failed card check shows only the scanner error icon; the layout error text is set
            // by validateForm. A passing check clears both.
            if (CardNumberHelper().validate(
                    removeSpaces((findCachedView(R.id.input_card_number) as TextInputEditText).text.toString()))) {
                setScannerErrorVisible(false)
                (findCachedView(R.id.input_layout_card_number) as TextInputLayout).error = null
            } else {
                setScannerErrorVisible(true)
            }

            mFragment.updateFormValidity()
        }

        (findCachedView(R.id.input_card_number) as TextInputEditText).onFocusChangeListener = FormFocusListener(this, 1)

        (findCachedView(R.id.input_name) as TextInputEditText).validateOnShift(
            (findCachedView(R.id.input_layout_name) as TextInputLayout)
        ) {
            (findCachedView(R.id.input_layout_name) as TextInputLayout).error =
                if ((findCachedView(R.id.input_name) as TextInputEditText).text.toString().isBlank()) {
                    mFragment.getString(R.string.error_card_holder_missing)
                } else {
                    null
                }

            mFragment.updateFormValidity()
        }
        (findCachedView(R.id.input_name) as TextInputEditText).onFocusChangeListener = FormFocusListener(this, 1)

        (findCachedView(R.id.input_card_expiration) as TextInputEditText).validateDateOnShift(
            (findCachedView(R.id.input_layout_card_expiration) as TextInputLayout),
            showDatePicker = ExpiryDatePickerAction(this),
            validate = {
                (findCachedView(R.id.input_layout_card_expiration) as TextInputLayout).error =
                    if ((findCachedView(R.id.input_card_expiration) as TextInputEditText).tag is Date) {
                        // The expiration counts as set only when the field's tag holds a Date; its
                        // text is not checked.
                        null
                    } else {
                        mFragment.getString(R.string.error_card_expiration_missing)
                    }

                mFragment.updateFormValidity()
            }
        )

        (findCachedView(R.id.input_card_cvv) as TextInputEditText).validateOnShift(
            (findCachedView(R.id.input_layout_card_cvv) as TextInputLayout),
            validate = {
                mFragment.updateFormValidity()
            }
        )
        (findCachedView(R.id.input_card_cvv) as TextInputEditText).onFocusChangeListener = LastNameFocusListener(this, 1)

        (findCachedView(R.id.radioButton_credit_card) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            setCreditCardEnabled(isChecked)
            // Reached both from user taps and from setCreditCardChecked; the layouts are swapped
            // before the callback runs.
            onCreditCardSelected(isChecked)
        }

        (findCachedView(R.id.view_title_credit) as ConstraintLayout).setOnClickListener(ClickDispatcher(this, 7))
        if (observeCarbonOffset) {
            // The observer is tied to the fragment's view lifecycle, so it stops when that view is
            // destroyed. A false value clears the fragment's carbon error, and true does nothing
            // here.
            carbonOffsetInvolved.observe(
                mFragment.viewLifecycleOwner,
                Observer {
                    hasCarbonOffset ->
                    if (!hasCarbonOffset) {
                        mFragment.clearCarbonError()
                    }
                }
            )
        }

        (findCachedView(R.id.input_card_number) as TextInputEditText).addTextChangedListener(this)
        (findCachedView(R.id.input_name) as TextInputEditText).addTextChangedListener(this)
        (findCachedView(R.id.input_card_expiration) as TextInputEditText).addTextChangedListener(this)
        (findCachedView(R.id.input_card_cvv) as TextInputEditText).addTextChangedListener(this)
    }

    /**
     * setMaxCardLength later replaces the card number array with one that also holds a length
     * filter.
     */
    private fun setupFilters() {
        (findCachedView(R.id.input_card_number) as TextInputEditText).filters = arrayOf(CardNumberInputFilter())
        (findCachedView(R.id.input_name) as TextInputEditText).filters = arrayOf(CardHolderNameInputFilter())
    }

    override fun afterTextChanged(editable: Editable?) {
        // The card number field is told apart from the others by comparing the hash codes of the
        // changed text and that field's text. A match requests a fresh DCC rate, and validity is
        // rechecked after every field's edit.
        val isCardNumberChanged = editable?.hashCode() == (findCachedView(R.id.input_card_number) as TextInputEditText).text.hashCode()
        if (isCardNumberChanged) {
            mFragment.requestDccRate()
        }
        mFragment.updateFormValidity()
    }

    /**
     * Both callbacks are required by TextWatcher and do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }


    /**
     * The icon is shown, or removed with GONE. The bottom margin of 40 pixels applies in both
     * cases, and layoutParams is assigned again so the new margin takes effect.
     */
    fun setScannerErrorVisible(visible: Boolean) {
        val scannerLayout = (findCachedView(R.id.constraint_layout_scanner_credit_card) as ConstraintLayout)
        val params = scannerLayout.layoutParams as ConstraintLayout.LayoutParams

        if (visible) {
            (findCachedView(R.id.image_view_error_scanner_credit_card) as ImageView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.image_view_error_scanner_credit_card) as ImageView).visibility = View.GONE
        }

        params.setMargins(0, 0, 0, 40)
        scannerLayout.layoutParams = params
    }

    /**
     * The trimmed name is split on single spaces into its first and last words, as for a saved
     * card: "Ann Lee Smith" gives first name "Ann" and last name "Smith". A null cardType becomes an
     * empty string.
     */
    fun buildPaymentForm(): TmaPaymentForm {
        val nameParts = (findCachedView(R.id.input_name) as TextInputEditText).text.toString().trim().split(" ")
        // Spaces are removed from the card number and the month is sent 1-based. A single word
        // such as Ann gives first name Ann and an empty last name.
        return TmaPaymentForm(
            methodCode = cardType?.value ?: "",
            cardNumber = removeSpaces((findCachedView(R.id.input_card_number) as TextInputEditText).text.toString()).trim(),
            cardHolder = (findCachedView(R.id.input_name) as TextInputEditText).text.toString().trim(),
            firstName = nameParts.getOrElse(index = 0) { "" },
            lastName = if (nameParts.size >1) nameParts.last() else "",
            cvv = (findCachedView(R.id.input_card_cvv) as TextInputEditText).text.toString().trim(),
            expirationMonth = expiryMonth + 1,
            expirationYear = expiryYear,
            isDCCAccept = dccSelected,
        )
    }

    /**
     * Checks all four fields and shows or clears each error, so every problem is visible at once.
     * The CVV check may return false early, but it runs last, so no other check is skipped.
     */
    fun validateForm(): Boolean {
        val ctx = containerView.context

        // Stays true only while every check so far has passed, and is the result.
        var throwError = true

        if (removeSpaces((findCachedView(R.id.input_card_number) as TextInputEditText).text.toString()).isEmpty()) {
            (findCachedView(R.id.input_layout_card_number) as TextInputLayout).error =
                ctx.getString(R.string.error_card_number_missing)
            setScannerErrorVisible(true)
            throwError = false
        } else if (!CardNumberHelper().validate(
                removeSpaces((findCachedView(R.id.input_card_number) as TextInputEditText).text.toString()))
        ) {
            (findCachedView(R.id.input_layout_card_number) as TextInputLayout).error =
                ctx.getString(R.string.error_card_number_invalid)
            setScannerErrorVisible(true)
            throwError = false
        } else {
            (findCachedView(R.id.input_layout_card_number) as TextInputLayout).error = null
            setScannerErrorVisible(false)
        }

        if ((findCachedView(R.id.input_name) as TextInputEditText).text.isNullOrBlank()) {
            (findCachedView(R.id.input_layout_name) as TextInputLayout).error =
                ctx.getString(R.string.error_card_holder_missing)
            throwError = false
        } else {
            (findCachedView(R.id.input_layout_name) as TextInputLayout).error = null
        }
        if ((findCachedView(R.id.input_card_expiration) as TextInputEditText).tag !is Date) {
            (findCachedView(R.id.input_layout_card_expiration) as TextInputLayout).error =
                ctx.getString(R.string.error_card_expiration_missing)
            throwError = false
        } else {
            (findCachedView(R.id.input_layout_card_expiration) as TextInputLayout).error = null
        }
        if ((findCachedView(R.id.input_card_cvv) as TextInputEditText).text.toString().isEmpty()) {
            (findCachedView(R.id.input_layout_card_cvv) as TextInputLayout).error =
                ctx.getString(R.string.error_card_cvv_missing)
            return false
        } else {
            val cvv = (findCachedView(R.id.input_card_cvv) as TextInputEditText).text.toString()

            // The type that picks the CVV pattern comes from the trimmed number text, spaces
            // included. "AX" selects CVV_CVC4; any other or undetected type selects CVV_CVC3.
            val number = (findCachedView(R.id.input_card_number) as TextInputEditText).text.toString().trim()

            // American Express cards use a four digit security code
            if ((
                        CardNumberHelper()
                            .detectCardType(number)?.value ?: "") == "AX"
            ) {
                if (!TMAPatterns.CVV_CVC4.matcher(cvv).matches()) {
                    (findCachedView(R.id.input_layout_card_cvv) as TextInputLayout).error =
                        ctx.getString(R.string.error_card_cvv_invalid)
                    return false
                }
            } else {
                if (!TMAPatterns.CVV_CVC3.matcher(cvv).matches()) {
                    (findCachedView(R.id.input_layout_card_cvv) as TextInputLayout).error =
                        ctx.getString(R.string.error_card_cvv_invalid)
                    return false
                }
            }

            (findCachedView(R.id.input_layout_card_cvv) as TextInputLayout).error = null
        }

        return throwError
    }

    /**
     * Presence check only, with no validation: the expiration counts as filled for any non-null
     * tag, while validateForm needs a Date.
     */
    fun isFormComplete() =
        !(findCachedView(R.id.input_card_number) as TextInputEditText).text.isNullOrBlank() &&
                !(findCachedView(R.id.input_name) as TextInputEditText).text.isNullOrBlank() &&
                (findCachedView(R.id.input_card_expiration) as TextInputEditText).tag != null &&
                !(findCachedView(R.id.input_card_cvv) as TextInputEditText).text.isNullOrBlank()

    /**
     * Credit Card Form Helper
     */
    fun setCreditCardEnabled(enabled: Boolean) {
        // INVISIBLE keeps each layout's space, so swapping them does not shift the surrounding
        // views.
        if (enabled) {
            (findCachedView(R.id.input_layout_disable_credit_card) as ConstraintLayout).visibility = View.INVISIBLE
            (findCachedView(R.id.input_layout_enable_credit_card) as ConstraintLayout).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.input_layout_disable_credit_card) as ConstraintLayout).visibility = View.VISIBLE
            (findCachedView(R.id.input_layout_enable_credit_card) as ConstraintLayout).visibility = View.INVISIBLE
        }
    }

    fun setCreditCardChecked(checked: Boolean) {
        // Changing the checked state fires the listener set in init, which swaps the layouts and
        // calls onCreditCardSelected; setting the current value again fires nothing.
        containerView.findViewById<CheckBox>(R.id.radioButton_credit_card).isChecked = checked
    }

    /**
     * Called by CardNumberFormatWatcher on each card type change, for example with 19 for VISA.
     */
    fun setMaxCardLength(length: Int) {
        // Assigning filters replaces the whole array, so the card number filter is set again
        // together with the length limit.
        containerView.findViewById<TextInputEditText>(R.id.input_card_number)
            .filters = arrayOf(CardNumberInputFilter(), InputFilter.LengthFilter(length))
    }

    fun updateDccOptions(bookingCurrency: String, bookingBalance_: BigDecimal, currencyRepo: CurrenciesRepository) {
        // With no dccResponse, the DCC section is hidden and dccSelected is reset, the same as
        // when the response says DCC is unavailable.
        this.dccResponse?.let { dccRate ->
            (findCachedView(R.id.checkBox) as AppCompatCheckBox).visibility = View.GONE
            if (dccRate.dccAvailable) {
                var total = bookingBalance_
                // A negative balance is shown as zero in both currencies, so -5 becomes 0.
                if (bookingBalance_ < BigDecimal.ZERO) {
                    total = BigDecimal.ZERO
                }

                (findCachedView(R.id.constraint_layout_dcc_credit_card) as ConstraintLayout).visibility = View.VISIBLE

                (findCachedView(R.id.text_view_conversion_dcc) as TextView).text =
                    containerView.context.getString(
                        R.string.pax_payment_dcc_conversion,
                        bookingCurrency,
                        dccRate.dccRateValue,
                        dccRate.dccCurrency
                    )



                // The card currency amount is total times dccRateValue, formatted with the
                // rounding factor currencyRepo gives for the DCC currency; for example, 100 at
                // rate 1.1 shows as 110.
                val dccCurrencyFractionDigits = currencyRepo.getRoundingFactor(dccRate.dccCurrency)
                (findCachedView(R.id.card_currency_item_dcc)!!.findViewById<TextView>(R.id.text_view_title_item_dcc)).text =
                    containerView.context.getString(R.string.pax_payment_card_currency)
                (findCachedView(R.id.card_currency_item_dcc)!!.findViewById<TextView>(R.id.text_view_pricing_item_dcc)).text =
                    containerView.context.getString(
                        R.string.single_space_format,
                        dccRate.dccCurrency,
                        (total * dccRate.dccRateValue).formatPrice(dccCurrencyFractionDigits)
                    )

                val pricingCurrencyFractionDigits = currencyRepo.getRoundingFactor(bookingCurrency)
                (findCachedView(R.id.pricing_currency_item_dcc)!!.findViewById<TextView>(R.id.text_view_title_item_dcc)).text =
                    containerView.context.getString(R.string.pax_payment_pricing_currency)
                (findCachedView(R.id.pricing_currency_item_dcc)!!.findViewById<TextView>(R.id.text_view_pricing_item_dcc)).text =
                    containerView.context.getString(
                        R.string.single_space_format,
                        bookingCurrency,
                        total.formatPrice(pricingCurrencyFractionDigits)
                    )

                // Each item click records the choice in dccSelected, which buildPaymentForm sends
                // as isDCCAccept, and moves focus to the tapped item.
                findCachedView(R.id.card_currency_item_dcc)!!
                    .setOnClickListener { view ->
                        dccSelected = true
                        view.requestFocus()
                    }

                findCachedView(R.id.pricing_currency_item_dcc)!!
                    .setOnClickListener { v ->
                        dccSelected = false
                        v.requestFocus()
                    }

                // Clicking the card currency item here preselects DCC each time options are shown
                // with an available rate.
                findCachedView(R.id.card_currency_item_dcc)!!.callOnClick()

            } else {
                (findCachedView(R.id.constraint_layout_dcc_credit_card) as ConstraintLayout).visibility = View.GONE
                dccSelected = false
            }
        } ?: run {
            (findCachedView(R.id.constraint_layout_dcc_credit_card) as ConstraintLayout).visibility = View.GONE
            dccSelected = false
            // The run block yields Unit, so the elvis fallback ends in a plain value.
            Unit
        }
    }
}
