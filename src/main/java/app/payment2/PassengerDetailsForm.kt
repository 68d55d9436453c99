/*
 * Binds one passenger's part of a booking form to the views under containerView and to a Passenger
 * object. The fields are name, title buttons, date of birth and nationality, plus a travel
 * document sub-form when a TravelDocViewModel is given. The init block wires filters, input
 * callbacks, click and text listeners, builds the title row, seeds the date picker's start
 * position and observes the profile live data. The date and country pickers store their results as
 * view tags: a Date on the DOB field and a country code on the nationality field.
 * updatePassengerFromForm, findOrCreateProfile and validateFields read those tags, not the
 * displayed text. The chosen title lives in selectedTitleTag, which equals the tag of one inflated
 * button; refreshTitleButtons rebuilds the row after each DOB change and re-clicks that tag.
 */
package app.payment2

import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.payment.view.HeaderView
import com.drarelio.android.ui.dialog.countrypicker.CountryPickerDialog
import com.drarelio.android.ui.dialog.datepicker.TmaDatePickerDialog
import com.drarelio.android.ui.main.SharedViewModel
import com.drarelio.android.ui.member.TravelDocViewModel
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.passengers.Gender
import com.pritarel.tma.base.models.passengers.Title
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.Name
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.user.TravelDocument
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.models.utils.TMAPatterns
import com.pritarel.tma.base.utils.MultiObserverSingleLiveEvent
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.utils.hideKeyboard
import app.booking.listeners.PassengerLiveDataObserver
import app.booking.utils.PassengerDateLimits
import app.booking.utils.getCountryCodeByName
import app.booking.utils.getTitlesForPaxType
import app.dates.maxDobFor
import app.dates.minDobFor
import app.booking.utils.NameCharacterFilter
import lc.setInputCallbacks
import app.login.MemberCallback
import app.login.PassengerDocForm
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Passenger details form: title buttons, first name, last name, date of birth, nationality.
 * When a [TravelDocViewModel] is given, the travel document section is shown as well.
 *
 * All views are located via [containerView].
 */
class PassengerDetailsForm(
    val containerView: View,
    val paxIndex: Int,
    val fragment: BaseFragmentHilt,
    val passenger: Passenger,
    val dobRange: PassengerDateLimits,
    liveData: MultiObserverSingleLiveEvent<Resource<List<Profile>>>,
    val unrestrictedDob: Boolean = false,
    val travelDocViewModel: TravelDocViewModel? = null,
    val sharedViewModel: SharedViewModel,
    memberCallback: MemberCallback? = null,
    val savedProfile: Profile? = null,
) {

    /**
     * Holds the "paxType*index*TitleName" tag of the highlighted button. Null means no title is
     * picked: validateFields rejects that with a toast, and getSelectedTitle treats it as Mr.
     */
    var selectedTitleTag: String? = null
    /**
     * Start position for the date picker, with a zero-based Calendar month. resetDobDefaults
     * overwrites these in init, showDatePicker overwrites them from the passenger's stored DOB,
     * and onDobSelected overwrites them with each pick.
     */
    var dobYear = 0
    var dobMonth = 0
    var dobDay = 1
    /**
     * The last picked date. It is passed to getTitlesForPaxType, so the offered titles can change
     * with it. populateFields clears it when a profile has no DOB.
     */
    var dob: Date? = null

    /**
     * Both dialogs are kept so that a second tap while one is still showing returns early instead
     * of stacking another sheet.
     */
    var datePickerDialog: TmaDatePickerDialog? = null
    var countryPickerDialog: CountryPickerDialog? = null
    /**
     * findOrCreateProfile searches this list for an exact name match. It starts empty, so nothing
     * matches until the list is replaced.
     */
    var profiles: List<Profile>? = ArrayList()
    /**
     * Set to ADT and Mr the first time refreshTitleButtons runs while both are still empty. The
     * title row itself is built from passenger.paxType.
     */
    var paxType: String = ""
    var defaultTitle: String = ""

    /**
     * Non-null only when travelDocViewModel was given. Every use goes through a safe call, so
     * without the document section those steps are skipped.
     */
    var travelDocForm: PassengerDocForm? = null

    /**
     * Runs findViewById on containerView on every call and returns null when the id is not under
     * it.
     */
    fun findCachedView(id: Int): View? = containerView.findViewById(id)

    init {
        // The document panel and its heading are made visible only here. PassengerDocForm shares
        // the same container view and the same error live data, and it receives memberCallback
        // after construction.
        if (travelDocViewModel != null) {
            // ── Travel document section ──────────────────────────────────
            containerView.findViewById<View>(R.id.include_travel_document_details_panel_payment)
                .visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.text_view_travel_document_details_panel_payment)
                .visibility = View.VISIBLE

            // ── Delegate to PassengerDocForm ──
            travelDocForm = PassengerDocForm(
                view               = containerView,
                viewModel          = travelDocViewModel,
                fragment           = fragment,
                passenger          = passenger,
                errorEvent         = liveData,
                lifecycleOwner     = fragment.viewLifecycleOwner,
                account            = savedProfile
            ).also { it.callback = memberCallback }
        }

        // ── Name fields ──────────────────────────────────────────────────
        containerView.findViewById<TextInputEditText>(R.id.input_pax_first)
            .inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        containerView.findViewById<TextInputEditText>(R.id.input_pax_last)
            .inputType  = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
        // One filter instance is shared by both name fields. Assigning the filters array replaces
        // any filters the layout had set on these fields.
        val nameFilter = NameCharacterFilter()
        containerView.findViewById<TextInputEditText>(R.id.input_pax_first).filters = arrayOf<InputFilter>(nameFilter)
        containerView.findViewById<TextInputEditText>(R.id.input_pax_last).filters  = arrayOf<InputFilter>(nameFilter)

        // Each name field gets its own PassengerValidateAction bound to this form, along with its
        // layout so errors can be shown there.
        containerView.findViewById<TextInputEditText>(R.id.input_pax_first).setInputCallbacks(
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_first),
            PassengerValidateAction(this)
        ) {}
        containerView.findViewById<TextInputEditText>(R.id.input_pax_last).setInputCallbacks(
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_last),
            PassengerValidateAction(this)
        ) {}

        containerView.findViewById<TextInputEditText>(R.id.input_pax_first).setOnFocusChangeListener(HideKeyboardOnFocusLoss())
        containerView.findViewById<TextInputEditText>(R.id.input_pax_last).setOnFocusChangeListener(HideKeyboardOnFocusLoss())

        // The DOB field takes both a validate action and a picker action. The nationality field
        // below gets a trailing lambda that opens the country picker instead.
        containerView.findViewById<TextInputEditText>(R.id.input_pax_dob).setInputCallbacks(
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_dob),
            PassengerValidateAction(this),
            PassengerDobPickerAction(this)
        )

        containerView.findViewById<TextInputEditText>(R.id.input_pax_nationality).setInputCallbacks(
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_nationality),
            PassengerValidateAction(this)
        ) { showCountryPicker() }

        // This runs before any DOB is known, so titles come from getTitlesForPaxType with a null
        // dob. Because selectedTitleTag is still null, the first button is clicked and a fresh
        // form starts with its first title selected.
        refreshTitleButtons()

        // ── Nationality click ──
        containerView.findViewById<TextInputEditText>(R.id.input_pax_nationality).setOnClickListener { showCountryPicker() }
        // The picker opens from both the field and its surrounding layout, so a tap on either part
        // works.
        containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_nationality).setOnClickListener { showCountryPicker() }

        // ── DOB click ──
        containerView.findViewById<TextInputEditText>(R.id.input_pax_dob).setOnClickListener { showDatePicker() }

        containerView.findViewById<TextInputEditText>(R.id.input_pax_first)?.addTextChangedListener(
            LastNameWatcher(this@PassengerDetailsForm)
        )

        containerView.findViewById<TextInputEditText>(R.id.input_pax_last)?.addTextChangedListener(
            FirstNameWatcher(this@PassengerDetailsForm)
        )

        // TextWatchers also fire on programmatic setText and clear. This one therefore runs
        // whenever onDobSelected or populateFields rewrites the DOB text.
        containerView.findViewById<TextInputEditText>(R.id.input_pax_dob)?.addTextChangedListener(
            PaymentTextWatcher(this@PassengerDetailsForm)
        )

        // Seeds the picker with today's month and day and a typical age for the passenger type,
        // because nothing has been chosen yet.
        resetDobDefaults()

        // The observer is bound to the fragment's view lifecycle, so it stops when the view is
        // destroyed. The same liveData was also handed to PassengerDocForm as its error event.
        liveData.observe(fragment.viewLifecycleOwner, PassengerLiveDataObserver(this))
    }

    // ─── Autofill ─────────────────────────────────────────────────────────────

    /** Fills the form from [profile]; on the payment screen also updates the passenger and contact. */
    fun applyProfile(profile: Profile) {
        // The fields are filled for any fragment. When the fragment is not a PaymentFragment the
        // method returns here, leaving the passenger, the contact and the document form untouched.
        populateFields(profile)
        val frag = fragment as? PaymentFragment ?: return
        travelDocForm?.populateFromProfile(profile)
        passenger.updatePassengerBy(profile)
        passenger.updateContactBy(profile)
        // Only an adult profile becomes the contact and is marked as selected in the panel header.
        if (profile.paxType == TmaPaxType.ADT.name) {
            frag.setContactProfile(profile)
            containerView.findViewById<HeaderView>(R.id.pax_panel_header_view).setSelected(profile)
        }
    }

    /** Loads profile data into the form fields. */
    fun populateFields(profile: Profile) {
        containerView.findViewById<TextInputEditText>(R.id.input_pax_first) .setText(profile.name.first)
        containerView.findViewById<TextInputEditText>(R.id.input_pax_last).setText(profile.name.last)

        // The tag is replaced only when the profile has a nationality. If it has none, the tag
        // keeps its earlier value while the text shows the display name of an empty string.
        profile.nationality?.let {
            // Store the country code as tag
            containerView.findViewById<TextInputEditText>(R.id.input_pax_nationality).tag = getCountryCodeByName(it)
        }
        // Display the human-readable name in the text field
        containerView.findViewById<TextView>(R.id.input_pax_nationality).text = sharedViewModel.getCountryDisplayName(profile.nationality ?: "")

        // Restore DOB from saved profile
        if (!profile.dateOfBirth.isNullOrEmpty()) {
            // If parsing yields no Date, the calendar keeps the current time, and onDobSelected
            // still runs with today's date.
            val c = Calendar.getInstance()
            TMADateUtils.formatServerBirthday().parse(profile.dateOfBirth!!)?.let { c.time = it }
            // onDobSelected sets the Date tag and the text, may clear the title, updates validity
            // and rebuilds the title row.
            onDobSelected(c)
        } else {
            // Profile has no DOB — clear the field and the selected title
            selectedTitleTag = null
            // Clearing both dob and the field's tag is what makes validateFields report a missing
            // DOB and makes updatePassengerFromForm skip writing one.
            dob = null
            containerView.findViewById<TextInputEditText>(R.id.input_pax_dob).tag = null
            containerView.findViewById<TextInputEditText>(R.id.input_pax_dob).text?.clear()
        }
        // This rebuilds the row for the new dob; with no tag stored, the first title is clicked.
        // The profile's own title below then overrides that choice by clicking its button.
        refreshTitleButtons()

        // Restore title; "Mstr" is the stored value of the Master title, a blank title selects Mr
        val rawTitle = profile.name.title
        if (rawTitle != null) {
            // Example: passenger.paxType "CHD", paxIndex 1, raw title "Mstr" gives Title.Master
            // and the tag "CHD*1*Master". A raw title that is not a Title constant name makes
            // valueOf throw IllegalArgumentException.
            val titleEnumName = if (rawTitle == "Mstr") Title.Master.name else rawTitle
            val tag = buildTitleTag(if (rawTitle.isBlank()) Title.Mr else Title.valueOf(titleEnumName))
            // The search covers the whole fragment view, which is why the tag carries paxIndex to
            // keep passengers apart. If no button has the tag, because that title is not offered
            // for this DOB, nothing is selected.
            fragment.view?.findViewWithTag<LinearLayout>(tag)?.callOnClick()
        }
        (fragment as? PaymentFragment)?.updateFormValidity()
    }

    // ─── Passenger integration ────────────────────────────────────────────────

    /**
     * Writes the form state back into [passenger].
     */
    fun updatePassengerFromForm(): Passenger {
        // The method mutates the shared passenger instance and returns that same object.
        val p = passenger
        if (p.name == null) p.name = Name()

        p.name!!.first = containerView.findViewById<TextInputEditText>(R.id.input_pax_first).text.toString().trim()
        p.name!!.last  = containerView.findViewById<TextInputEditText>(R.id.input_pax_last).text.toString().trim()
        // Title and gender are written only when a title is selected. With no selection, the
        // passenger keeps its earlier values.
        selectedTitleTag?.let { tag ->
            val title = getSelectedTitle()
            p.name?.title = title.titleValue
            // Derive gender from title
            p.gender = when (Title.valueOf(tag.split("*").last())) {
                Title.Mrs, Title.Miss, Title.Ms -> Gender.Female.name
                Title.Mr, Title.Master           -> Gender.Male.name
                else                             -> null
            }
        }

        // The tag is the Date stored by onDobSelected. With no tag, the passenger's earlier
        // dateOfBirth is left as it was.
        containerView.findViewById<TextInputEditText>(R.id.input_pax_dob).tag
            ?.let { p.dateOfBirth = TMADateUtils.formatServerBirthday().format(it as Date) }

        // This overwrites the nationality with the code held in the tag, or null when none has
        // been picked.
        p.nationality = containerView.findViewById<TextInputEditText>(R.id.input_pax_nationality).tag?.toString()

        // Delegate passport fields to the embedded form.
        travelDocForm?.let { form ->
            if (p.travelDocs.size == 0) p.travelDocs.add(form.travelDocument())
            else {
                // The first document is replaced in place, so later documents keep their
                // positions.
                p.travelDocs.removeAt(0)
                p.travelDocs.add(0, form.travelDocument())
            }
        }
        return p
    }

    /**
     * Finds an existing Profile from [profiles] that matches the typed name,
     * or creates a new one.
     */
    fun findOrCreateProfile(): Profile {
        // Matching is by exact, case-sensitive comparison of the trimmed first and last names.
        val first = containerView.findViewById<TextInputEditText>(R.id.input_pax_first).text.toString().trim()
        val last = containerView.findViewById<TextInputEditText>(R.id.input_pax_last).text.toString().trim()
        val existing = profiles?.firstOrNull { it.name.first == first && it.name.last == last }

        val title = getSelectedTitle()
        // Master is stored as its titleValue and every other title as its enum name. With no
        // selection, getSelectedTitle returns Mr, so this gives "Mr".
        val titleString = if (title.name == Title.Master.name) title.titleValue else title.name

        // A matched profile has its title changed in place, even though it is otherwise returned
        // unchanged.
        existing?.name?.title = titleString

        // Gender is null when no title tag is set, even though titleString then holds "Mr".
        val selectedPaxTitle: Gender? = selectedTitleTag?.let {
            when (title) {
                (Title.Mr), (Title.Master) -> Gender.Male
                (Title.Mrs), Title.Miss, Title.Ms -> Gender.Female
                else -> null
            }
        }
        // Only a newly created profile uses this value; an existing profile keeps its own DOB.
        val dateOfBirth =
            if (containerView.findViewById<TextInputEditText>(R.id.input_pax_dob).tag == null)
                null else TMADateUtils.formatServerBirthday().format( containerView.findViewById<TextInputEditText>(R.id.input_pax_dob).tag  as  Date)

        // A new profile also gets the current travel document appended when the document form
        // exists.
        return existing
            ?: Profile(
                gender = selectedPaxTitle?.name,
                dateOfBirth = dateOfBirth,
                name = Name(
                    first = containerView.findViewById<TextInputEditText>(R.id.input_pax_first).text.toString().trim(),
                    last = containerView.findViewById<TextInputEditText>(R.id.input_pax_last).text.toString().trim(),
                    title = titleString
                )
            ).also { newProfile ->
                val doc = travelDocForm?.travelDocument()
                if (doc != null) newProfile.travelDocuments.add(doc)
            }
    }

    /** Returns the currently selected [Title] from the title-button row. */
    fun getSelectedTitle(): Title {
        // Example: the tag "INF*2*Miss" gives Title.Miss. A last segment that is not a Title name
        // makes valueOf throw.
        val tag = selectedTitleTag ?: return Title.Mr
        return Title.valueOf(tag.split("*").last())
    }

    /**
     * Builds the view-tag string used by [refreshTitleButtons] to identify each title button.
     * Format: "PaxType*PassengerIndex*TitleEnumName".
     */
    fun buildTitleTag(title: Title): String = "${passenger.paxType}*${paxIndex}*${title.name}"

    /** Returns [TravelDocument] built from the passport form, or an empty one if not present. */
    fun getTravelDocument(): TravelDocument =
        travelDocForm?.travelDocument()
            ?: TravelDocument()
    // ─── DOB defaults ────────────────────────────────────────────────────────

    fun resetDobDefaults() {
        // Example: on 15 March of year Y, a CHD passenger gets Y-6, month 2 (zero-based March) and
        // day 15. An INF passenger gets Y-1, and every other type gets Y-30.
        val c = Calendar.getInstance()
        dobYear = c.get(Calendar.YEAR) - when {
            passenger.paxType == TmaPaxType.CHD.name -> 6
            passenger.paxType == TmaPaxType.INF.name -> 1
            else -> 30
        }
        dobMonth = c.get(Calendar.MONTH)
        dobDay   = c.get(Calendar.DAY_OF_MONTH)
    }

    // ─── Title buttons ────────────────────────────────────────────────────────

    /**
     * Rebuilds the title button row.  Called on init and whenever DOB changes.
     */
    fun refreshTitleButtons() {

        // This check runs on every call, but it only takes effect on the first one, while both
        // fields are still empty.
        if (paxType == "" && defaultTitle == "") {
            paxType = TmaPaxType.ADT.name
            defaultTitle = Title.Mr.name
        }


        val titleContainer = containerView.findViewById<LinearLayout>(R.id.titleContainer)
        // Old buttons are removed first so that repeated calls do not stack several rows.
        if (titleContainer.childCount > 0) titleContainer.removeAllViews()

        var preselectedButton: View? = null
        val titles = getTitlesForPaxType(passenger.paxType, dob)

        // Two titles fill halves of the row; any other count divides the row's weight by 3.
        titleContainer.weightSum = if (titles.size == 2) 2f else 3f

        // Each button is inflated with attachToRoot false and then added explicitly. Its tag is
        // set before any click happens below.
        titles.forEach { title ->
            val btn = LayoutInflater.from(fragment.context)
                .inflate(R.layout.title_layout, containerView.findViewById(R.id.titleContainer), false)
            btn?.findViewById<TextView>(R.id.tTitle)?.text =
                when(title) {
                    Title.Mr -> containerView.context.getString(R.string.general_passenger_title_mr)
                    Title.Mrs -> containerView.context.getString(R.string.general_passenger_title_mrs)
                    Title.Miss -> containerView.context.getString(R.string.general_passenger_title_miss)
                    Title.Ms -> containerView.context.getString(R.string.general_passenger_title_ms)
                    Title.Master -> containerView.context.getString(R.string.general_passenger_title_mstr)
                }

            val tag = buildTitleTag(title)
            btn?.setOnClickListener { selectTitle(it) }

            containerView.findViewById<LinearLayout>(R.id.titleContainer).addView(btn)
            btn?.tag = tag
            // The container is tagged with the passenger index on every pass; the value is the
            // same each time.
            containerView.findViewById<LinearLayout>(R.id.titleContainer).tag = paxIndex
            // The first inflated button is remembered so it can be clicked when no title is
            // stored.
            if (preselectedButton == null) preselectedButton = btn
        }

        // A stored tag is re-clicked so the new button gets the highlight. If no view carries that
        // tag, or the fragment has no view, the tag is cleared. In that case the first button is
        // not clicked, because the assignment block returns Unit, not null.
        selectedTitleTag?.let {
            (fragment.view?.findViewWithTag<LinearLayout>(it))
                ?.callOnClick()
                ?: run { selectedTitleTag = null }
        } ?: run {
            // First title is pre-selected automatically
            preselectedButton?.callOnClick()
        }
    }

    // ─── Date picker ──────────────────────────────────────────────────────────

    /** Shows the date of birth picker. */
    fun showDatePicker() {
        hideKeyboard(fragment)

        // sync picker position with the passenger's stored date of birth
        val storedDob = passenger.dateOfBirth
        // A stored passenger DOB moves the picker to that date, and a parse that yields no Date
        // falls back to the defaults. Without a stored DOB, the last pick or the defaults stay in
        // place.
        if (!storedDob.isNullOrEmpty()) {
            TMADateUtils.formatServerBirthday().parse(storedDob)?.let { date ->
                val saved = Calendar.getInstance().also { it.time = date }
                dobYear  = saved.get(Calendar.YEAR)
                dobMonth = saved.get(Calendar.MONTH)
                dobDay   = saved.get(Calendar.DAY_OF_MONTH)
            } ?: resetDobDefaults()
        }

        // If the previous dialog is still showing, the method returns early and does not open a
        // second one.
        if (datePickerDialog?.dialog?.isShowing == true) return

        val dialog =
            TmaDatePickerDialog.DatePickerDialogFactory.newInstance(
                dobYear, dobMonth, dobDay,
                false,
                containerView.context.getString(R.string.pax_payment_date_of_birth)
            ) { calendar -> onDobSelected(calendar) }
        dialog.showIn(fragment.childFragmentManager)
        // In unrestricted mode the range runs from 1 January 1900 to 8 days before today. The
        // bound is set on both the dialog and its DatePicker.
        if (unrestrictedDob) {
            dialog.setMinDate(
                Calendar.getInstance().apply {
                    set(1900, Calendar.JANUARY, 1)
                }.timeInMillis
            )

            val maxDate = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, -8)
            }.timeInMillis

            dialog.maxDate = maxDate
            dialog.datePicker?.maxDate = maxDate
        } else {
            // Otherwise the bounds come from dobRange for this passenger type, through minDobFor
            // and maxDobFor.
            dialog.setMinDate(minDobFor(dobRange, passenger.paxType))
            val maxDate = maxDobFor(dobRange, passenger.paxType)
            dialog.maxDate = maxDate
            dialog.datePicker?.maxDate = maxDate
        }
        datePickerDialog = dialog
    }

    /** Applies the selected calendar date. */
    fun onDobSelected(calendar: Calendar) {
        dobYear  = calendar.get(Calendar.YEAR)
        dobMonth = calendar.get(Calendar.MONTH)
        dobDay   = calendar.get(Calendar.DAY_OF_MONTH)
        dob = calendar.time
        // The displayed text is locale-formatted, for example 05/03/1990. Save and validation read
        // the Date tag, not this text, so the tag is set first.
        containerView.findViewById<TextInputEditText>(R.id.input_pax_dob).tag = dob
        // The display uses the default locale. Saving and validation use the tag, so the text
        // format does not affect them.
        containerView.findViewById<TextInputEditText>(R.id.input_pax_dob).setText(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(dob!!))

        // Under-12 passengers take Miss or Master; drop a selection that no longer fits
        val cal12 = Calendar.getInstance().apply { add(Calendar.YEAR, -12) }
        // True when dob falls on or after the date exactly 12 years ago, meaning the passenger is
        // under 12. Example: a dob 10 years back with Mr selected gives true against false, so the
        // tag is cleared and the rebuilt row preselects its first title.
        val isSmallChild = cal12.timeInMillis <= dob!!.time
        val selTitle = getSelectedTitle()
        val wasSmallChild = selTitle == Title.Master || selTitle == Title.Miss
        if (isSmallChild != wasSmallChild) selectedTitleTag = null
        (fragment as? PaymentFragment)?.updateFormValidity()
        // Validity is updated before the rebuilt row re-selects a title, so that update may see no
        // title chosen.
        refreshTitleButtons()
    }

    // ─── Country picker ───────────────────────────────────────────────────────

    /** Shows the nationality picker. */
    fun showCountryPicker() {
        // The keyboard is hidden before the early return, so a second tap still closes it.
        hideKeyboard(fragment)
        if (countryPickerDialog?.dialog?.isShowing == true) return

        // The picker opens on the code held in the tag, or on an empty string when there is none.
        // The listener shows the country name as text and stores its isoCode as the tag.
        val dialog =
            CountryPickerDialog.newInstance(
                code = if (containerView.findViewById<TextInputEditText>(R.id.input_pax_nationality).tag != null)
                    containerView.findViewById<TextInputEditText>(R.id.input_pax_nationality).tag as String else "",
                title = containerView.context.getString(R.string.pax_payment_nationality),
                listener = { country, sheet ->
                //dismiss dialog
                countryPickerDialog?.dismiss()
                // set text view to selected country
                containerView.findViewById<TextInputEditText>(R.id.input_pax_nationality).setText(country.name)
                containerView.findViewById<TextInputEditText>(R.id.input_pax_nationality).tag = country.isoCode
            })
        dialog.showIn(fragment.childFragmentManager)
        countryPickerDialog = dialog
    }

    // ─── Validation ───────────────────────────────────────────────────────────

    fun validateFields(): Boolean {

        val context = containerView.context
        // Valid when there is no document section, or when validatePanel does not return false. A
        // null form also counts as valid.
        val paxDocValid = travelDocViewModel == null || travelDocForm?.validatePanel(false) != false
        // Each name check sets or clears its layout error, so stale errors disappear once a field
        // is fixed. The emptiness test runs first, then PASSENGER_NAME is matched against the
        // untrimmed text.
        val firstValid = if (containerView.findViewById<TextInputEditText>(R.id.input_pax_first).text.isNullOrEmpty()) {
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_first).error = context.getString(R.string.error_first_name_missing)
            false
        } else if (!TMAPatterns.PASSENGER_NAME.matcher(containerView.findViewById<TextInputEditText>(R.id.input_pax_first).text.toString())
                .matches()) {
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_first).error = context.getString(R.string.mmb_invalid_document_number)
            false
        } else {
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_first).error = null
            true
        }
        val lastValid = if (containerView.findViewById<TextInputEditText>(R.id.input_pax_last).text.isNullOrEmpty()) {
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_last).error = context.getString(R.string.error_last_name_missing)
            false
        } else if (!TMAPatterns.PASSENGER_NAME.matcher(containerView.findViewById<TextInputEditText>(R.id.input_pax_last).text.toString())
                .matches()) {
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_last).error = context.getString(R.string.mmb_invalid_document_number)
            false
        } else {
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_last).error = null
            true
        }
        // A missing title has no field to mark, so it is reported with a toast instead.
        val titleValid = if (selectedTitleTag == null) {
            Toast.makeText(context, context.getString(R.string.error_title_missing), Toast.LENGTH_SHORT).show()
            false
        } else true
        // The DOB check reads the Date tag, not the text, so typed text without a picked date
        // still fails.
        val dobValid = if (containerView.findViewById<TextInputEditText>(R.id.input_pax_dob).tag == null) {
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_dob).error = context.getString(R.string.error_dob_missing)
            false
        } else {
            containerView.findViewById<TextInputLayout>(R.id.input_layout_pax_dob).error = null
            true
        }
        // Every check above runs before the results are combined, so all invalid fields show their
        // errors in a single pass.
        return paxDocValid && firstValid && lastValid && titleValid && dobValid
    }

    // ─── Title button click ───────────────────────────────────────────────────

    /** Marks the clicked title button as the selected title. */
    fun selectTitle(v: View) {
        // A view whose tag is not a String is ignored and leaves the current selection in place.
        val tag = v.tag as? String ?: return
        // Deselect previous
        selectedTitleTag?.let { prev ->
            fragment.view?.findViewWithTag<LinearLayout>(prev)?.background = null
        }
        selectedTitleTag = tag
        // The previous button's background was set to null, removing whatever background it had.
        // Only the newly clicked button carries the highlight drawable.
        v.setBackgroundResource(R.drawable.mobile_spinner_shape)
    }
}
