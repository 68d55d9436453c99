/*
 * Binds a passenger's first travel document to an edit form inside the given container view, lets
 * the user change its type, number, issuing country, expiry date and nationality, and turns the
 * form back into a TravelDocument. The constructor wires listeners, prefills the fields from the
 * passenger and publishes an initial validity. After that, picker selections, focus loss and
 * observed events re-run updateValidity, which posts the result to sharedViewModel.formValidEvent.
 * Picked values live in the edit texts' tags (a TravelDocType enum, ISO code strings, a Date),
 * while the visible text only shows display names, so the tags are what the validity checks and
 * buildTravelDocument read.
 */
package app.changedetails

import android.view.View
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.dialog.countrypicker.CountryPickerDialog
import com.drarelio.android.ui.dialog.datepicker.TmaDatePickerDialog
import com.drarelio.android.ui.dialog.documentpicker.DocumentPickerDialog
import com.drarelio.android.ui.main.SharedViewModel
import com.drarelio.android.ui.member.TravelDocViewModel
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.TravelDocument
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.utils.MultiObserverSingleLiveEvent
import com.pritarel.tma.base.utils.hideKeyboard
import app.checkin.doc.TravelDocType
import countries.Country
import app.login.MemberCallback
import lc.setInputCallbacks
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

/**
 * Only the constructor uses mmbViewModel and profiles, to register observers; the other parameters
 * are kept for the pickers, the form prefill and building the result. A null callbacks only means
 * progress changes go nowhere.
 */
class ChangeDetailsPanel(
    val containerView: View,
    val baseFragment: BaseFragmentHilt,
    val sharedViewModel: SharedViewModel,
    mmbViewModel: MMBViewModel,
    val travelDocViewModel: TravelDocViewModel,
    val passenger: Passenger,
    profiles: MultiObserverSingleLiveEvent<*>,
    val callbacks: MemberCallback?
) {

    /**
     * Keyed by view id; only views that were found are stored, so an id that is missing from the
     * container is searched again on every call.
     */
    val viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * year, month and dayOfMonth are the date the expiry picker opens on; month is a zero-based
     * Calendar month, so 0 means January.
     */
    var year = 0
    var month = 0
    var dayOfMonth = 0
    /**
     * The dialog references let each show method skip opening a second dialog while one is still
     * showing.
     */
    var documentPickerDialog: DocumentPickerDialog? = null
    /**
     * Both the issuing-country and the nationality pickers store their dialog here, so only one of
     * the two can be open at a time.
     */
    var countryPickerDialog: CountryPickerDialog? = null
    var datePickerDialog: TmaDatePickerDialog? = null

    init {
        // The event's value is ignored; each emission only re-checks the form. Tying the observer
        // to the view lifecycle owner ends it when the fragment's view is destroyed.
        profiles.observe(baseFragment.viewLifecycleOwner, Observer<Any?> {
            updateValidity()
        })
        mmbViewModel.isProcessing.observe(baseFragment.viewLifecycleOwner) {
            callbacks?.onChangeProgressVisibility(it)
        }

        // The picker starts on today's date as seen in UTC until a stored expiry date replaces it
        // through applyExpiryDate.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        this.year = calendar[Calendar.YEAR]
        if (passenger.paxType == TmaPaxType.INF.name) {
        } else if (passenger.paxType == TmaPaxType.CHD.name) {
        }
        month = calendar[Calendar.MONTH]
        calendar[Calendar.DAY_OF_MONTH]
        calendar[Calendar.MONTH]
        dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        (findCachedView(R.id.text_input_layout_document_type_change_details_panel) as TextInputLayout).setOnClickListener {
            showDocumentTypePicker()
        }
        (findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText).setInputCallbacks(
            findCachedView(R.id.text_input_layout_document_type_change_details_panel) as TextInputLayout,
            { updateValidity() }
        ) {
            showDocumentTypePicker()
        }

        (findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText?)!!.setOnClickListener { showDocumentTypePicker() }
        (findCachedView(R.id.text_input_edit_text_document_number_change_details_panel) as TextInputEditText?)!!.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                updateValidity()
            }
        }
        (findCachedView(R.id.text_input_layout_issuing_country_change_details_panel) as TextInputLayout).setOnClickListener {
            showIssuingCountryPicker()
        }
        (findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText).setInputCallbacks(
            findCachedView(R.id.text_input_layout_document_type_change_details_panel) as TextInputLayout,
            { updateValidity() }
        ) {
            showIssuingCountryPicker()
        }

        (findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText?)!!.setOnClickListener { showIssuingCountryPicker() }
        (findCachedView(R.id.text_input_edit_text_expiry_date_change_details_panel) as TextInputEditText?)!!.setOnClickListener { showExpiryDatePicker() }
        (findCachedView(R.id.text_input_edit_text_expiry_date_change_details_panel) as TextInputEditText).setInputCallbacks(
            findCachedView(R.id.text_input_layout_document_type_change_details_panel) as TextInputLayout,
            { updateValidity() }
        ) {
            showExpiryDatePicker()
        }

        (findCachedView(R.id.text_input_edit_text_expiry_date_change_details_panel) as TextInputEditText?)!!.setOnClickListener {
            showExpiryDatePicker()
        }
        (findCachedView(R.id.text_input_layout_nationality_change_details_panel) as TextInputLayout).setOnClickListener {
            showNationalityPicker()
        }
        (findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText).setInputCallbacks(
            findCachedView(R.id.text_input_layout_document_type_change_details_panel) as TextInputLayout,
            { updateValidity() }
        ) {
            showNationalityPicker()
        }

        (findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText?)!!.setOnClickListener { showNationalityPicker() }
        val firstName = passenger.name?.first
        (findCachedView(R.id.text_input_edit_text_first_name_change_details_panel) as TextInputEditText?)!!.setText(firstName)
        val lastName = passenger.name?.last
        (findCachedView(R.id.text_input_edit_text_last_name_change_details_panel) as TextInputEditText?)!!.setText(lastName)
        // Birth date arrives in the server format and is shown as dd/MM/yyyy in the device locale;
        // for example 5 March 1990 is shown as 05/03/1990.
        val dateOfBirth = passenger.dateOfBirth
        if (dateOfBirth != null) {
            val date = TMADateUtils.formatServerBirthday().parse(dateOfBirth)
            if (date != null) {
                (findCachedView(R.id.text_input_edit_text_date_of_birth_change_details_panel) as TextInputEditText?)!!.setText(
                    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date)
                )
            }
        }
        // Only the first travel document is loaded. With none, every document tag stays null, so
        // the form starts out invalid.
        if (passenger.travelDocs.size != 0) {
            val document = passenger.travelDocs[0]
            // The stored type string must be the name of a TravelDocType constant, because valueOf
            // throws IllegalArgumentException for any other value. The text gets the localized
            // label from the enum's code and the tag keeps the enum itself.
            val documentTravelType = document.documentTravelType
            if (documentTravelType != null) {
                (findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText?)!!.setText(
                    travelDocViewModel.getLocalizedString(TravelDocType.valueOf(documentTravelType).code)
                )
                (findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText?)!!.tag =
                    TravelDocType.valueOf(documentTravelType)
            }
            val documentNumber = document.documentNumber
            if (documentNumber != null) {
                (findCachedView(R.id.text_input_edit_text_document_number_change_details_panel) as TextInputEditText?)!!.setText(
                    documentNumber
                )
            }
            // The tag keeps the raw country code that buildTravelDocument sends back, while the
            // text shows the display name from sharedViewModel.
            val issuedCountryCode = document.issuedCountryCode
            if (issuedCountryCode != null) {
                (findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText?)!!.setText(
                    sharedViewModel.getCountryDisplayName(
                        issuedCountryCode
                    )
                )
                (findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText?)!!.tag =
                    issuedCountryCode
            }
            // If parsing yields null, the calendar keeps the current time, so applyExpiryDate
            // still fills the field, with today's date.
            val expiryDate = document.expiryDate
            if (expiryDate != null) {
                val expiryCalendar = Calendar.getInstance()
                val parsedExpiry = TMADateUtils.formatServerBirthday().parse(expiryDate)
                if (parsedExpiry != null) {
                    expiryCalendar.time = parsedExpiry
                }
                applyExpiryDate(expiryCalendar)
            }
            val nationality = document.nationality
            if (nationality != null) {
                (findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText?)!!.setText(
                    sharedViewModel.getCountryDisplayName(
                        nationality
                    )
                )
                (findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText?)!!.tag =
                    nationality
            }
        }
        // Runs once after the prefill so the published validity matches the loaded document before
        // the user changes anything.
        updateValidity()
    }

    // Looks a view up in the container once and keeps it for later calls.
    fun findCachedView(i: Int): View? {
        val key = Integer.valueOf(i)
        var view = viewCache[key]
        // A miss falls through to findViewById on the container; a null result is returned but not
        // cached.
        if (view == null) {
            val containerView = this.containerView
            view = containerView.findViewById(i)
            view?.let {
                viewCache[key] = it
            }
        }
        return view
    }

    // Publishes whether every travel document field has been filled in.
    fun updateValidity() {
        // Picker fields count as filled when their tag is set, and the document number only needs
        // non-empty text. Unlike validateInputs, no pattern check or error message is involved.
        // Example: a TravelDocType tag, number "AB12", tag "FR", a Date tag and a nationality tag
        // give true.
        var allFilled = false
        if ((findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText?)!!.tag != null) {
            val text =
                (findCachedView(R.id.text_input_edit_text_document_number_change_details_panel) as TextInputEditText?)!!.text
            if (text != null && text.length != 0 && (findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText?)!!.tag != null && (findCachedView(
                    R.id.text_input_edit_text_expiry_date_change_details_panel
                ) as TextInputEditText?)!!.tag != null && (findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText?)!!.tag != null
            ) {
                allFilled = true
            }
        }
        if (allFilled) {
            sharedViewModel.formValidEvent.postValue(true)
        } else {
            sharedViewModel.formValidEvent.postValue(false)
        }
    }

    /**
     * Expects a document type to have been chosen: a null tag makes the cast to TravelDocType
     * throw. Number and country codes are trimmed, and the expiry Date is written back in the same
     * server format that the constructor parses.
     */
    fun buildTravelDocument(): TravelDocument {
        val travelDocument = TravelDocument()
        val tag = (findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText?)!!.tag
        travelDocument.documentTravelType = (tag as TravelDocType).name
        travelDocument.documentNumber =
            (findCachedView(R.id.text_input_edit_text_document_number_change_details_panel) as TextInputEditText?)!!.text.toString()
                .trim()
        travelDocument.issuedCountryCode =
            (findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText?)!!.tag.toString()
                .trim()
        travelDocument.nationality = (findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText?)!!.tag.toString()
            .trim()
        (findCachedView(R.id.text_input_edit_text_expiry_date_change_details_panel) as TextInputEditText?)!!.tag?.let { expiry ->
            expiry as Date
            travelDocument.expiryDate = TMADateUtils.formatServerBirthday().format(expiry)
        }
        // Only passengers whose paxType equals INF's name get docSuffix "I"; for the others
        // docSuffix is not set here.
        if (passenger.paxType == TmaPaxType.INF.name) {
            travelDocument.docSuffix = "I"
        }
        return travelDocument
    }

    /**
     * Shows the date as dd/MM/yyyy in the device locale and stores the Date in the tag for
     * buildTravelDocument. Year, month and dayOfMonth are kept so the picker reopens on this date.
     */
    fun applyExpiryDate(calendar: Calendar) {
        val time = calendar.time
        this.year = calendar[Calendar.YEAR]
        this.month = calendar[Calendar.MONTH]
        this.dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        (findCachedView(R.id.text_input_edit_text_expiry_date_change_details_panel) as TextInputEditText?)!!.setText(
            SimpleDateFormat(
                "dd/MM/yyyy",
                Locale.getDefault()
            ).format(time)
        )
        (findCachedView(R.id.text_input_edit_text_expiry_date_change_details_panel) as TextInputEditText?)!!.tag =
            time
        // The expiry tag is one of the fields updateValidity requires, so setting it can change
        // the published result.
        updateValidity()
    }

    /**
     * Hides the keyboard first so it doesn't cover the bottom dialog. The != true check opens a
     * picker when there is no dialog yet, when its dialog is null, or when it is not showing.
     */
    fun showDocumentTypePicker() {
        hideKeyboard(baseFragment)
        if (documentPickerDialog?.dialog?.isShowing != true) {
            // On selection the dialog is dismissed, the text gets the localized label and the tag
            // gets the enum, then validity is re-published.
            val callback: (TravelDocType) -> Unit = {
                documentPickerDialog?.dismiss()
                (findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText?)!!.setText(
                    travelDocViewModel.getLocalizedString(it.code)
                )
                (findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText?)!!.tag =
                    it
                updateValidity()
            }
            // A new dialog is built on every open, and the reference is replaced only after it is
            // shown.
            val documentPickerDialog = DocumentPickerDialog().apply {
                title = containerView.context.getString(R.string.general_passport_document_type)
                onDocumentTypeSelected = callback
            }
            documentPickerDialog.showIn(baseFragment.parentFragmentManager)
            this.documentPickerDialog = documentPickerDialog
        }
    }

    fun showExpiryDatePicker() {
        hideKeyboard(baseFragment)
        if (datePickerDialog?.dialog?.isShowing != true) {
            val dateCallback: (Calendar) -> Unit = {
                applyExpiryDate(it)
            }
            // Opens on the stored year, month and dayOfMonth, so after a pick it reopens on the
            // last chosen date.
            val factory = TmaDatePickerDialog.DatePickerDialogFactory.newInstance(
                year,
                month,
                dayOfMonth,
                false,
                containerView.context.getString(R.string.pax_payment_expiry),
                dateCallback
            )
            factory.showIn(baseFragment.parentFragmentManager)
            // The minimum date is the start of today in the device time zone, so today can be
            // picked but earlier days can't; at 15:42 it is 00:00:00.000 of the same day. It is
            // set after showIn is called.
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            factory.setMinDate(calendar.time.time)
            datePickerDialog = factory
        }
    }

    fun showIssuingCountryPicker() {
        hideKeyboard(baseFragment)
        if (countryPickerDialog?.dialog?.isShowing != true) {
            // Shows the country name but stores its isoCode in the tag, which updateValidity,
            // validateInputs and buildTravelDocument read.
            val countryCallback: (Country, BaseBottomSheet) -> Unit = { countryModel: Country, baseBottomSheet: BaseBottomSheet ->
                countryPickerDialog?.dismiss()
                (findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText?)!!.setText(
                    countryModel.name
                )
                (findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText?)!!.tag =
                    countryModel.isoCode
                updateValidity()
            }
            // Passes the current code to the new dialog, falling back to an empty string when no
            // country has been chosen yet.
            val oldCountry = findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel)!!.tag as String? ?: ""
            val factory = CountryPickerDialog.newInstance(
                oldCountry,
                containerView.context.getString(R.string.profile_add_issuing_country),
                countryCallback
            )
            factory.showIn(baseFragment.parentFragmentManager)
            countryPickerDialog = factory
        }
    }

    /**
     * Mirrors showIssuingCountryPicker but writes the nationality field; because both share
     * countryPickerDialog, this does nothing while the issuing-country picker is showing.
     */
    fun showNationalityPicker() {
        hideKeyboard(baseFragment)
        if (countryPickerDialog?.dialog?.isShowing != true) {
            val countryCallback: (Country, BaseBottomSheet) -> Unit = { countryModel: Country, baseBottomSheet: BaseBottomSheet ->
                countryPickerDialog?.dismiss()
                (findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText?)!!.setText(
                    countryModel.name
                )
                (findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText?)!!.tag =
                    countryModel.isoCode
                updateValidity()
            }
            val oldCountry = findCachedView(R.id.text_input_edit_text_nationality_change_details_panel)!!.tag as String? ?: ""
            val factory = CountryPickerDialog.newInstance(
                oldCountry,
                containerView.context.getString(R.string.pax_payment_nationality),
                countryCallback
            )
            factory.showIn(baseFragment.parentFragmentManager)
            countryPickerDialog = factory
        }
    }

    /**
     * Checks every field even after one fails, setting an error on each failed field and clearing
     * it on each passed one, so all messages appear together. Unlike updateValidity it also checks
     * the document number against a pattern.
     */
    fun validateInputs(): Boolean {
        val context = containerView.context
        var valid = false
        var fieldsValid = true
        // With matches(), the whole text must be ASCII letters and digits: "AB1234" passes, "AB
        // 1234" and "AB-12" fail. Empty text is caught earlier with its own message.
        val documentNumberPattern = Pattern.compile("^[a-zA-Z0-9]*")
        if ((findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText?)!!.tag == null) {
            fieldsValid = false
            (findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText).run {
                error = context.getString(R.string.mmb_missing_document_type)
            }
        } else {
            (findCachedView(R.id.text_input_edit_text_document_type_change_details_panel) as TextInputEditText?)!!.error =
                null
        }
        var documentNumberCheck =
            (findCachedView(R.id.text_input_edit_text_document_number_change_details_panel) as TextInputEditText).text.isNullOrEmpty()
        if (documentNumberCheck) {
            (findCachedView(R.id.text_input_edit_text_document_number_change_details_panel) as TextInputEditText?)!!.error =
                context.getString(R.string.mmb_missing_document_number)
            fieldsValid = false
        } else {
            // Runs on the untrimmed text, so a leading or trailing space fails here even though
            // buildTravelDocument trims the number.
            documentNumberCheck =
                documentNumberPattern.matcher((findCachedView(R.id.text_input_edit_text_document_number_change_details_panel) as TextInputEditText?)!!.text.toString()).matches()
            if (documentNumberCheck) {
                (findCachedView(R.id.text_input_edit_text_document_number_change_details_panel) as TextInputEditText?)!!.error =
                    null
            } else {
                (findCachedView(R.id.text_input_edit_text_document_number_change_details_panel) as TextInputEditText?)!!.error =
                    context.getString(R.string.mmb_invalid_document_number)
                fieldsValid = false
            }
        }
        if ((findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText?)!!.tag == null) {
            fieldsValid = false
            (findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText).run {
                error = context.getString(R.string.mmb_missing_issuing_country)
            }
        } else {
            (findCachedView(R.id.text_input_edit_text_issuing_country_change_details_panel) as TextInputEditText?)!!.error =
                null
        }
        if ((findCachedView(R.id.text_input_edit_text_expiry_date_change_details_panel) as TextInputEditText?)!!.tag == null) {
            fieldsValid = false
            (findCachedView(R.id.text_input_edit_text_expiry_date_change_details_panel) as TextInputEditText).run {
                error = context.getString(R.string.mmb_missing_expiry_date)
            }
        } else {
            (findCachedView(R.id.text_input_edit_text_expiry_date_change_details_panel) as TextInputEditText?)!!.error =
                null
        }
        // Nationality is checked last, and it decides whether fieldsValid is carried into the
        // result.
        if ((findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText?)!!.tag == null) {
            (findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText).run {
                error = context.getString(R.string.mmb_missing_nationality)
            }
        } else {
            (findCachedView(R.id.text_input_edit_text_nationality_change_details_panel) as TextInputEditText?)!!.error =
                null
            // valid becomes true only here, by copying fieldsValid, so a missing nationality or any
            // earlier failure returns false.
            valid = fieldsValid
        }
        // True only when every field passed and nationality has a tag.
        return valid
    }
}
