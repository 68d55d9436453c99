/*
 * Drives the app end to end under Robolectric against the per-test HTTP server, covering online
 * check-in with document checks, boarding passes with Aztec codes, bag drop and the hand-off to
 * the travel-document scan. Each test first books a trip through AppDriver and then walks the
 * screens in order: myTrips, then bookingScreen, then checkInScreen. On the way it fills each
 * passenger's panel with fillDocument and answers the declarations with declare. Server state is
 * read and set directly through api, which sends the signed-in member's bearer token from
 * preferences, so booking must run before any api call. Screens are read through found, which
 * walks only views that are shown, across every window root.
 */
package com.drarelio.android.ui.booking.mmb.checkin

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.checkin.CheckInGlobals
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerTest
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailsActivity
import com.drarelio.android.ui.dialog.datepicker.TmaDatePickerDialog
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.splash.SplashActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.aztec.AztecReader
import com.google.zxing.common.HybridBinarizer
import com.obvonia.ssbd.service.WebSocketService
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.models.user.Profile
import com.zenlabex.sbd.Domain.PassengerDetailsList
import com.zenlabex.sbd.Domain.PassengerName
import com.zenlabex.sbd.Domain.PassportDetail
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import sbd.SbdConnection
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Check-in, boarding passes, the way into self bag drop and the travel-document scan, from the start (signed in,
 * My Trips, the booking), with bookings made through the API stand-in on flights inside the check-in window.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckInTest : StandInPerTest() {

    // tomorrow at the departure station: its morning flights stay open for check-in whatever the hour in UTC
    private val tomorrow = LocalDate.now(java.time.ZoneId.of("Asia/Hong_Kong")).plusDays(1)

    @Test
    fun checkInHoldsBackThePassengerWhoseDocumentsTimaticRefuses() {
        // A booking on tomorrow's flight 101 from HKG to NRT with no bag; the check-in screen
        // opens on the first passenger's document panel.
        val reference = booking("101", "HKG", "NRT")
        val checkin = checkInScreen(reference)
        // The first panel belongs to the first passenger; a passport valid five more years passes
        // the document check.
        fillDocument(checkin, "K1234567", LocalDate.now().plusYears(5))
        // Next submits this panel and opens the second passenger's panel.
        AppDriver.tap(checkin.findViewById(R.id.button_control_next))
        // Alan's passport ends within six months of arrival
        fillDocument(checkin, "K7654321", LocalDate.now().plusMonths(3))
        AppDriver.tap(checkin.findViewById(R.id.button_control_next))
        // The refusal reads as the passenger's name, then "cannot check in online:", then the
        // reason; waitUntil polls because the answer arrives asynchronously.
        assertTrue(AppDriver.waitUntil { "Alan Lovelace cannot check in online: The passport must be valid for six months after arrival" in AppDriver.texts(checkin) })
        AppDriver.show(checkin, "CheckIn-Timatic")
        // Dismissing the refusal lets the flow go on with only the accepted passenger.
        pick(checkin, "OK")
        declare(checkin)

        // The boarding-pass step shows the accepted passenger's name together with a rendered
        // code.
        assertTrue(AppDriver.waitUntil { "Ada Lovelace" in AppDriver.texts(checkin) && views(checkin, R.id.bp_qr).isNotEmpty() })
        AppDriver.show(checkin, "CheckIn-BoardingPass")
        // One page in the pager means a pass was issued for only one passenger.
        assertEquals(1, (shown(checkin, R.id.boarding_pass_pager) as ViewPager2).adapter!!.itemCount)
        // The server's own booking is the proof: in segmentInfo[0].passengers, index 0 is the
        // first passenger and index 1 the refused one.
        val passengers = api("GET", "api/v1/booking?recordLocator=$reference&lastName=Lovelace").getJSONArray("segmentInfo")
            .getJSONObject(0).getJSONArray("passengers")
        assertTrue(passengers.getJSONObject(0).getBoolean("checkedIn"))
        assertFalse(passengers.getJSONObject(1).getBoolean("checkedIn"))
    }

    @Test
    fun checkInRefusedForEveryPassengerEndsWithItsMessage() {
        // Both passengers get Chinese nationality below, so both are refused.
        val checkin = checkInScreen(booking("101", "HKG", "NRT"))
        // Chinese passports need a visa for Japan
        for (number in listOf("E1234567", "E7654321")) {
            // Each pass through the loop fills one panel and moves on, first passenger then
            // second.
            fillDocument(checkin, number, LocalDate.now().plusYears(5), nationality = "China")
            AppDriver.tap(checkin.findViewById(R.id.button_control_next))
        }
        val reason = "cannot check in online: A visa for Japan is required for nationality CN"
        // Both refusals appear in one dialog text, joined by a newline, in passenger order.
        assertTrue(AppDriver.waitUntil { "Ada Lovelace $reason\nAlan Lovelace $reason" in AppDriver.texts(checkin) })
        pick(checkin, "OK")
        // The declarations still follow, even though everyone was refused; only after them does
        // the screen report the failure.
        declare(checkin)
        assertTrue(AppDriver.waitUntil { "Check-in could not be completed." in AppDriver.texts(checkin) })
        AppDriver.show(checkin, "CheckIn-Refused")
    }

    @Test
    fun boardingPassesShowAnAztecCodePerPassengerTheFullScreenCodeAndTheClaimTagOfEitherJourney() {
        // A return on flight 102 and a bag give two journeys, each with its own bag tag.
        val reference = booking("101", "HKG", "NRT", bag = true, back = "102")
        // Both passengers (indices 0 and 1) are checked in on the server for each journey, so My
        // Trips offers boarding passes for both journeys.
        checkInAtTheStandIn(reference, "DR~101~$tomorrow~HKG~NRT", 0, 1)
        checkInAtTheStandIn(reference, "DR~102~$tomorrow~NRT~HKG", 0, 1)
        // The passes are fetched straight from the server for the outbound journey; the bare JSON
        // array comes back wrapped under "passes" by api.
        val passes = api("POST", "api/v1/boardingpass", """{"reference":"$reference","segments":[{"reference":"DR~101~$tomorrow~HKG~NRT"}]}""")
            .getJSONArray("passes")
        // barcodeOf returns the barcodeData of the pass whose passenger's first name matches;
        // first throws if no pass matches.
        fun barcodeOf(name: String) = (0 until passes.length()).map { passes.getJSONObject(it) }
            .first { it.getJSONObject("passenger").getJSONObject("name").getString("first") == name }.getString("barcodeData")
        // My Trips: the card of each journey whose passengers are all checked in offers its boarding passes; DR101's comes first
        val main = myTrips(reference)
        // `which` takes the first matching button instead of pick's default of the last one, so
        // the outbound card's passes open.
        pick(main, main.getString(R.string.boarding_pass_title), which = { it.first() })
        var details = AppDriver.next(main) as BookingDetailsActivity
        assertTrue(AppDriver.waitUntil { views(details, R.id.bp_qr).isNotEmpty() })
        AppDriver.show(details, "BoardingPass")
        var pager = shown(details, R.id.boarding_pass_pager) as ViewPager2
        assertEquals(2, pager.adapter!!.itemCount)
        assertTrue("Ada Lovelace" in AppDriver.texts(details))
        // Decoding the rendered bitmap proves the image encodes the server's barcode data, not
        // just that some image is shown.
        assertEquals(barcodeOf("Ada"), aztec(shown(details, R.id.bp_qr) as ImageView))

        AppDriver.tap(views(details, R.id.enlarge).first())
        assertTrue(AppDriver.waitUntil { views(details, R.id.boardingPass).isNotEmpty() })
        assertEquals(barcodeOf("Ada"), aztec(shown(details, R.id.boardingPass) as ImageView))
        AppDriver.show(details, "BoardingPass-FullScreen")
        // the screen turns: the full-screen code comes back, and under it the pass
        details = AppDriver.recreate(details) as BookingDetailsActivity
        assertTrue(AppDriver.waitUntil { views(details, R.id.boardingPass).isNotEmpty() })
        assertEquals(barcodeOf("Ada"), aztec(shown(details, R.id.boardingPass) as ImageView))
        // The last close button found belongs to the topmost dialog, the full-screen one; closing
        // it brings back the pass underneath.
        AppDriver.tap(views(details, R.id.dialog_imgbtn_left).last())
        assertTrue(AppDriver.waitUntil { views(details, R.id.bp_qr).isNotEmpty() })
        assertEquals(barcodeOf("Ada"), aztec(shown(details, R.id.bp_qr) as ImageView))
        pager = shown(details, R.id.boarding_pass_pager) as ViewPager2

        // On the second page the first page may still be laid out, so the check below looks at
        // every visible code, not only the first one.
        pager.currentItem = 1
        assertTrue(AppDriver.waitUntil { "Alan Lovelace" in AppDriver.texts(details) })
        assertTrue(barcodeOf("Alan") in views(details, R.id.bp_qr).map { aztec(it as ImageView) })

        // DR101's passes list the tags of both journeys; the way back's bag's tag shows its own flight and date
        val bags = api("GET", "api/v1/booking?recordLocator=$reference&lastName=Lovelace").getJSONArray("passengers").getJSONObject(0)
            .getJSONArray("passengerBags")
        // Of the first passenger's bags, exactly one has station NRT, the return journey's; single
        // throws if there are none or two.
        val tag = (0 until bags.length()).map { bags.getJSONObject(it) }.single { it.getString("stationCode") == "NRT" }
        AppDriver.tap(shown(details, R.id.claim_tag_button))
        // Each row in the tag list reads as the short claim-tag label, a space, then the tag
        // number.
        val choice = details.getString(R.string.claim_tag_short) + " " + tag.getString("osTag")
        assertTrue(AppDriver.waitUntil { found(details) { it is TextView && it.text == choice }.isNotEmpty() })
        val row = found(details) { it is TextView && it.text == choice }.single()
        (row.parent as ListView).let { it.performItemClick(row, it.getPositionForView(row), 0) }
        // Idling the main looper runs the click's posted work before the wait for the tag view
        // starts.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppDriver.waitUntil { views(details, R.id.tTagCode).isNotEmpty() })
        AppDriver.show(details, "BoardingPass-ClaimTag")
        // The tag screen shows the tag number prefixed with DR, and the flight and date of the
        // return leg, not the outbound one.
        assertEquals("DR" + tag.getString("osTag"), (shown(details, R.id.tTagCode) as TextView).text.toString())
        assertEquals("DR102   HKG", (shown(details, R.id.tFlightInfo) as TextView).text.toString())
        assertEquals(tomorrow.toString(), (shown(details, R.id.tDate) as TextView).text.toString())
    }

    @Test
    fun theBagDropCardAsksForFragileItemsAndOpensTheSessionThatNoGatewayServes() {
        // One-way flight 301 from HKG to BKK with a bag, needed for the bag-drop card.
        val reference = booking("301", "HKG", "BKK", bag = true)
        // Only passenger 0 is checked in, so the booking screen's Check in opens her pass list
        // instead of check-in.
        checkInAtTheStandIn(reference, "DR~301~$tomorrow~HKG~BKK", 0)
        // The booking comment is set before the screen loads, so the booking's own bag-drop card
        // appears beneath the pass's card.
        api("POST", "api/v1/post-checkin/comments", """{"recordLocator":"$reference","lastName":"Lovelace","comments":[{"text":"semiToken:0"}]}""")
        val details = bookingScreen(reference)
        AppDriver.tap(shown(details, R.id.button_check_in))
        assertTrue(AppDriver.waitUntil { views(details, R.id.boarding_pass_list).isNotEmpty() })
        pick(details, "Ada Lovelace")
        // the booking's own HKIA card (a PC bag and the semiToken) lies under the pass: the pass's bag drop is the topmost
        assertTrue(AppDriver.waitUntil { views(details, R.id.bModular).size > 1 })
        AppDriver.show(details, "BagDrop-Card")
        // The last bModular found is the topmost card, the one for the pass.
        AppDriver.tap(views(details, R.id.bModular).last())
        // Answering Yes brings up the follow-up question and records a FragileItems comment on the
        // booking, which is then read back from the server.
        pick(details, "Yes")
        assertTrue(AppDriver.waitUntil { details.getString(R.string.fragile_items_question_2) in AppDriver.texts(details) })
        assertTrue(AppDriver.waitUntil { "FragileItems:0" in comments(reference) })
        pick(details, "Close")

        // The device binds the app's own bag drop service
        val service = Robolectric.setupService(WebSocketService::class.java)
        // Bind requests for WebSocketService are routed to the service Robolectric built, so the
        // app's bindService connects inside the test.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(RuntimeEnvironment.getApplication(), WebSocketService::class.java), service.binder)
        AppDriver.tap(views(details, R.id.bModular).last())
        // Answering No skips the follow-up question and goes straight to opening the bag-drop
        // session.
        pick(details, "No")
        assertTrue(AppDriver.waitUntil { "No response from the bag drop server." in AppDriver.texts(details) })
        AppDriver.show(details, "BagDrop-Refused")
        // After the failure the connection is torn down: disconnecting is set and the singleton
        // instance is cleared.
        assertTrue(SbdConnection.disconnecting && SbdConnection.instance == null)
    }

    @Test
    fun theDocumentScanRefusesThisAppAndThePanelStaysOpenForTypedEntry() {
        val reference = booking("301", "HKG", "BKK")
        // With scan set, checkInScreen does not wait for the typed panels, because the scan
        // activity is started first.
        val checkin = checkInScreen(reference, scan = true)
        assertTrue(AppDriver.waitUntil { shadowOf(checkin).peekNextStartedActivityForResult() != null })
        val scan = shadowOf(checkin).peekNextStartedActivityForResult()
        assertEquals(RetrieveTravelDocumentActivity::class.java.name, scan.intent.component!!.className)
        // The scan activity receives the passengers' first names through a static list, filled in
        // booking order before it starts.
        assertEquals(listOf("Ada", "Alan"), RetrieveTravelDocumentActivity.passengerNames.map { it.firstName })
        // A phone with NFC on; the scan checks this app's id against its three hashes and refuses it
        shadowOf(checkin.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        // The NFC adapter exists only after the feature flag above is set, so the order of these
        // two lines matters.
        shadowOf(NfcAdapter.getDefaultAdapter(checkin)).setEnabled(true)
        // nextForResult starts the recorded scan activity; the test expects its result code to be
        // -4.
        assertEquals(-4, shadowOf(AppDriver.nextForResult(checkin)!!).resultCode)
        assertTrue(AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "INVALID_APPID_OR_APIKEY." })
        assertTrue(AppDriver.waitUntil { views(checkin, R.id.passport_number).isNotEmpty() })
        AppDriver.show(checkin, "Scan-Refused")
        // After the refusal, each passenger still has a panel titled with their full name, and the
        // typed fields stay enabled.
        assertEquals(listOf("Ada Lovelace", "Alan Lovelace"), views(checkin, R.id.passport_panel_title).map { (it as TextView).text.toString() })
        assertTrue(views(checkin, R.id.passport_number).first().isEnabled)
    }

    @Test
    fun theDocumentScanStartsOnceThoughTheScreenIsRecreated() {
        // nextStartedActivityForResult removes each intent as it reads it, so scans counts only
        // starts made since the previous call, and a later call on the same activity returns 0.
        fun scans(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .count { it.intent.component!!.className == RetrieveTravelDocumentActivity::class.java.name }
        val checkin = checkInScreen(booking("301", "HKG", "BKK"), scan = true)
        assertTrue(AppDriver.waitUntil { scans(checkin) == 1 })
        // The recreated activity has its own shadow queue; it must show no new scan start, because
        // the first one already ran.
        val again = AppDriver.recreate(checkin)
        assertEquals(0, scans(again))
        assertTrue(AppDriver.waitUntil { views(again, R.id.passport_number).isNotEmpty() })
    }

    @Test
    fun aScannedBirthDateOverEightyYearsBackStaysInThePast() {
        val checkin = checkInScreen(booking("301", "HKG", "BKK"), scan = true)
        assertTrue(AppDriver.waitUntil { shadowOf(checkin).peekNextStartedActivityForResult() != null })
        // Eighty-five years back, the two-digit year in yyMMdd would land in the future if read in
        // the current century; the app must place it in the past.
        val born = LocalDate.now().minusYears(85)
        // The fake scan result goes into the static list that the check-in screen reads when the
        // scan returns.
        RetrieveTravelDocumentActivity.passengerDetailsList.add(PassengerDetailsList(PassengerName("LOVELACE", "ADA", "0"),
            PassportDetail().apply { dateOfBirth = born.format(DateTimeFormatter.ofPattern("yyMMdd")) }))
        // Delivers the scan's result to the check-in screen with result code 0 and no data intent.
        shadowOf(checkin).receiveResult(shadowOf(checkin).nextStartedActivityForResult.intent, 0, null)
        // The profile cached for the first passenger must hold the birth date in ISO form, full
        // year included.
        assertTrue(AppDriver.waitUntil { (CheckInGlobals.resultCache[0] as Profile?)?.dateOfBirth == born.toString() })
    }

    // ---- the way there -------------------------------------------------------------------------

    /** A booking of Ada and Alan Lovelace on tomorrow's flight (and back on flight [back]), made through the stand-in by the signed-in member. */
    private fun booking(flight: String, origin: String, destination: String, bag: Boolean = false, back: String? = null): String {
        // Signing in comes first: the booking is made as the member, and later api calls reuse the
        // member's stored token.
        AppDriver.signedIn(server.baseUrl())
        return AppDriver.booked(server.baseUrl(), tomorrow, flight, origin, destination, bag = bag, back = back)
    }

    /** From the start to the My Trips tab, showing the booking's card. */
    private fun myTrips(reference: String): MainActivity {
        val splash = AppDriver.launch(SplashActivity::class.java)
        // The splash screen moves on to MainActivity on its own; waiting for the recorded start
        // avoids racing it.
        assertTrue(AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        val main = AppDriver.next(splash) as MainActivity
        AppDriver.tap(main.findViewById(R.id.tab_my_trips))
        // The wait lasts until the booking's reference and a Manage button show, meaning the trips
        // have loaded.
        assertTrue(AppDriver.waitUntil { reference in AppDriver.texts(main) && views(main, R.id.button_manage).isNotEmpty() })
        return main
    }

    /** From the start to My Trips, then Manage on the booking's card: the booking screen, loaded. */
    private fun bookingScreen(reference: String): BookingDetailsActivity {
        val main = myTrips(reference)
        AppDriver.tap(views(main, R.id.button_manage).first())
        val details = AppDriver.next(main) as BookingDetailsActivity
        // The Check in button appears only once the booking has loaded.
        assertTrue(AppDriver.waitUntil { views(details, R.id.button_check_in).isNotEmpty() })
        return details
    }

    /** The booking screen's "Check in", both passengers picked: the check-in screen, on the travel documents. */
    private fun checkInScreen(reference: String, scan: Boolean = false): CheckInActivity {
        val details = bookingScreen(reference)
        AppDriver.tap(shown(details, R.id.button_check_in))
        assertTrue(AppDriver.waitUntil { views(details, R.id.check_box_select_all_passengers_select_passenger).isNotEmpty() })
        // Selecting all passengers must enable the change-details button that the next line
        // checks.
        AppDriver.tap(shown(details, R.id.check_box_select_all_passengers_select_passenger))
        AppDriver.show(details, "CheckIn-Passengers")
        assertTrue(shown(details, R.id.app_compat_button_change_details_select_passenger).isEnabled)
        AppDriver.tap(shown(details, R.id.app_compat_button_change_details_select_passenger))
        // The check-in screen is started asynchronously, so the test waits for the recorded start
        // before taking it.
        assertTrue(AppDriver.waitUntil { shadowOf(details).peekNextStartedActivity() != null })
        val checkin = AppDriver.next(details) as CheckInActivity
        if (!scan) assertTrue(AppDriver.waitUntil { views(checkin, R.id.passport_number).isNotEmpty() })
        return checkin
    }

    /** Types and picks the open travel-document panel: a passport issued in Hong Kong, of a Hong Kong national unless told. */
    private fun fillDocument(activity: Activity, number: String, expiry: LocalDate, nationality: String = "Hong Kong") {
        AppDriver.tap(shown(activity, R.id.passport_type))
        pick(activity, "Passport")
        (shown(activity, R.id.passport_number) as EditText).setText(number)
        // Each of these fields opens a picker: the expiry opens a date dialog, and the others open
        // searchable lists.
        for (field in listOf(R.id.passport_issuing_country, R.id.passport_expiration_date, R.id.passport_nationality)) {
            AppDriver.tap(shown(activity, field))
            if (field == R.id.passport_expiration_date) {
                assertTrue(AppDriver.waitUntil { views(activity, R.id.datePicker).isNotEmpty() })
                (shown(activity, R.id.datePicker) as DatePicker).updateDate(expiry.year, expiry.monthValue - 1, expiry.dayOfMonth)
                (activity as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<TmaDatePickerDialog>().first().dismiss()
                // With a predicate that never succeeds, this only waits 500 ms so the dialog's
                // dismissal can settle; the result is ignored.
                AppDriver.waitUntil(500) { false }
            } else {
                assertTrue(AppDriver.waitUntil { views(activity, R.id.search_view).isNotEmpty() })
                // The issuing country is always Hong Kong; only the nationality follows the
                // argument.
                val country = if (field == R.id.passport_nationality) nationality else "Hong Kong"
                (shown(activity, R.id.search_view) as SearchView).setQuery(country, false)
                // pick matches rows whose text starts with the query and taps the last match,
                // which is the filtered list's entry.
                pick(activity, country)
            }
        }
    }

    /** Timatic's answer told: the dangerous-goods declaration accepted, then the health declaration, all "no". */
    private fun declare(checkin: CheckInActivity) {
        // The result is not asserted; if the checkbox never appears, the tap on the next line
        // fails instead.
        AppDriver.waitUntil { views(checkin, R.id.conditions_checkbox).isNotEmpty() }
        AppDriver.tap(shown(checkin, R.id.conditions_checkbox))
        AppDriver.tap(checkin.findViewById(R.id.button_control_next))
        AppDriver.waitUntil { views(checkin, R.id.radio_1).isNotEmpty() }
        // Answers "no" to each of the three health questions.
        for (id in listOf(R.id.no_1, R.id.no_2, R.id.no_3)) AppDriver.tap(shown(checkin, id))
        AppDriver.tap(shown(checkin, R.id.confirm_button))
    }

    /** The stand-in checks the passengers in, as an earlier check-in elsewhere would have. */
    private fun checkInAtTheStandIn(reference: String, journey: String, vararg passengers: Int) {
        // The passenger indices are joined with commas and sent both as the passengers to check in
        // and as those with verified documents; for example, 0 and 1 give [0,1] for both.
        val numbers = passengers.joinToString(",")
        api("POST", "api/v1/mmb/checkin", """{"recordLocator":"$reference","lastName":"Lovelace","references":["$journey"],
            "passengerNumbers":[$numbers],"verifiedDoc":[$numbers]}""")
    }

    private fun comments(reference: String): List<String> {
        // The booking comments come from the server's bookingComments array; only each entry's
        // commentText is kept.
        val list = api("GET", "api/v1/booking?recordLocator=$reference&lastName=Lovelace").getJSONArray("bookingComments")
        return (0 until list.length()).map { list.getJSONObject(it).getString("commentText") }
    }

    /** The stand-in's answer; a list comes back as {"passes": [...]}. */
    private fun api(method: String, path: String, json: String? = null): JSONObject {
        // The token comes from the app's preferences, so a sign-in must have happened earlier in
        // the test.
        val token = TMAPreferences(RuntimeEnvironment.getApplication()).accessToken.access_token
        val request = Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer $token")
            .method(method, json?.toRequestBody("application/json".toMediaType())).build()
        // use closes the response; body!! assumes the server always sends a body.
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        // The server may answer with an array or an object; for example, "[{…}]" becomes
        // {"passes":[{…}]}, and an object is parsed as it is.
        return if (body.startsWith("[")) JSONObject().put("passes", JSONArray(body)) else JSONObject(body)
    }

    // ---- reading the screen --------------------------------------------------------------------

    private fun views(activity: Activity, id: Int): List<View> = found(activity) { it.id == id }

    /**
     * Returns the first shown view with the id; it throws NoSuchElementException when none is
     * shown.
     */
    private fun shown(activity: Activity, id: Int) = views(activity, id).first()

    private fun found(activity: Activity, test: (View) -> Boolean): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            // A hidden view's whole subtree is skipped, so views inside hidden containers are
            // never matched.
            if (!v.isShown) return
            if (test(v)) out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // Every root that AppDriver.roots returns for the activity is walked in turn, so views in
        // dialogs are matched too.
        AppDriver.roots(activity).forEach { walk(it) }
        return out
    }

    /** Taps what shows [text] (or the row holding it), topmost dialog first, as a user picks from a list. */
    private fun pick(activity: Activity, text: String, test: (View) -> Boolean = { it is TextView && it !is EditText && it.text.startsWith(text) },
                     which: (List<View>) -> View = { it.last() }) {
        // On failure, the message lists every text on screen.
        assertTrue("\"$text\" in ${AppDriver.texts(activity)}", AppDriver.waitUntil { found(activity, test).isNotEmpty() })
        var v = which(found(activity, test))
        // Climbs from the matched text to its nearest clickable ancestor, such as the row holding
        // it; it stops at the root if no ancestor is clickable.
        while (!v.isClickable && v.parent is View) v = v.parent as View
        AppDriver.tap(v)
    }

    /** The text of the Aztec code an image shows. */
    private fun aztec(image: ImageView): String {
        // Assumes the image holds a BitmapDrawable; any other drawable fails the cast.
        val bitmap: Bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // HybridBinarizer turns the pixels into black and white for AztecReader; decode throws if
        // no code is found.
        return AztecReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    /** Ada checks in elsewhere while the booking screen is open: its Check in offers only Alan, as the booking now stands. */
    @Test
    fun aPassengerCheckedInElsewhereSinceTheBookingLoadedIsNotOfferedCheckInAgain() {
        val reference = booking("101", "HKG", "NRT")
        val details = bookingScreen(reference)
        // The passenger is checked in on the server after the booking screen has loaded, so only a
        // fresh fetch when Check in is tapped can know of it.
        checkInAtTheStandIn(reference, "DR~101~$tomorrow~HKG~NRT", 0)
        AppDriver.tap(shown(details, R.id.button_check_in))
        assertTrue(AppDriver.waitUntil { views(details, R.id.text_view_passenger_name_select_passenger_item).isNotEmpty() })
        // The select list offers only the passenger who is not yet checked in.
        assertEquals(listOf("Alan Lovelace"), views(details, R.id.text_view_passenger_name_select_passenger_item).map { (it as TextView).text.toString() })
        // Ada's boarding pass opened from the list, the screen turns: the list and her pass come back
        pick(details, "Ada Lovelace")
        assertTrue(AppDriver.waitUntil { views(details, R.id.bp_name).isNotEmpty() })
        // After recreation, both the opened pass and the passenger list must be restored.
        val turned = AppDriver.recreate(details)
        assertTrue(AppDriver.waitUntil { views(turned, R.id.bp_name).isNotEmpty() })
        assertEquals(listOf("Ada Lovelace"), views(turned, R.id.bp_name).map { (it as TextView).text.toString() })
        assertEquals(listOf("Alan Lovelace"), views(turned, R.id.text_view_passenger_name_select_passenger_item).map { (it as TextView).text.toString() })
    }
}
