/*
 * Shows a member profile for editing. On view creation it builds a passenger details form, then
 * adds contact and travel-document panels according to the contactOnly and passportOnly flags and
 * to what the bound profile holds. A profile set before the view exists is bound at once.
 * Otherwise binding waits for the user repository's result through an observer. The contact and
 * passport panels copy passenger data out of passengerForm, so that form must exist first, and
 * each setup call replaces the form it built before. Views are found through a per-view cache that
 * is emptied when the view is destroyed.
 */
package com.drarelio.android.ui.member

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.view.HeaderView
import com.drarelio.android.ui.booking.payment.view.PaxHeaderView
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.user.User
import com.pritarel.tma.base.utils.SingleLiveEvent
import com.pritarel.tma.base.utils.MultiObserverSingleLiveEvent
import app.http.ImageLoader
import app.login.MemberCallback
import app.login.PassengerDocForm
import app.booking.ui.ViewModelLiveDataObserver
import app.payment2.ContactForm
import app.payment2.PassengerDetailsForm
import unnamed.MultiClickListener
import app.booking.utils.PassengerDateLimits
import views.UserResultObserver
import java.util.Calendar

class EditInformationFragment : BaseFragmentHilt(), TextWatcher, MemberCallback {

    /**
     * Maps view ids to views found in the current hierarchy; it must be emptied in onDestroyView,
     * or lookups after a view rebuild would return views from the old, detached hierarchy.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Null until onViewCreated assigns it; contactForm and passportForm stay null unless their
     * setup functions find this form.
     */
    internal var passengerForm: PassengerDetailsForm? = null
    internal var contactForm: ContactForm? = null
    internal var passportForm: PassengerDocForm? = null

    /**
     * Limits are computed in onViewCreated with both dates set to the current time.
     */
    private val passengerDateLimits: PassengerDateLimits = PassengerDateLimits().apply {
        adultCode = TmaPaxType.ADT.name
        childCode = TmaPaxType.CHD.name
        infantCode = TmaPaxType.INF.name
    }

    /**
     * Set by the caller before the view is created to skip the repository observer; it is also the
     * object SaveProfileAction saves.
     */
    var profile: Profile? = null
    var user: User? = null
    var hasTravelDocs: Boolean = false
    /**
     * When true, onViewCreated hides the toolbar's right button and the nationality field and
     * shows the contact panel.
     */
    var contactOnly: Boolean = false
    /**
     * Checked after contactOnly; both branches can run in the same onViewCreated call.
     */
    var passportOnly: Boolean = false
    var editable: Boolean = true
    var isMemberProfile: Boolean = false
    var isVerified: Boolean = false
    var isPrimary: Boolean = false

    /**
     * Activity-scoped, so these view models are shared with the host activity and outlive this
     * fragment's view.
     */
    internal val loginViewModel: LoginViewModel by activityViewModels()
    private val travelDocViewModel: TravelDocViewModel by activityViewModels()
    private val sharedViewModel: SharedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_edit_information, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy and must not be returned by later
        // lookups.
        viewCache.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        loginViewModel.profileUpdated.observe(viewLifecycleOwner, ViewModelLiveDataObserver(this, 4))

        // Provide DOB range checking helper
        Calendar.getInstance().let { today ->
            Calendar.getInstance().let { firstFlight ->
                passengerDateLimits.computeDateLimits(today, firstFlight, null, null, null, false)
            }
        }

        // postValue delivers the false value later on the main thread, not during this call.
        loginViewModel.state.postValue(false)
        // requireNotNull throws if the panel view is missing; the form starts from an adult
        // passenger.
        val paxDetailsForm = PassengerDetailsForm(
            containerView = requireNotNull(findCachedViewById(R.id.edit_passenger_panel)),
            paxIndex = 0,
            fragment = this,
            passenger = Passenger(paxType = TmaPaxType.ADT.name),
            dobRange = PassengerDateLimits().apply {
                adultCode = TmaPaxType.ADT.name
                childCode = TmaPaxType.CHD.name
                infantCode = TmaPaxType.INF.name
                // Calendar months are zero-based, so this sets 1 February 1930 and passes it where
                // the field above passes firstFlight.
                Calendar.getInstance().apply {
                    set(1930, 1, 1)
                }.let {
                    Calendar.getInstance().let { today ->
                        computeDateLimits(today, it, null, null, null, false)
                    }
                }
            },
            liveData = MultiObserverSingleLiveEvent(),
            sharedViewModel = sharedViewModel
        )
        (paxDetailsForm.findCachedView(R.id.pax_panel_header_view) as HeaderView).visibility = View.GONE
        // Must be assigned before setupContactPanel, whose let block would otherwise skip and
        // leave contactForm null.
        passengerForm = paxDetailsForm
        setupContactPanel()

        if (contactOnly) {
            (findCachedViewById(R.id.toolbar_right_button) as TextView?)?.visibility = View.GONE
            passengerForm?.let { form ->
                (form.findCachedView(R.id.input_layout_pax_nationality) as TextInputLayout).visibility = View.GONE
            }
            (findCachedViewById(R.id.contact_doc_title) as TextView).visibility = View.VISIBLE
            findCachedViewById(R.id.edit_profile_contact_panel)!!.visibility = View.VISIBLE
            setupContactPanel()

            // Reduces to editable or a profile equal to a default Profile(); a null profile fails
            // the second test.
            if (editable || (!editable && profile == Profile())) {
                contactForm?.let { form ->
                    (form.findCachedView(R.id.contact_container) as LinearLayout).visibility = View.GONE
                }
            }
        }

        if (passportOnly) {
            passengerForm?.let {
                (it.findCachedView(R.id.input_layout_pax_nationality) as TextInputLayout).visibility = View.GONE
            }

            (findCachedViewById(R.id.travel_doc_title) as TextView).visibility = View.VISIBLE
            findCachedViewById(R.id.edit_profile_passport_panel)!!.visibility = View.VISIBLE
            // A fresh event object is made for each call and is held only by the new form.
            setupPassportPanel(MultiObserverSingleLiveEvent<Any>())

            (findCachedViewById(R.id.contact_doc_title) as TextView).visibility = View.VISIBLE
            findCachedViewById(R.id.edit_profile_contact_panel)!!.visibility = View.VISIBLE
            setupContactPanel()
        }

        if (profile == null) {
            // Binding is deferred until the user repository publishes a result.
            loginViewModel.userRepository.userResult.observe(viewLifecycleOwner, UserResultObserver(this, 1))
        } else {
            // Passing true enables the contact email field.
            bindProfile(profile!!, true)
        }

        (findCachedViewById(R.id.field_password) as TextInputEditText?)?.addTextChangedListener(this)
        (findCachedViewById(R.id.field_confirm_password) as TextInputEditText?)?.addTextChangedListener(this)
    }

    private fun setupPassportPanel(errorEvent: MultiObserverSingleLiveEvent<Any>) {
        passengerForm?.let {
            // Snapshots the passenger as currently entered, so the document form starts from the
            // form's values.
            val passenger = it.updatePassengerFromForm()
            // Null when any link in the chain is null; first() throws if the profiles list exists
            // but is empty.
            val accountProfile = loginViewModel.userResult?.data?.profiles?.first()
            val passportForm = PassengerDocForm(
                view = requireNotNull(findCachedViewById(R.id.edit_profile_passport_panel)),
                viewModel = travelDocViewModel,
                fragment = this,
                passenger = passenger,
                errorEvent = errorEvent,
                lifecycleOwner = this,
                editable = editable,
                account = accountProfile
            )
            passportForm.title = ImageLoader.titleFor(passenger)
            (passportForm.findCachedView(R.id.passport_panel_header_view) as PaxHeaderView).visibility = View.GONE
            (passportForm.findCachedView(R.id.passport_panel_profiles_view) as HeaderView).visibility = View.GONE
            (passportForm.findCachedView(R.id.passenger_type_icon) as ImageView).visibility =  View.VISIBLE
            // A pax type other than these three leaves the icon's existing image.
            if (passenger.paxType == TmaPaxType.ADT.name) {
                (passportForm.findCachedView(R.id.passenger_type_icon) as ImageView).setImageResource(R.drawable.ic_adult)
            } else if (passenger.paxType == TmaPaxType.CHD.name) {
                (passportForm.findCachedView(R.id.passenger_type_icon) as ImageView).setImageResource(R.drawable.ic_kid)
            } else if (passenger.paxType == TmaPaxType.INF.name) {
                (passportForm.findCachedView(R.id.passenger_type_icon) as ImageView).setImageResource(R.drawable.ic_infant)
            }
            this.passportForm = passportForm
        }
    }

    private fun setupContactPanel() {
        passengerForm?.let {
            // As in the passport panel, the contact form is seeded from the passenger form's
            // current values.
            val passenger = it.updatePassengerFromForm()
            val contactForm = ContactForm(
                containerView = requireNotNull(findCachedViewById(R.id.edit_profile_contact_panel)),
                mFragment = this,
                contact = passenger,
                liveData = SingleLiveEvent(),
                sharedViewModel = sharedViewModel
            )
            (contactForm.findCachedView(R.id.contact_panel_header_view) as HeaderView?)?.visibility = View.GONE
            this.contactForm = contactForm
        }
    }

    /**
     * initilize decides whether the email field can be edited; the panels here are rebuilt before
     * profile data is applied to them.
     */
    internal fun bindProfile(profile: Profile, initilize: Boolean) {
        passengerForm?.applyProfile(profile)
        (findCachedViewById(R.id.input_contact_email) as TextInputEditText).isEnabled = initilize
        // Null for both a missing and an empty document list.
        val travelDocuments = profile.travelDocuments.takeIf { it?.isNotEmpty() == true }
        // contactOnly with hasTravelDocs shows the panel even when the profile lists no documents.
        val showPassport = (contactOnly && hasTravelDocs) || travelDocuments?.isNotEmpty() == true
        if (showPassport) {
            (findCachedViewById(R.id.travel_doc_title) as TextView).visibility = View.VISIBLE
            findCachedViewById(R.id.edit_profile_passport_panel)!!.visibility = View.VISIBLE
            setupPassportPanel(MultiObserverSingleLiveEvent<Any>())
            passportForm?.populateFromProfile(profile)
        }

        val phones = profile.phones
        // False only with an empty email and no usable first phone; for example an empty email
        // with phone country code 44 and an empty national number still counts as contact info.
        val hasContactInfo = !(profile.email.isEmpty() && (phones.isEmpty() || phones.first().nationalNumber.isEmpty()) && (phones.isEmpty() || phones.first().countryCode.isBlank()))

        if (hasContactInfo) {
            (findCachedViewById(R.id.contact_doc_title) as TextView).visibility = View.VISIBLE
            findCachedViewById(R.id.edit_profile_contact_panel)!!.visibility = View.VISIBLE
            setupContactPanel()
            // Applied after setupContactPanel so the data lands in the newly built form.
            contactForm?.applyProfile(profile = profile)
        }

        if (editable) {
            val deleteProfileView = findCachedViewById(R.id.edit_delete_profile) as TextView
            // The click listener is attached even when the link is hidden below.
            deleteProfileView.setOnClickListener(MultiClickListener(5, this, deleteProfileView))
            // A profile equal to a default Profile() gets no delete link.
            if (profile == Profile()) {
                (findCachedViewById(R.id.edit_delete_profile) as TextView).visibility = View.GONE
            } else {
                (findCachedViewById(R.id.edit_delete_profile) as TextView).visibility = View.VISIBLE
            }
        }
    }

    // Looks a view up once and keeps it until the view is destroyed
    private fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // Returns null without caching when there is no view or no match, so a later call
            // looks again.
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    /**
     * The three TextWatcher methods do nothing, so the listeners added to the password fields have
     * no effect.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun afterTextChanged(s: Editable?) { }

    class SaveProfileAction(
        private val fragment: EditInformationFragment
    ) : () -> Unit {
        /**
         * Reads the fragment's profile at call time and does nothing while it is null.
         */
        override fun invoke() {
            fragment.profile?.let {
                fragment.loginViewModel.saveProfile(it)
            }
        }
    }

    class BackPressAction(
        private val fragment: EditInformationFragment
    ) : () -> Unit {
        override fun invoke() {
            // Does nothing once the fragment is detached and activity is null.
            fragment.activity?.onBackPressed()
        }
    }

    /**
     * The cast to a non-null type throws if scan_passport_view is not in the layout; onFailure has
     * the same requirement.
     */
    override fun onSuccess() {
        (findCachedViewById(R.id.scan_passport_view) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun onFailure() {
        (findCachedViewById(R.id.scan_passport_view) as ConstraintLayout).visibility = View.GONE
    }

    companion object {

        const val DEFAULT_STATE: Int = 0

    }

}
