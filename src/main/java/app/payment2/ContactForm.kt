/*
 * Binds a contact-details form inside containerView, with inputs for title, first and last name,
 * email, phone prefix and number, and nationality. Construction sets input filters and callbacks,
 * builds the title views, picks a starting phone prefix and starts observing the profile list. The
 * fragment then calls applyProfile to fill the inputs, validate to show errors, and fillPassenger
 * or buildProfile to read them back. The prefix field's tag holds the calling code: selectCountry
 * or the prefill steps write it, and validate, fillPassenger and buildProfile read it. Each edit
 * to name, phone or email asks a PaymentFragment host to recheck form validity.
 */
package app.payment2

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.LiveData
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.dialog.countrypicker.CountryPickerDialog
import com.drarelio.android.ui.main.SharedViewModel
import com.drarelio.android.ui.member.EditInformationFragment
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.passengers.Gender
import com.pritarel.tma.base.models.passengers.Title
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.Name
import com.pritarel.tma.base.models.user.Phone
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.utils.hideKeyboard
import countries.Country
import app.booking.ui.ObserverDispatcher
import app.booking.utils.NameCharacterFilter
import app.booking.utils.getCountryCodeByName
import app.booking.utils.getTitlesForPaxType
import app.booking.utils.updatePaxTypeAndTitle
import compat.ContextColors
import lc.setInputCallbacks

/**
 * Watches its own name, phone and email inputs through the TextWatcher methods below.
 * phoneRequired only affects the missing-phone check in validate. countryCodeChanged receives an
 * ISO code, or null when the prefix is cleared.
 */
class ContactForm(
    val containerView: View,
    internal val mFragment: BaseFragmentHilt,
    var contact: Passenger,
    private val liveData: LiveData<Resource<List<Profile>>>,
    private val sharedViewModel: SharedViewModel,
    private val prefillContact: Boolean = true,
    private val phoneRequired: Boolean = true,
    val profile: Profile? = null,
    private val countryCodeChanged: (String?) -> Unit = {}
) : TextWatcher {
    // Set only by the click listeners of the title views that populateTitles builds. Those views
    // are tagged with their Title, so fillPassenger and buildProfile find the chosen view again
    // with findViewWithTag(selectedTitle).
    var selectedTitle: Title? = null
    // Maps a view id to the view found under containerView. Only ids that resolve to a view are
    // stored.
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    // Stays null when the constructor takes the prefill branch. In that case showCountryPicker
    // does nothing and there are no visible countries for the initial prefix setup.
    internal var countryPicker: CountryPickerDialog? = null
    // First digits that validate accepts for an eight-digit number when the prefix tag is "852".
    private val validPhoneStarts = arrayListOf("4", "5", "6", "7", "8", "9")

    // Public entry point that uses the same cache as findCachedView.
    fun findCachedViewById(id: Int): View? = findCachedView(id)

    internal fun findCachedView(id: Int): View? {
        // The `?: return null` leaves getOrPut without storing anything, so an id with no view is
        // searched again on every call. Callers that cast with `as` rather than `as?` need the id
        // to exist in containerView.
        return viewCache.getOrPut(id) { containerView.findViewById<View>(id) ?: return null }
    }

    init {
        (findCachedView(R.id.input_contact_first_name) as? TextInputEditText)?.apply {
            filters = arrayOf(NameCharacterFilter())
        }
        (findCachedView(R.id.input_contact_last_name) as? TextInputEditText)?.apply {
            filters = arrayOf(NameCharacterFilter())
        }

        (findCachedView(R.id.input_contact_first_name) as TextInputEditText).setInputCallbacks(
            (findCachedView(R.id.input_layout_contact_first_name) as TextInputLayout),
            {}
        ) {}
        (findCachedView(R.id.input_contact_last_name) as TextInputEditText).setInputCallbacks(
            (findCachedView(R.id.input_layout_contact_last_name) as TextInputLayout),
            {}
        ) {}
        (findCachedView(R.id.input_contact_email) as TextInputEditText).setInputCallbacks(
            (findCachedView(R.id.input_layout_contact_email) as TextInputLayout),
            {}
        ) {}
        (findCachedView(R.id.input_contact_prefix) as TextInputEditText).setInputCallbacks(
            (findCachedView(R.id.input_layout_contact_prefix) as TextInputLayout),
            {}
        ) {}
        (findCachedView(R.id.input_contact_phone) as TextInputEditText).setInputCallbacks(
            (findCachedView(R.id.input_layout_contact_phone) as TextInputLayout),
            {}
        ) {}
        (findCachedView(R.id.input_payment_pax_nationality) as TextInputEditText).setInputCallbacks(
            (findCachedView(R.id.input_layout_payment_pax_nationality) as TextInputLayout),
            {}
        ) { countryPicker?.showIn(mFragment.childFragmentManager) }

        // Enable country picker for phone prefix
        (findCachedView(R.id.input_contact_prefix) as TextInputEditText).setOnClickListener {
            showCountryPicker()
        }

        // True only when prefillContact is false and neither name part is the empty string. A null
        // name or null name part counts as not empty, so prefillContact = false with a null name
        // still gives true.
        val prefill = !prefillContact && !((contact.name?.first == "") || (contact.name?.last == ""))

        // Locks prefix, phone and email against focus and greys their text. No country picker is
        // created on this path.
        if (prefill) {
            with((findCachedView(R.id.input_contact_prefix) as TextInputEditText)) {
                isFocusable = false
                isFocusableInTouchMode = false
                setTextColor(
                    ContextColors.getColor(
                        mFragment.requireContext(),
                        R.color.text_gray
                    )
                )
            }
            with((findCachedView(R.id.input_contact_phone) as TextInputEditText)) {
                isFocusable = false
                isFocusableInTouchMode = false
                setTextColor(
                    ContextColors.getColor(
                        mFragment.requireContext(),
                        R.color.text_gray
                    )
                )
            }
            with((findCachedView(R.id.input_contact_email) as TextInputEditText)) {
                isFocusable = false
                isFocusableInTouchMode = false
                setTextColor(
                    ContextColors.getColor(
                        mFragment.requireContext(),
                        R.color.text_gray
                    )
                )
            }
        } else {
            // Creates the picker only once, seeded with the prefix field's current tag and a title
            // string. Its CountrySelectionHandler is handed this form.
            if (countryPicker == null) {
                countryPicker = CountryPickerDialog.newInstance(
                    (findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag.toString(),
                    containerView.context.getString(R.string.calling_code_selection_title),
                    CountrySelectionHandler(this)
                )
            }
        }

        // Runs after the picker setup and before the field hiding below. The title views exist
        // before any profile is applied.
        populateTitles(this)

        // The edit-information screen shows only title, email and phone. Name, nationality,
        // passenger box, newsletter and agreement views are hidden, but validate still checks the
        // name inputs.
        if (mFragment is EditInformationFragment) {
            (findCachedView(R.id.input_layout_contact_first_name) as TextInputLayout).visibility = View.GONE
            (findCachedView(R.id.input_layout_contact_last_name) as TextInputLayout).visibility = View.GONE
            (findCachedView(R.id.input_layout_payment_pax_nationality) as TextInputLayout).visibility = View.GONE
            (findCachedView(R.id.box_passengers) as TextInputLayout).visibility = View.GONE
            (findCachedView(R.id.newsletter_checkbox) as CheckBox).visibility = View.GONE
            (findCachedView(R.id.agreement) as TextView).visibility = View.GONE
        }

        (findCachedView(R.id.input_contact_first_name) as TextInputEditText).addTextChangedListener(this)
        (findCachedView(R.id.input_contact_last_name) as TextInputEditText).addTextChangedListener(this)
        (findCachedView(R.id.input_contact_phone) as TextInputEditText).addTextChangedListener(this)
        (findCachedView(R.id.input_contact_email) as TextInputEditText).addTextChangedListener(this)

        // Empty when the picker was not created, which skips all of the initial prefix setup
        // below.
        val countries = countryPicker?.visibleCountries.orEmpty()
        val countryCode = sharedViewModel.pendingCode
        if (countries.isNotEmpty()) {
            // A calling code already on the contact wins. It is written into the tag and into the
            // field text through R.string.phone_text.
            if (!contact.phone?.countryCode.isNullOrEmpty()) {
                (findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag =
                    contact.phone?.countryCode
                (findCachedView(R.id.input_contact_prefix) as TextInputEditText).setText(
                    containerView.context.getString(
                        R.string.phone_text,
                        contact.phone?.countryCode
                    )
                )
                // Calling code "1" always reports "CA". Any other code reports the ISO code of the
                // first entry in CountryPickerDialog.countries with that phoneCode, or null if
                // none matches.
                countryCodeChanged(
                    if (contact.phone?.countryCode == "1") {
                        "CA"
                    } else {
                        CountryPickerDialog.countries
                            .find { it.phoneCode == contact.phone?.countryCode }?.isoCode
                    }
                )
            } else {
                // A null pendingCode also passes this check, but then matches no isoCode and falls
                // back to "HK". For example, pendingCode "SG" selects the SG entry if it is among
                // the visible countries, and "HK" otherwise.
                if (countryCode != "") {
                    var phonePrefix = countries.firstOrNull { it.isoCode == countryCode }
                    // first throws NoSuchElementException if no visible country has isoCode "HK".
                    // The same holds on the else branch below.
                    if (phonePrefix == null) phonePrefix = countries.first { it.isoCode == "HK" }
                    selectCountry(phonePrefix)
                } else {
                    selectCountry(countries.first { it.isoCode == "HK" })
                }
            }
        }

        // Registered with the fragment's viewLifecycleOwner, so delivery stops when the fragment's
        // view is destroyed.
        liveData.observe(mFragment.viewLifecycleOwner, ObserverDispatcher(this, 4))
    }

    // Order matters here. fillFromProfile reads phone and email from contact, not from profile, so
    // contact must be updated from the profile first.
    fun applyProfile(profile: Profile) {
        contact.updateContactBy(profile)
        fillFromProfile(profile)
        if (mFragment is PaymentFragment) mFragment.updateFormValidity()
    }

    internal fun fillFromProfile(profile: Profile) {
        // Runs before the title is read, so the title read below is taken after this call.
        profile.updatePaxTypeAndTitle()
        val titleName = profile.name.title
        // A null title leaves the current selection alone. An empty title clears selectedTitle and
        // rebuilds the title views, which then reselect the first one.
        if (titleName != null) {
            if (titleName.isNotEmpty()) {
                // valueOf throws IllegalArgumentException for names that are not Title constants.
                // "Mstr" is the one alias translated here, to Master.
                val title =
                    Title.valueOf(if (titleName == "Mstr") Title.Master.name else titleName)
                val titleContainer = mFragment.view?.findViewWithTag<LinearLayout>(title)
                // Clicking the view tagged with this Title runs its listener, which sets
                // selectedTitle. If no such view exists, the selection stays unchanged.
                titleContainer?.callOnClick()
            } else {
                this.selectedTitle = null
                Companion.populateTitles(this)
            }
        }
        var name = profile.name.first
        (findCachedView(R.id.input_contact_first_name) as TextInputEditText).setText(name)
        name = profile.name.last
        (findCachedView(R.id.input_contact_last_name) as TextInputEditText).setText(name)
        // The nationality tag is set only when the profile has one, so a null nationality keeps
        // the previous tag.
        profile.nationality?.let { nationality ->
            (findCachedView(R.id.input_payment_pax_nationality) as? TextInputEditText)?.tag =
                getCountryCodeByName(nationality)
        }
        val input = (findCachedView(R.id.input_payment_pax_nationality) as? TextView)
        val pnat = profile.nationality
        // A null nationality is passed to getCountryDisplayName as "".
        input?.text = sharedViewModel.getCountryDisplayName(pnat ?: "")

        // Phone and email come from contact, which applyProfile has already updated, and are
        // cleared when empty so no stale values remain.
        if (!contact.phone?.nationalNumber.isNullOrEmpty()) {
            (findCachedView(R.id.input_contact_phone) as TextView).text =
                contact.phone?.nationalNumber
        } else {
            (findCachedView(R.id.input_contact_phone) as TextInputEditText).text?.clear()
        }
        if (!contact.email.isNullOrEmpty()) {
            (findCachedView(R.id.input_contact_email) as TextInputEditText).setText(contact.email)
        } else {
            (findCachedView(R.id.input_contact_email) as TextInputEditText).text?.clear()
        }

        // Repeats the constructor's prefix logic, including the "1" → "CA" mapping. The else
        // branch clears the tag, so validate will then report a missing prefix.
        if (!contact.phone?.countryCode.isNullOrEmpty()) {
            (findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag =
                contact.phone?.countryCode
            (findCachedView(R.id.input_contact_prefix) as TextInputEditText).setText(
                containerView.context.getString(
                    R.string.phone_text,
                    contact.phone?.countryCode
                )
            )
            countryCodeChanged(
                if (contact.phone?.countryCode == "1") {
                    "CA"
                } else {
                    CountryPickerDialog.countries
                        .find { it.phoneCode == contact.phone?.countryCode }?.isoCode
                }
            )
        } else {
            (findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag = null
            (findCachedView(R.id.input_contact_prefix) as TextInputEditText).text?.clear()
            countryCodeChanged(
                null
            )
        }
    }

    // Changes the existing contact in place and returns that same object. It does not build a
    // copy.
    fun fillPassenger(firstPax: Passenger): Passenger {
        return contact.apply {
            this.name = Name().apply {
                first = (findCachedView(R.id.input_contact_first_name) as TextInputEditText).text.toString()
                last = (findCachedView(R.id.input_contact_last_name) as TextInputEditText).text.toString()
                // Uses the displayed text of the selected title view, falling back to firstPax's
                // title when no view carries selectedTitle.
                title = mFragment.view?.findViewWithTag<LinearLayout>(selectedTitle)
                    ?.findViewById<TextView>(R.id.tTitle)?.text?.toString() ?: run {
                    firstPax.name?.title
                }
            }
            // The email is trimmed here, whereas validate matches the untrimmed text.
            this.email = (findCachedView(R.id.input_contact_email) as TextInputEditText).text.toString().trim()
            // A blank phone input leaves contact.phone unchanged.
            if (!(findCachedView(R.id.input_contact_phone) as TextInputEditText).text?.toString()
                    ?.trim().isNullOrEmpty()
            ) {
                // Casts the prefix tag with `as String`, so a null tag throws here. Running
                // validate first, which rejects a null tag, avoids this.
                this.phone = Phone(
                    (findCachedView(R.id.input_contact_phone) as TextInputEditText).text.toString().trim(),
                    (findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag as String
                )
            }

            // Starts from firstPax's nationality and replaces it with the nationality field's tag
            // when one is set.
            this.nationality = firstPax.nationality
            (findCachedView(R.id.input_payment_pax_nationality) as? TextInputEditText)?.tag?.toString()
                ?.let { this.nationality = it }
        }
    }

    // Fills intoResult when one is given, otherwise a new Profile.
    fun buildProfile(intoResult: Profile? = null): Profile {
        return (intoResult ?: Profile()).apply {
            val dest = this
            // Name values are written into the contact's own Name object, or into a fresh Name
            // when the contact has none. Only parts that are still empty are filled from the
            // trimmed inputs.
            val resultName = this@ContactForm.contact.name ?: Name()
            if (resultName.first.isEmpty()) {
                (findCachedView(R.id.input_contact_first_name) as TextInputEditText?)?.text?.toString()
                    ?.trim()?.let { v ->
                        if (v.isNotEmpty()) resultName.first = v
                    }
            }
            if (resultName.last.isEmpty()) {
                (findCachedView(R.id.input_contact_last_name) as TextInputEditText?)?.text?.toString()
                    ?.trim()?.let { v ->
                        if (v.isNotEmpty()) resultName.last = v
                    }
            }
            // Runs only when the title is an empty string, not when it is null. The gender is
            // derived from selectedTitle: Mrs, Miss and Ms give Female, and every other value,
            // including null, gives Male.
            if (resultName.title?.isEmpty() == true) {
                val titleText =
                    mFragment.view?.findViewWithTag<LinearLayout>(selectedTitle)
                        ?.findViewById<TextView>(R.id.tTitle)?.text?.toString() ?: ""
                if (titleText.isNotEmpty()) resultName.title = titleText
                dest.gender = when (selectedTitle) {
                    Title.Mrs, Title.Miss, Title.Ms -> Gender.Female.name
                    else -> Gender.Male.name
                }
            }
            dest.email = (findCachedView(R.id.input_contact_email) as TextInputEditText).text.toString().trim()

            // Phones are written only while the contact container is visible. They are replaced by
            // a single Phone, with "" as the code when the prefix tag is null.
            if ((findCachedView(R.id.contact_container) as LinearLayout).visibility != View.GONE) {
                val nationalNumberString =
                    (findCachedView(R.id.input_contact_phone) as TextInputEditText).text.toString()
                        .trim()
                val countryCodeString =
                    if ((findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag != null) {
                        (findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag as String
                    } else {
                        ""
                    }
                dest.phones = arrayListOf(Phone(nationalNumberString, countryCodeString))
            }
        }
    }

    // Checks every field without stopping early, so all errors show at once. Each check sets or
    // clears the error on its own TextInputLayout.
    fun validate(): Boolean {
        val context = containerView.context
        var valid = true
        if ((findCachedView(R.id.input_contact_first_name) as TextInputEditText).text.isNullOrEmpty()
        ) {
            (findCachedView(R.id.input_layout_contact_first_name) as TextInputLayout).error =
                context.getString(R.string.error_first_name_missing)
            valid = false
        } else {
            (findCachedView(R.id.input_layout_contact_first_name) as TextInputLayout).error = null
        }

        if ((findCachedView(R.id.input_contact_last_name) as TextInputEditText).text.isNullOrEmpty()
        ) {
            (findCachedView(R.id.input_layout_contact_last_name) as TextInputLayout).error =
                context.getString(R.string.error_last_name_missing)
            valid = false
        } else {
            (findCachedView(R.id.input_layout_contact_last_name) as TextInputLayout).error = null
        }

        if ((findCachedView(R.id.input_contact_email) as TextInputEditText).text.isNullOrEmpty()
        ) {
            (findCachedView(R.id.input_layout_contact_email) as TextInputLayout).error =
                context.getString(R.string.error_contact_email_missing)
            valid = false
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher((findCachedView(R.id.input_contact_email) as TextInputEditText).text.toString()).matches()
            ) {
                (findCachedView(R.id.input_layout_contact_email) as TextInputLayout).error =
                    context.getString(R.string.error_contact_email_invalid)
                valid = false
            } else {
                (findCachedView(R.id.input_layout_contact_email) as TextInputLayout).error = null
            }
        }

        if ((findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag == null
        ) {
            (findCachedView(R.id.input_layout_contact_prefix) as TextInputLayout).error =
                context.getString(R.string.error_contact_phone_prefix_missing)
            valid = false
        } else {
            (findCachedView(R.id.input_layout_contact_prefix) as TextInputLayout).error = null
        }

        // Clears the phone error when the phone is present or not required. The "852" check below
        // may then set it again.
        if (((findCachedView(R.id.input_contact_phone) as TextInputEditText).text.isNullOrEmpty()) && phoneRequired
        ) {
            (findCachedView(R.id.input_layout_contact_phone) as TextInputLayout).error =
                context.getString(R.string.error_contact_phone_missing)
            valid = false
        } else {
            (findCachedView(R.id.input_layout_contact_phone) as TextInputLayout).error = null
        }

        //HK phone number validation
        val tag = (findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag
        // Blank numbers pass this block. The missing-phone error set above stays, because this
        // branch does not clear it.
        if (tag != null && (findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag == "852") {
            if ((findCachedView(R.id.input_contact_phone) as TextInputEditText).text.isNullOrBlank()) {
                //BLANK OK
            } else if ((findCachedView(R.id.input_contact_phone) as TextInputEditText).text?.length == 8) {
                (findCachedView(R.id.input_contact_phone) as TextInputEditText).text?.let { text ->
                    val firstChar = text.subSequence(0, 1).toString()
                    // For example, "91234567" passes, "31234567" fails on its first digit,
                    // "55555555" fails because every digit is the same, and "98765432" is rejected
                    // outright. A seven-digit number falls to the length error below.
                    val validFirst = validPhoneStarts.contains(firstChar)

                    if (validFirst && (text.all { it.toString() == firstChar } || ((findCachedView(R.id.input_contact_phone) as TextInputEditText).text.toString() == "98765432")).not()) {
                        (findCachedView(R.id.input_layout_contact_phone) as TextInputLayout).error =
                            null
                    } else {
                        (findCachedView(R.id.input_layout_contact_phone) as TextInputLayout).error =
                            context.getString(R.string.error_hk_phone_format_invalid_message)
                        valid = false
                    }
                }
            } else {
                (findCachedView(R.id.input_layout_contact_phone) as TextInputLayout).error =
                    context.getString(R.string.error_hk_phone_format_invalid_message)
                valid = false
            }
        }
        // True only when no check above set valid to false.
        return valid
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    // Fires for each edit to the four watched inputs. Only a PaymentFragment host rechecks overall
    // validity.
    override fun afterTextChanged(editable: Editable?) {
        if (mFragment is PaymentFragment) mFragment.updateFormValidity()
    }

    // Hides the keyboard first. The picker is not shown twice while its dialog is already showing.
    internal fun showCountryPicker() {
        hideKeyboard(mFragment)
        if (countryPicker?.dialog?.isShowing != true) {
            countryPicker?.showIn(mFragment.childFragmentManager)
        }
    }

    // Closes an open picker, then writes the phone code both as display text and as the tag that
    // validation and the builders read. The listener receives the ISO code.
    fun selectCountry(phonePrefix: Country) {
        if (countryPicker?.dialog?.isShowing == true) {
            countryPicker?.dismiss()
        }

        (findCachedView(R.id.input_contact_prefix) as TextInputEditText).setText(
            containerView.context.getString(
                R.string.phone_text,
                phonePrefix.phoneCode
            )
        )
        (findCachedView(R.id.input_contact_prefix) as TextInputEditText).tag = phonePrefix.phoneCode
        countryCodeChanged(phonePrefix.isoCode)
    }

    companion object {
        /**
         * Rebuilds the title views from scratch on each call, one per title returned by
         * getTitlesForPaxType(null, null).
         */
        fun populateTitles(form: ContactForm) {
            val titleContainer = form.findCachedView(R.id.titleContainer) as LinearLayout
            if (titleContainer.children.count() > 0) {
                (form.findCachedView(R.id.titleContainer) as LinearLayout).removeAllViews()
            }
            var firstChild: View? = null
            val titles = getTitlesForPaxType(
                null,
                null
            );

            titles.forEach { title ->
                val viewChildTitle = (LayoutInflater.from(form.mFragment.context)).inflate(
                    R.layout.title_layout,
                    form.findCachedView(R.id.titleContainer) as LinearLayout,
                    false
                )
                // The visible text is the enum name. fillPassenger and buildProfile read this same
                // text back as the title.
                viewChildTitle.findViewById<TextView>(R.id.tTitle).text = title.name
                viewChildTitle.tag = title
                viewChildTitle.setOnClickListener {
                    form.selectedTitle = it.tag as Title
                }
                (form.findCachedView(R.id.titleContainer) as LinearLayout).addView(viewChildTitle)
                if (firstChild == null) {
                    firstChild = viewChildTitle
                }
            }
            // Keeps an existing selection when a view tagged with it exists, and resets it to null
            // otherwise. With no selection, clicking the first view selects the first title, so a
            // non-empty list always ends with a title selected.
            if (form.selectedTitle != null) {
                // The lookup searches the fragment's whole view rather than containerView. A
                // missing fragment view also resets the selection.
                form.mFragment.view?.findViewWithTag<LinearLayout>(form.selectedTitle)?.callOnClick() ?: run { form.selectedTitle = null }
            } else firstChild?.callOnClick()
        }
    }
}
