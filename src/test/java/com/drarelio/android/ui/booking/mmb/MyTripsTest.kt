/*
 * End-to-end checks of My Trips and the booking details screen. Trips are booked on the server
 * first. The app is then started from the splash and driven by taps. The assertions read the shown
 * texts, the activities started and the server's own data. views walks every root of an activity
 * depth-first and collects only shown views, while shownPage narrows the texts to the pager page
 * aligned with the current scroll. changeDetails, type and documentsOnServer work together in the
 * travel document tests: they reach the change-details panel, edit a field as a user would, then
 * read back what the server holds.
 */
package com.drarelio.android.ui.booking.mmb

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerTest
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailsActivity
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.member.MyAccountFragment
import com.drarelio.android.ui.splash.SplashActivity
import android.widget.TextView
import android.widget.EditText
import android.webkit.WebView
import org.robolectric.shadows.ShadowToast
import org.robolectric.RuntimeEnvironment
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

/** My Trips and the booking screen, from the start, signed in, with bookings made through the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MyTripsTest : StandInPerTest() {

    companion object {

        /** The shown views of the screen with the id, in layout order. */
        fun views(activity: Activity, id: Int): List<View> {
            val out = mutableListOf<View>()
            fun walk(v: View) {
                // Returning here skips the whole subtree, which is correct because isShown is
                // false for every descendant of a hidden view too.
                if (!v.isShown) return
                if (v.id == id) out.add(v)
                // Children are visited in index order and each parent comes before its children,
                // which gives layout order.
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            // Each root that AppDriver.roots returns is walked in turn, and the matches are
            // gathered into one list.
            AppDriver.roots(activity).forEach { walk(it) }
            return out
        }
    }

    /** Signed in, from the splash to the My Trips tab, once the member's cards show. */
    private fun myTrips(): MainActivity {
        val splash = AppDriver.launch(SplashActivity::class.java)
        // The splash must have started its next activity before AppDriver.next can pick it up.
        assertTrue(AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        val main = AppDriver.next(splash) as MainActivity
        AppDriver.tap(main.findViewById(R.id.tab_my_trips))
        // The wait's result is ignored, so a screen without cards still returns once the timeout
        // passes; callers make their own checks.
        AppDriver.waitUntil { views(main, R.id.booking_reference).isNotEmpty() }
        return main
    }

    /** The texts of the page that the My Trips pager shows. */
    private fun shownPage(main: MainActivity): List<String> {
        val pager = main.findViewById<ViewPager>(R.id.my_trips_pager)
        // The visible page is the child whose left edge equals the pager's scroll offset; first()
        // throws if no child sits exactly there, for example while the pager is still moving.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // Unlike views, this walk does not stop at hidden containers; it filters each TextView
            // by isShown and drops blank texts.
            if (v is TextView && v.isShown && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(page)
        return out
    }

    @Test
    fun cardsGoToUpcomingAndFlown() {
        AppDriver.signedIn(server.baseUrl())
        // booked returns the reference of the booking it makes, which is what the cards show.
        val tomorrow = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(1))
        val later = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12))
        val flown = AppDriver.booked(server.baseUrl(), LocalDate.now().minusDays(10))
        val main = myTrips()
        // Exactly two tab labels are shown, in this order.
        assertEquals(listOf("Upcoming", "Flown"), views(main, R.id.my_trips_tab_text).map { (it as TextView).text.toString() })
        val upcoming = shownPage(main)
        // The two future bookings give the count "2 upcoming flights".
        assertTrue(upcoming.toString(), upcoming.containsAll(listOf("2 upcoming flights", tomorrow, later)))
        assertFalse(flown in upcoming)
        // Tab index 1 is Flown; the fixed pause that follows lets the pager settle before
        // shownPage reads scrollX.
        AppDriver.tap(main.findViewById<TabLayout>(R.id.my_trips_tabs).getTabAt(1)!!.view)
        AppDriver.waitUntil(1000) { false }
        AppDriver.show(main, "MyTrips-Flown")
        val past = shownPage(main)
        // A past trip's card carries the arrived status text.
        assertTrue(past.toString(), flown in past && main.getString(R.string.arrived) in past)
        assertFalse(tomorrow in past || later in past)
    }

    @Test
    fun theFlownTabWithoutFlownTripsSaysSo() {
        AppDriver.signedIn(server.baseUrl())
        // Only a future booking exists, so the Flown tab has nothing to list.
        AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(1))
        val main = myTrips()
        AppDriver.tap(main.findViewById<TabLayout>(R.id.my_trips_tabs).getTabAt(1)!!.view)
        AppDriver.waitUntil(1000) { false }
        AppDriver.show(main, "MyTrips-Flown-None")
        assertTrue(shownPage(main).toString(), main.getString(R.string.my_trips_no_bookings) in shownPage(main))
    }

    @Test
    fun notSignedInTheTabsLogInOpensTheLoginScreenAndThenListsTheMembersTrips() {
        // The member signs in only so the booking belongs to their account; the token is cleared
        // on the next step.
        AppDriver.signedIn(server.baseUrl())
        val reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12))
        TMAPreferences(RuntimeEnvironment.getApplication()).setAccessToken("") // signed out before the start
        // With an empty token the app starts on MemberActivity, and Skip leads on to the main
        // screen.
        val login = AppDriver.start() as MemberActivity
        AppDriver.tap(login.findViewById(R.id.tSkip))
        val main = AppDriver.next(login) as MainActivity
        AppDriver.tap(main.findViewById(R.id.tab_my_trips))
        AppDriver.waitUntil { main.getString(R.string.my_trips_login_title) in AppDriver.texts(main) }
        assertTrue(AppDriver.texts(main).toString(), main.getString(R.string.my_trips_login_title) in AppDriver.texts(main))
        // single() asserts that exactly one login button is shown on the tab.
        AppDriver.tap(views(main, R.id.profile_picker_login).single())
        val member = AppDriver.next(main) as MemberActivity
        member.findViewById<EditText>(R.id.field_username).setText("member@drarelio.example")
        member.findViewById<EditText>(R.id.field_password).setText("Travel2026!")
        AppDriver.tap(member.findViewById(R.id.button_login))
        assertTrue(AppDriver.waitUntil { member.currentFragment is MyAccountFragment })
        // Back from the account screen finishes MemberActivity, which leaves the main activity
        // underneath.
        member.onBackPressed()
        assertTrue(member.isFinishing)
        // back on My Trips (shown again, it reloads the cards)
        AppDriver.tap(main.findViewById(R.id.tab_home))
        AppDriver.tap(main.findViewById(R.id.tab_my_trips))
        assertTrue(AppDriver.waitUntil { reference in shownPage(main) })
        // Once the member is signed in, the login prompt is gone from the tab.
        assertTrue(views(main, R.id.profile_picker_login).isEmpty())
    }

    @Test
    fun aBookingIsRetrievedByReferenceAndNamesOnly() {
        AppDriver.signedIn(server.baseUrl())
        // A guest booking, so it appears on the member's list only after it is retrieved by
        // reference and names.
        val reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12), lastName = "Hopper", asGuest = true)
        val main = myTrips()
        // Fills the retrieve form with the reference, a fixed first name and the given last name,
        // then submits it.
        fun retrieve(lastName: String) {
            AppDriver.tap(main.findViewById(R.id.toolbar_add_trip))
            // The form's fields exist only after the toolbar button opens it.
            AppDriver.waitUntil { views(main, R.id.retrieve_field_reference).isNotEmpty() }
            (views(main, R.id.retrieve_field_reference).single() as EditText).setText(reference)
            (views(main, R.id.retrieve_field_firstname).single() as EditText).setText("Ada")
            (views(main, R.id.retrieve_field_lastname).single() as EditText).setText(lastName)
            AppDriver.tap(views(main, R.id.button_retrieve_booking).single())
        }
        // A wrong last name must be refused with a toast.
        retrieve("Babbage")
        // A lambda, so each call reads the latest toast afresh; it gives null until a toast with a
        // message view exists.
        val toast = { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message) }
        assertTrue(AppDriver.waitUntil { toast() != null })
        val message = toast()!!.text.toString()
        assertEquals("No bookings found. Please check the booking reference and the passenger's names, and try again.", message)
        retrieve("Hopper")
        // The retrieved booking joins the list together with its upsell buttons.
        assertTrue(AppDriver.waitUntil { reference in shownPage(main) && views(main, R.id.addon_button).isNotEmpty() })
        // the card's upsells: a tap opens the booking at its extras
        AppDriver.tap(views(main, R.id.addon_button).first())
        // nextStartedActivity removes the recorded intent, which is then read for its extras.
        val booking = shadowOf(main).nextStartedActivity
        assertEquals(BookingDetailsActivity::class.java.name, booking.component!!.className)
        // The two extras are compared as one pair, so a mismatch shows both values.
        assertEquals("val_addon" to reference, booking.getStringExtra("key_action") to booking.getStringExtra("key_reference"))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, where the upsells start low
    fun manageOpensTheBookingWithItsJourneysAndPayments() {
        AppDriver.signedIn(server.baseUrl())
        val reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12))
        val main = myTrips()
        AppDriver.tap(views(main, R.id.button_manage).single())
        val details = AppDriver.next(main) as BookingDetailsActivity
        assertTrue(AppDriver.waitUntil { views(details, R.id.text_view_payment_status_my_trips).isNotEmpty() })
        AppDriver.show(details, "Booking")
        val texts = AppDriver.texts(details)
        // The card number appears masked down to its last four digits.
        assertTrue(texts.toString(), texts.containsAll(listOf(reference, "DR101", "****1111")))
        // The add-on titles must appear in exactly this order.
        assertEquals(listOf("Baggage", "Meals", "Priority boarding", "Sports equipment", "Seats", "Travel insurance"),
            views(details, R.id.addon_title).map { (it as TextView).text.toString() })
        AppDriver.tap(views(details, R.id.card_view_change_flight_date_my_trips).single())
        // A fixed pause so that the web view has been given its URL before the URL is read.
        AppDriver.waitUntil(1000) { false }
        val page = views(details, R.id.web_view).single() as WebView
        // Robolectric's web view shadow records the last URL passed to load; no page is fetched.
        assertEquals("https://www.drarelio.example/en/manage-booking/change-flight", shadowOf(page).lastLoadedUrl)
        // an upsell's tap opens the extras for its category
        AppDriver.tap(views(details, R.id.addon_button).first())
        // peekNextStartedActivity leaves the intent in place, unlike nextStartedActivity above.
        assertTrue(AppDriver.waitUntil { shadowOf(details).peekNextStartedActivity() != null })
        val extras = shadowOf(details).peekNextStartedActivity()
        assertEquals(ExtrasActivity::class.java.name, extras.component!!.className)
        assertEquals("mmb_change_addon", extras.getStringExtra("mmb_action"))
    }

    /** From the start to the change-details screen of the booking's passengers picked by [pick] (row indexes). */
    private fun changeDetails(reference: String, vararg pick: Int): ExtrasActivity {
        val main = myTrips()
        AppDriver.tap(views(main, R.id.button_manage).single())
        val details = AppDriver.next(main) as BookingDetailsActivity
        assertTrue(AppDriver.waitUntil { views(details, R.id.text_view_payment_status_my_trips).isNotEmpty() })
        AppDriver.tap(views(details, R.id.card_view_change_passenger_details_my_trips).single())
        // Both passenger rows must be listed before any of them is picked.
        assertTrue(AppDriver.waitUntil { views(details, R.id.text_view_passenger_name_select_passenger_item).size == 2 })
        // The tap goes to the view two levels above the name text, not to the text itself.
        for (row in pick) AppDriver.tap(views(details, R.id.text_view_passenger_name_select_passenger_item)[row].parent.parent as View)
        AppDriver.tap(views(details, R.id.app_compat_button_change_details_select_passenger).single())
        val extras = AppDriver.next(details) as ExtrasActivity
        // One document-number field must appear for each picked passenger.
        assertTrue(AppDriver.waitUntil { views(extras, R.id.text_input_edit_text_document_number_change_details_panel).size == pick.size })
        // The extras screen's cart must belong to this booking.
        assertEquals(reference, extras.mmbViewModel.getCartReference())
        return extras
    }

    /** Types into a field and leaves it, as a user moving on to the next one. */
    private fun type(field: EditText, text: String) {
        // Focus is taken before setText and cleared after it, so that focus-change handling runs
        // as it would for a user.
        field.requestFocus()
        field.setText(text)
        field.clearFocus()
        // A fixed pause for whatever the focus change sets off.
        AppDriver.waitUntil(300) { false }
    }

    /** The travel documents that the stand-in holds for the booking's passengers. */
    private fun documentsOnServer(reference: String): List<String> {
        // The saved token authorises a direct call to the server, made outside the app.
        val token = TMAPreferences(RuntimeEnvironment.getApplication()).accessToken.access_token
        // The query always uses the same last name, so it finds only bookings made under that
        // name.
        val request = Request.Builder().url(server.baseUrl() + "api/v1/booking?recordLocator=$reference&lastName=Lovelace")
            .header("Authorization", "Bearer $token").build()
        // The response body must be present; use closes the response once it has been parsed.
        val passengers = OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }.getJSONArray("passengers")
        // Each passenger yields the number of their first document, or an empty string if they
        // have none.
        return (0 until passengers.length()).map { passengers.getJSONObject(it).optJSONArray("travelDocs")?.optJSONObject(0)?.optString("documentNumber") ?: "" }
    }

    @Test
    fun travelDocumentsWithAMissingOrWrongFieldAreNotSent() {
        AppDriver.signedIn(server.baseUrl())
        val reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12))
        val extras = changeDetails(reference, 0, 1) // Ada, with her passport, and Alan, without a document
        val next = extras.findViewById<View>(R.id.button_control_next)
        // Next stays disabled until a field is typed into.
        assertFalse(next.isEnabled)
        val (ada, alan) = views(extras, R.id.text_input_edit_text_document_number_change_details_panel).map { it as EditText }
        // The hyphen makes this number invalid, yet Next becomes enabled, so the format check
        // happens only on the tap.
        type(ada, "K76-54321")
        assertTrue(next.isEnabled)
        AppDriver.tap(next)
        AppDriver.waitUntil(2000) { false }
        assertEquals("Letters and digits only", ada.error.toString())
        assertEquals("Please enter the document number", alan.error.toString())
        // Index 1 is the second passenger's panel, where every required field must show its own
        // message.
        mapOf(
            R.id.text_input_edit_text_document_type_change_details_panel to "Please select the document type",
            R.id.text_input_edit_text_issuing_country_change_details_panel to "Please select the issuing country",
            R.id.text_input_edit_text_expiry_date_change_details_panel to "Please enter the expiry date",
            R.id.text_input_edit_text_nationality_change_details_panel to "Please select the nationality"
        ).forEach { (id, message) -> assertEquals(message, (views(extras, id)[1] as EditText).error?.toString()) }
        // Nothing was sent: the server still holds the original numbers.
        assertEquals(listOf("K1234567", ""), documentsOnServer(reference))
    }

    @Test
    fun changedTravelDocumentsAreCommittedToTheBooking() {
        AppDriver.signedIn(server.baseUrl())
        val reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12))
        val extras = changeDetails(reference, 0) // Ada's passport
        type(views(extras, R.id.text_input_edit_text_document_number_change_details_panel).single() as EditText, "K7654321")
        AppDriver.tap(extras.findViewById(R.id.button_control_next))
        // Only the first passenger's document changes on the server; the second passenger still
        // has none.
        assertTrue(AppDriver.waitUntil { documentsOnServer(reference) == listOf("K7654321", "") })
        assertTrue(AppDriver.waitUntil { "The passengers' travel documents have been changed." in AppDriver.texts(extras) })
    }
}
