/*
 * Builds the check-in travel-document screen: one PassengerDocForm panel per passenger is inflated
 * into a container, and each panel's expand status, mirrored from mmbViewModel.paxStatusMap,
 * decides which panel is open. When the host is a CheckInActivity, scanning is enabled and the
 * first passenger's barcodeAllowed flag is set, onActivityCreated launches
 * RetrieveTravelDocumentActivity and returns. Its outcome arrives as a CheckInGlobals.countEvent
 * value, and the observer then calls fillProfiles to turn scanned details into profiles and build
 * the panels. A loadingEvent runs assignSeat, which validates the open panel, merges an infant's
 * document into its adult's, sends a tracking event and saves the document. Once no panel is left
 * at ExpandState.none, seats are assigned through mmbViewModel.
 */
package com.drarelio.android.ui.booking.mmb.checkin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.checkin.CheckInGlobals
import com.google.gson.Gson
import com.drarelio.android.R
import com.drarelio.android.ui.booking.BaseFlowFragment
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.drarelio.android.ui.member.TravelDocViewModel
import com.zenlabex.sbd.Domain.PassengerName
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.mmb.PassengerTravelDoc
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.user.TravelDocument
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.utils.MultiObserverSingleLiveEvent
import app.extensions.firstName as currentGivenName
import app.extensions.lastName as currentSurname
import app.booking.utils.LocaleCodes
import net.cachapa.expandablelayout.ExpandableLayout
import org.json.JSONArray
import org.json.JSONObject
import status.ExpandState
import app.tracking.TrackingSession
import app.login.MemberCallback
import app.login.PassengerDocForm
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Serves both as the MemberCallback and as the owner handed to every PassengerDocForm; both
 * callback methods are empty, so member results change nothing here.
 */
class TravelDocFragment : BaseFlowFragment(), MemberCallback {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Caches views of the current hierarchy by id; onDestroyView clears it so that a re-created
     * view is never served views from the old one.
     */
    private val cachedViews = LinkedHashMap<Int, View>()
    override fun clearViewCache() {
        cachedViews.clear()
    }
    override fun getScreenName(): String {
        return ""
    }
    /**
     * Looks the id up in the cache, falls back to findViewById and stores a hit; returns null
     * without caching when there is no view or no match, so a later call searches again.
     */
    override fun findCachedView(id: Int) : View? {
        var cached = cachedViews[id]
        if (cached == null) {
            cached = view?.findViewById(id) ?: return null
            cachedViews[id] = cached
        }
        return cached
    }

    /**
     * Panels are kept in the order addPanel was called, and panel.passengerNumber() is the key
     * used everywhere else; the list position is only used for the tracking reference id.
     */
    private val panels = arrayListOf<PassengerDocForm>()
    private val sharedViewModel: SharedViewModel by activityViewModels()
    /**
     * Only this view model is scoped to the fragment; statuses in the activity-scoped mmbViewModel
     * outlive this fragment's views, so a rebuilt screen restores them through refreshStatuses.
     */
    private val travelDocViewModel: TravelDocViewModel by viewModels()
    private val mmbViewModel: MMBViewModel by activityViewModels()

    override fun getCurrentState(): BookingState {
        return BookingState.PASSENGER
    }
    override fun getFlowType(): TMAFlowType {
        return TMAFlowType.CHECKIN
    }
    override fun analyticsViewName(): String {
        return "passengers_view"
    }
    override fun onSuccess() {

    }
    override fun onFailure() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_travel_doc, container, false)
        val addMoreButton = root.findViewById<LinearLayout>(R.id.passports_container)
        addMoreButton.setOnClickListener {
        }
        return root
    }

    /**
     * Resetting selectedIndex matters because selectIndex returns early when asked for the index
     * it already holds, which would leave the new view's panels unopened.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // The panels belong to this view; a new view builds its own in onActivityCreated.
        panels.clear()
        selectedIndex = -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Creates one form for the passenger and appends it to panels; onChanged makes every edit in
     * the form re-run refreshStatuses, and loaded plus the profiles event are passed straight to
     * the form.
     */
    fun addPanel(passenger: Passenger, profiles: MultiObserverSingleLiveEvent<Resource<List<Profile>>>, loaded: Boolean) {
        // Inflating with the container as parent but attachToRoot false gives the item the
        // container's layout params; addView then attaches it.
        val itemLayout = LayoutInflater.from(context).inflate(R.layout.travel_documents_panel, findCachedView(R.id.panel_passports_container) as LinearLayout, false)
        (findCachedView(R.id.panel_passports_container) as LinearLayout).addView(itemLayout)
        PassengerDocForm(
            itemLayout,
            travelDocViewModel,
            this,
            passenger,
            profiles,
            this,
            loaded = loaded,
            editable = true,
            onChanged = { refreshStatuses() }
        ).apply {
            // Inside apply, setTitle and findCachedView resolve on the new form, so the type icon
            // changed is the one inside this panel's layout.
            setTitle(passenger.currentGivenName() + " " + passenger.currentSurname())
            (findCachedView(R.id.passenger_type_icon) as ImageView).visibility = ImageView.VISIBLE
            // A paxType other than ADT, CHD or INF leaves the icon visible with whatever image the
            // layout sets.
            when(passenger.paxType) {
                TmaPaxType.ADT.name -> (findCachedView(R.id.passenger_type_icon) as ImageView).setImageResource(R.drawable.ic_adult)
                TmaPaxType.CHD.name -> (findCachedView(R.id.passenger_type_icon) as ImageView).setImageResource(R.drawable.ic_kid)
                TmaPaxType.INF.name -> (findCachedView(R.id.passenger_type_icon) as ImageView).setImageResource(R.drawable.ic_infant)
            }
            // In the manual path panels are therefore ordered adults, children, infants, which is
            // the order refreshStatuses searches for the first unfinished one.
            panels.add(this)
        }
    }

    /**
     * Holds a passenger number, not a position in panels; -1 means no panel is selected.
     */
    private var selectedIndex = -1
    /**
     * Copies stored statuses onto matching panels (map keys with no panel are ignored), resets
     * every header button, then opens the first panel still at ExpandState.none. Example: panels
     * 1, 2, 3 with map {1: success} select 2, expanding it and collapsing 1 and 3; when all are
     * done, selectIndex(-1) collapses every panel.
     */
    fun refreshStatuses() {
        mmbViewModel.paxStatusMap.forEach {
            panels.firstOrNull { panel -> panel.passengerNumber()==it.key }?.apply {
                expandStatus = it.value
            }
        }
        panels.forEach {
            it.resetHeaderButton()
        }
        val panel = panels.firstOrNull { it.expandStatus ==  ExpandState.none }
        selectIndex(panel?.passengerNumber() ?: -1)
    }

    /**
     * Expands the matching panel with animation and fires its onExpand, collapsing every other
     * one; repeated calls with the same index do nothing.
     */
    fun selectIndex(index: Int) {
        if (selectedIndex==index) return
        selectedIndex = index
        panels.forEach {
            if (it.passengerNumber()==selectedIndex) {
                (it.findCachedView(R.id.expandView) as ExpandableLayout?)?.setExpanded(true, true)
                it.onExpand?.invoke(it, true)
            }
            else {
                it.collapseExpandable()
            }
        }
    }
    /**
     * Saves the document of one panel per call; loading is switched on first and switched off on
     * the validation and missing-document exits.
     */
    private fun assignSeat() {
        mmbViewModel.isLoading.postValue(true)
        // Uses the selected panel, or else the first unfinished one, which is then also selected
        // so the user sees which passenger is being saved.
        val panel = if (selectedIndex!=-1) panels.firstOrNull { it.passengerNumber()==selectedIndex } else {
            val a = panels.firstOrNull { it.expandStatus == ExpandState.none }
            if (a!=null) selectIndex(a.passengerNumber())
            a
        }
        if (panel==null) return
        // The chosen panel is validated with false, while the infant and parent panels below are
        // checked with true.
        if (!panel.validatePanel(false)) {
            mmbViewModel.isLoading.postValue(false)
            return
        }
        var addInfant = false
        // an infant travelling with this passenger whose document is valid
        val infantPanel = panels.firstOrNull { it.passenger.travellingWith == panel.passengerNumber() && it.validatePanel(true) }
        val infantDoc = infantPanel?.travelDocument()
        val doc: PassengerTravelDoc?
        if (panel.passenger.paxType == TmaPaxType.INF.name) {
            addInfant = true
            val parent = panels.firstOrNull { it.passengerNumber() == panel.passenger.travellingWith }
            if (parent != null) {
                if (parent.validatePanel(true)) {
                    doc = parent.passengerTravelDoc()
                    doc.travelDocs.add(panel.travelDocument())
                } else {
                    selectIndex(parent.passengerNumber())
                    doc = null
                }
            } else {
                doc = null
            }
        } else {
            // Example: adult 1 with infant 3 travelling with 1 and a valid infant panel sends
            // panel 1's document with the infant's document added to travelDocs.
            doc = panel.passengerTravelDoc()
            if (infantDoc != null) {
                doc.travelDocs.add(infantDoc)
            }
        }
        if (doc == null) {
            mmbViewModel.isLoading.postValue(false)
            return
        }
        // The tracking event needs the cart passenger with the same number; when none matches,
        // tracking is skipped but the document is still saved.
        val passenger = travelDocViewModel.bookingRepository.cartRequest.passengers
            .firstOrNull { it.passengerNumber == panel.passengerNumber() }
        val travelDoc = panel.travelDocument()
        val panelIndex = panels.indexOf(panel)
        if (passenger != null) {
            val session = TrackingSession(
                LocaleCodes.getUpperLanguageCode(requireContext()),
                sharedViewModel.bookingRepository.cartRequest.currency,
                "travel doc page"
            )
            // Builds one ADD_CONSUMERS event holding a single consumer; missing cart fields become
            // empty strings.
            val consumers = JSONArray()
            val consumer = JSONObject()
            consumer.put("title", passenger.name?.title ?: "")
            consumer.put("firstname", passenger.name?.first ?: "")
            consumer.put("lastname", passenger.name?.last ?: "")
            consumer.put("dob", passenger.dateOfBirth ?: "")
            consumer.put("gender", passenger.gender ?: "")
            // Example: country code 44 and number 7700 give "(+44)7700"; with no phone the value
            // is "(+)".
            consumer.put("mobile", "(+" + (passenger.phone?.countryCode ?: "") + ")" + (passenger.phone?.nationalNumber ?: ""))
            consumer.put("nationality", travelDoc.nationality ?: "")
            // The reference comes from the panel's position, so the third panel gives "PAX_2",
            // while nationality comes from the panel's document rather than the cart.
            consumer.put("reference_id", "PAX_$panelIndex")
            consumers.put(consumer)
            val event = session.newEvent("ADD_CONSUMERS")
            event.put("consumer", consumers)
            val events = session.events
            events.add(event)
            // The identity uses the passenger's names and the first contact's email, or empty
            // strings when absent.
            session.addIdentity(
                passenger.currentGivenName() ?: "",
                passenger.currentSurname() ?: "",
                sharedViewModel.bookingRepository.cartRequest.contactDetails.firstOrNull()?.email ?: ""
            )
            sharedViewModel.sendEvents(events)
        }
        // When updateTravelDoc runs this block, the passenger and, for an infant, its parent are
        // marked success; refreshStatuses then copies that onto the panels and opens the next
        // unfinished one.
        travelDocViewModel.updateTravelDoc(doc) {
            mmbViewModel.paxStatusMap[panel.passengerNumber()] = ExpandState.success
            if (addInfant) {
                panel.passenger.travellingWith?.let { parentNumber ->
                    mmbViewModel.paxStatusMap[parentNumber] = ExpandState.success
                }
            }
            panel.collapseExpandable()
            refreshStatuses()
            // Seats are requested only once every panel is finished; otherwise loading is cleared
            // and the user continues with the newly opened panel.
            if (panels.firstOrNull { it.expandStatus == ExpandState.none } == null) {
                mmbViewModel.assignSeatsForPassengers()
            } else {
                mmbViewModel.isLoading.postValue(false)
            }
        }
    }

    /**
     * Takes the fragment as a parameter. For each passenger it clears resultCache, rebuilds one
     * Profile per scanned entry tagged with this passenger's type, posts the list and adds the
     * passenger's panel, so every passenger is offered all scanned documents.
     */
    fun fillProfiles(activity: TravelDocFragment) {
        val passsengers = activity.travelDocViewModel.getPassengers()
        passsengers.forEach {
            // Any paxType other than INF or CHD is treated as ADT.
            val type = if (it.paxType== TmaPaxType.INF.name) TmaPaxType.INF else if (it.paxType== TmaPaxType.CHD.name) TmaPaxType.CHD else TmaPaxType.ADT
            CheckInGlobals.resultCache.clear()
            val passengerDetails = CheckInGlobals.passengerDetails
            passengerDetails.joinToString { detail -> detail.toString() }
            // When passengerDetails is empty, resultCache stays empty and an empty profile list is
            // posted.
            passengerDetails.forEach { id ->
                val profile = Profile()
                profile.paxType = type.name
                profile.name.first = id.passportDetail?.givenName?:""
                profile.name.last = id.passportDetail.surname?:""
                profile.travelDocuments.add(TravelDocument().apply {
                    documentNumber = id.passportDetail.documentNumber?:""
                    // Scanner document names map to single-letter codes; an unknown name gives an
                    // empty string.
                    documentTravelType = when (id.passportDetail.documentType) {
                        "Passport" -> "P"
                        "Home Return Permit" -> "C"
                        "Home Return Permit Taiwan" -> "U"
                        "Exit Entry Permit" -> "U"
                        else -> {""}
                    }
                    // The scanner date is read as yyMMdd, e.g. "300115" is 15 January with a
                    // two-digit year resolved by SimpleDateFormat. An unparseable value becomes
                    // the current date. The birth date below follows the same rule, but its year
                    // falls within the hundred years up to today.
                    expiryDate = TMADateUtils.formatServerBirthday().format(try {SimpleDateFormat("yyMMdd").parse(id.passportDetail.expiryDate)}catch (e:Exception){ Date() })
                    // Issuing state and nationality are converted by countryCodeFromIso3 from the
                    // scanner's three-letter codes.
                    issuedCountryCode = CheckInGlobals.utils.countryCodeFromIso3(id.passportDetail.issuingState)
                    nationality = CheckInGlobals.utils.countryCodeFromIso3(id.passportDetail.nationality)
                })
                profile.dateOfBirth = TMADateUtils.formatServerBirthday().format(try {SimpleDateFormat("yyMMdd").apply { set2DigitYearStart(Calendar.getInstance().apply { add(Calendar.YEAR, -100) }.time) }.parse(id.passportDetail.dateOfBirth)}catch (e:Exception){ Date() })
                // A uniqueCode that is not a number becomes -1, so all such entries share one key.
                val paxNo = try {
                    id.passengerName.uniqueCode.toInt()
                } catch (e: Exception) {
                    -1
                }
                // Keyed by passenger code, so two scanned entries with the same code keep only the
                // later profile.
                CheckInGlobals.resultCache[paxNo] = profile
            }
            // postValue delivers the list to observers later on the main thread, not during this
            // loop.
            activity.travelDocViewModel.profilesByType
                .postValue(
                    Resource.success(
                        CheckInGlobals.resultCache
                        .map { it.value as Profile }
                        .toMutableList()
                )
            )
            // Only a passenger with a scanned code gets the shared profile event and loaded =
            // true; the others get an empty event and start unloaded.
            if (CheckInGlobals.utils.hasPassengerCode(it.passengerNumber ?: -1)) {
                activity.addPanel(it, activity.travelDocViewModel.profilesByType, true)
            } else {
                activity.addPanel(it, MultiObserverSingleLiveEvent(), false)
            }
            // Runs after every added panel, so the open panel can move while the list is being
            // built.
            activity.refreshStatuses()
        }
    }

    /**
     * Registers the observers first, then either launches the document scanner and returns, or
     * builds the panels by hand.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each value other than 10 rebuilds the panels with fillProfiles and then posts 10, which
        // the observer skips, so one result builds the panels once.
        CheckInGlobals.countEvent
            .observe(viewLifecycleOwner) {
                if (it != 10) {
                    when(it) {
                        // Only this value keeps the scanned details and sets loaded; every other
                        // branch clears passengerDetails first, so its panels get no scanned
                        // profiles.
                        0 -> {
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.loaded = true
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -99 -> {
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -9 -> {
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -3 -> {
                            // The error branches differ only in the toast text shown before the
                            // same reset and rebuild.
                            Toast.makeText(requireContext(), "CONNECTION_ERROR.", Toast.LENGTH_SHORT).show()
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -1 -> {
                            Toast.makeText(requireContext(), "GENERAL_ERROR.", Toast.LENGTH_SHORT).show()
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -7 -> {
                            Toast.makeText(requireContext(), "CAMERA_OR_STORAGE_PERMISSION_DENIED.", Toast.LENGTH_SHORT).show()
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -4 -> {
                            Toast.makeText(requireContext(), "INVALID_APPID_OR_APIKEY.", Toast.LENGTH_SHORT).show()
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -2 -> {
                            Toast.makeText(requireContext(), "INVALID_INPUT.", Toast.LENGTH_SHORT).show()
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -5 -> {
                            Toast.makeText(requireContext(), "NAME_NOT_MATCH.", Toast.LENGTH_SHORT).show()
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -10 -> {
                            Toast.makeText(requireContext(), "NFC_NOT_FOUND.", Toast.LENGTH_SHORT).show()
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -8 -> {
                            Toast.makeText(requireContext(), "OUT_OF_RETRY.", Toast.LENGTH_SHORT).show()
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        -6 -> {
                            Toast.makeText(requireContext(), "TD_NOT_ELIGIBLE.", Toast.LENGTH_SHORT).show()
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        // 2834 equals the request code passed to startActivityForResult below.
                        2834 -> {
                            Toast.makeText(requireContext(), "REQUEST_CODE.", Toast.LENGTH_SHORT).show()
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                        else -> {
                            CheckInGlobals.passengerDetails.clear()
                            CheckInGlobals.loaded = false
                            fillProfiles(this@TravelDocFragment)
                            CheckInGlobals.countEvent.postValue(10)
                        }
                    }
                }
            }
        mmbViewModel.isChecking.observe(viewLifecycleOwner) {
        }

        // While any panel is unfinished or one is selected, the next panel is saved; otherwise
        // seats are assigned directly.
        sharedViewModel.loadingEvent.observe(viewLifecycleOwner) {
            val flag = panels.firstOrNull { it.expandStatus== ExpandState.none}!=null
            if (flag || selectedIndex != -1) {
                assignSeat()
            } else {
                mmbViewModel.assignSeatsForPassengers()
            }
        }
        // Clearing passengerDetails here keeps scans from an earlier visit out of this screen.
        travelDocViewModel.loadContacts()
        CheckInGlobals.passengerDetails.clear()

        val passengers = travelDocViewModel.getPassengers()
        // Reads barcodeAllowed for the first passenger from the first segment; without validation
        // it is false, which forces the manual path.
        val barcodeAllowed = if (CheckInGlobals.validated) {
            CheckInGlobals.segments.firstOrNull()?.passengers
                ?.firstOrNull { it.passengerNumber == passengers.first().passengerNumber }
                ?.barcodeAllowed ?: false
        } else {
            false
        }
        if (activity is CheckInActivity && CheckInGlobals.enabled && barcodeAllowed) {
            // Held until the next check-in resets it, so a re-created view does not scan again.
            CheckInGlobals.enabled = false
            val checkInActivity = activity as CheckInActivity
            val checkInPassengers = travelDocViewModel.getPassengers()
            val profileList = ArrayList<Passenger>()
            // Infants are not sent to the scanner; only non-infant names go into passengerNames.
            for (passenger in checkInPassengers) {
                if (passenger.paxType != TmaPaxType.INF.name) {
                    profileList.add(passenger)
                }
            }
            Gson().toJson(profileList)
            // The key hash is the SHA-256 hex of the key text followed by the timestamp, and the
            // same timestamp is sent with it.
            val timestamp = CheckInGlobals.utils.formatTimestamp(null)
            val hashedApiKey = CheckInGlobals.utils.sha256Hex("YOUR_API_KEY" + timestamp)
            CheckInGlobals.passengerDetails.clear()
            val passengerNames = ArrayList<PassengerName>()
            for (passenger in profileList) {
                val surname = passenger.name?.last ?: ""
                val givenName = passenger.name?.first ?: ""
                // The third PassengerName argument is the passenger number as text, or "0" when it
                // is null.
                val passengerCode = passenger.passengerNumber?.toString() ?: "0"
                passengerNames.add(PassengerName(surname, givenName, passengerCode))
            }
            val passengerDetails = CheckInGlobals.passengerDetails
            val language = CheckInGlobals.utils.toLanguageCode(checkInActivity)
            val packageName = checkInActivity.packageName
            val appIdHash = CheckInGlobals.utils.sha256Hex("YOUR_APP_ID")
            val allowedAppIds = ArrayList<String>()
            allowedAppIds.add("4397b39906e35a5f6cfdb784e6423efda1cb585255b1f0eae2722e3114a135e1")
            allowedAppIds.add("e341805a004ed781aa66f132d9c2a9f21d807bb2b6247733358906e3a0a7fc40")
            allowedAppIds.add("2359a6f818d8692ee77184f190de106b1459db5ae617a55bfd50c01d4a74f21c")
            var appIdValidate = 0
            // APPIDValidate is 0 when the app id hash is in the allowed list and -1 otherwise; the
            // launch goes ahead in both cases.
            if (!allowedAppIds.contains(appIdHash)) {
                appIdValidate = -1
            }
            // The detail list and names reach the scanner through static fields on its activity,
            // not through the intent.
            RetrieveTravelDocumentActivity.passengerDetailsList = passengerDetails
            RetrieveTravelDocumentActivity.passengerNames = passengerNames
            if (checkInActivity.packageName == packageName) {
                val intent = Intent(checkInActivity, RetrieveTravelDocumentActivity::class.java)
                intent.putExtra("APPIDValidate", appIdValidate)
                intent.putExtra("appId", "YOUR_APP_ID")
                intent.putExtra("hashedAPIKey", hashedApiKey)
                intent.putExtra("timestamp", timestamp)
                intent.putExtra("language", language)
                intent.putExtra("surname", "")
                intent.putExtra("givenName", "")
                intent.putExtra("isGroup", true)
                intent.putExtra("packageName", packageName)
                // Returning here skips the manual panels; this view's panels come only from the
                // countEvent observer.
                ActivityCompat.startActivityForResult(checkInActivity, intent, 2834, null)
            }
            return
        }

        // With validation, passengers that already have a passenger code are left out of the
        // manual panels.
        val passenger = if (!CheckInGlobals.validated) {
            travelDocViewModel.getPassengers()
        } else {
            travelDocViewModel.getPassengers().filter { !CheckInGlobals.utils.hasPassengerCode(it.passengerNumber?:-1) }
        }
        // Adult profiles are always requested, child and infant profiles only when such passengers
        // exist.
        val adults = passenger.filter { it.paxType== TmaPaxType.ADT.name }
        travelDocViewModel.loadProfilesByPaxType(TmaPaxType.ADT)
        adults.forEach { ps->
            addPanel(ps, travelDocViewModel.adultProfiles, false)
        }
        val children = passenger.filter { it.paxType== TmaPaxType.CHD.name }
        if (children.isNotEmpty()) {
            travelDocViewModel.loadProfilesByPaxType(TmaPaxType.CHD)
        }
        children.forEach { ps->
            addPanel(ps, travelDocViewModel.childProfiles, false)
        }
        val infants = passenger.filter { it.paxType== TmaPaxType.INF.name }
        if (infants.isNotEmpty()) {
            travelDocViewModel.loadProfilesByPaxType(TmaPaxType.INF)
        }
        infants.forEach { ps->
            addPanel(ps, travelDocViewModel.infantProfiles, false)
        }
        // Opens the first unfinished panel once all manual panels exist.
        refreshStatuses()
    }
}
