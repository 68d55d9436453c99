/*
 * Robolectric tests that run each self bag drop screen in turn against a MockWebServer WebSocket
 * gateway on this machine. `startSession` builds the SbdConnection, binds WebSocketService and
 * registers MessageReceiver in the same order as the boarding pass dialog, then waits for the
 * GetConfig exchange. The gateway listener records each JSON request in `received` and replies
 * with the request's name and a code; `pairingCode` and `faceBcbp` let a test choose the answer.
 * Most tests open one screen, feed it a scan or session state, and check the requests sent, the
 * next screen started, or the dialog shown.
 */
package com.obvonia.ssbd.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.drarelio.android.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import app.boardingpass.parse.BoardingPass
import com.obvonia.ssbd.SelfBagDropCore
import com.obvonia.ssbd.service.WebSocketService
import com.obvonia.ssbd.ui.BagManipulationFlow.BagManipulationActivity
import com.obvonia.ssbd.ui.PairingFlow.FaceIdentActivity
import com.obvonia.ssbd.ui.PairingFlow.FlightSelectionActivity
import com.obvonia.ssbd.ui.PairingFlow.PairingActivity
import com.obvonia.ssbd.ui.PairingFlow.PlaceBagTutorialActivity
import com.obvonia.ssbd.ui.PairingFlow.ScanPassportActivity
import com.obvonia.ssbd.ui.PostSelfBagDropProcessFlow.PrintClaimTagActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.AttachBagTagActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.PrintHeavyTagActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.ScanBagTagActivity
import com.obvonia.ssbd.ui.SelfBagDropProcessFlow.SecurityConsentActivity
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import sbd.MessageReceiver
import sbd.SbdConnection
import sbd.WebSocketServiceConnection
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The self bag drop screens, joined as the boarding pass dialog joins them, against a bag drop gateway on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelfBagDropFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val gateway = MockWebServer()
    /**
     * Written by MockWebServer's socket thread and read by the test thread, so it needs a list
     * that is safe to share between threads.
     */
    private val received = CopyOnWriteArrayList<JsonObject>()
    /**
     * The code returned for ScanQRCode. Only 0 also returns a session id.
     */
    private var pairingCode = 0
    /**
     * The boarding pass the face step hands back. One test swaps it for one that does not decode.
     */
    private var faceBcbp = PASS
    /**
     * Kept from `onOpen` so a test can drop the connection and teardown can close it.
     */
    private var gatewaySocket: WebSocket? = null
    private lateinit var session: SbdConnection

    // A bag drop gateway: answers each request with its function name and a code; pairing opens a session.
    private val gatewaySide = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val request = JsonParser.parseString(text).asJsonObject
            received.add(request)
            // Requests name themselves under different keys, "Function", "type" or "action", so
            // the first one present is used. The reply always carries the name under "Function",
            // with Code 0 unless changed below.
            val name = listOf("Function", "type", "action").firstNotNullOfOrNull { request.get(it)?.asString }
            val reply = JsonObject().apply { addProperty("Function", name); addProperty("Code", 0) }
            when (name) {
                "GetConfig" -> reply.addProperty("Config", """{"bagMoveCounter":"1","scanBagTagRetryCount":"1"}""")
                "FaceVerifyAndIden" -> { reply.addProperty("BCBP", faceBcbp); reply.addProperty("MRZ", MRZ) }
                "ScanQRCode" -> {
                    reply.addProperty("Code", pairingCode)
                    // A refused pairing gets its code but no SessionId or Counter.
                    if (pairingCode == 0) { reply.addProperty("SessionId", "S-0001"); reply.addProperty("Counter", "7") }
                }
            }
            webSocket.send(reply.toString())
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            gatewaySocket = webSocket
        }
    }

    @Before
    fun startSession() {
        // The upgrade must be queued before the server starts, because the session connects as
        // soon as the service binds.
        gateway.enqueue(MockResponse().withWebSocketUpgrade(gatewaySide))
        gateway.start()
        // The gateway address is published as a system property, with "http" changed to "ws" so
        // the scheme becomes ws.
        System.setProperty("sbd.gateway.url", gateway.url("/FRSMobileGateway/SBD").toString().replace("http", "ws"))
        // The pairing and bag tag screens scan with the camera, so the permission is granted up
        // front.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The gateway table's key for the airline (the hashed app id that the host passes)
        val airline = SelfBagDropCore.serverInfoTable().keys.first { SelfBagDropCore.serverInfoTable()[it]!!.host.startsWith("wss://gateway-a") }
        // The session starts with the language "ENG" and a BCBP list holding only PASS.
        session = SbdConnection(host, "ENG", """{"BCBPList":[{"BCBP":"$PASS"}]}""", airline)
        val service = Robolectric.setupService(WebSocketService::class.java)
        // Makes `bindService` below hand back this built service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, WebSocketService::class.java), service.binder)
        // As the boarding pass dialog starts it: bind the socket service, listen for its results
        SbdConnection.serviceConnection = WebSocketServiceConnection(session)
        host.bindService(Intent(host, WebSocketService::class.java), SbdConnection.serviceConnection, Context.BIND_AUTO_CREATE)
        session.receiver = MessageReceiver(session)
        host.registerReceiver(session.receiver, IntentFilter("com.obvonia.ssbd.WebSocket.RESULT"))
        // Setup is complete only once GetConfig was sent and its reply applied; both config values
        // in the reply are "1".
        waitFor { received.any { it.get("Function")?.asString == "GetConfig" } && session.configManager.countDownNum == "1" }
    }

    @After
    fun stopGateway() {
        // The session is released before the gateway socket is closed with 1001. A shutdown
        // failure is ignored so it cannot hide a test's own result.
        session.release()
        gatewaySocket?.close(1001, null)
        runCatching { gateway.shutdown() }
    }

    @Test
    fun pairingWithTheKioskLeadsToFaceIdentification() {
        val tutorial = open(PlaceBagTutorialActivity::class.java)
        tutorial.findViewById<Button>(R.id.btnConfirm).performClick()
        val pairing = open(PairingActivity::class.java)

        // Feeds the scanner a QR result directly instead of using the camera.
        pairing.handleResult(Result("KIOSK-0042", null, null, BarcodeFormat.QR_CODE))

        // `nextScreen` removes each started intent it reads, so polling skips any screen started
        // before face identification.
        waitFor { nextScreen() == FaceIdentActivity::class.java.name }
        assertEquals("S-0001", session.sessionId)
        val scanned = received.first { it.get("Function")?.asString == "ScanQRCode" }
        assertEquals("KIOSK-0042", scanned.get("QrCode").asString)
        assertEquals("ENG", scanned.get("Lang").asString)

        // the kiosk matches the face and hands back the boarding pass and the passport's MRZ
        open(FaceIdentActivity::class.java)
        // The MRZ from the gateway's face reply ends up in `deviceId`, and the reply's BCBP in
        // `barcode`.
        waitFor { session.deviceId == MRZ }
        assertEquals(PASS, session.barcode)
        // No error dialog was shown on the way.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun faceIdentificationRefusesABoardingPassThatDoesNotDecode() {
        // Characters 44–46 of PASS are the day of the flight, "123". The value 400 is out of
        // range, the case BPDecodeEngineTest refuses with E402.
        faceBcbp = PASS.replaceRange(44, 47, "400")
        open(FaceIdentActivity::class.java)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The undecodable pass shows this error, cancels the session at the gateway and closes the
        // connection.
        assertEquals(app.getString(R.string.err_fi_bcbp_not_match), message())
        waitFor { received.any { it.get("Function")?.asString == "CancelSession" } }
        assertTrue(SbdConnection.closed)
    }

    @Test
    fun withTwoBoardingPassesThePassengerPicksTheFlight() {
        // The second pass differs only in destination and flight number.
        val second = PASS.replace("NRT", "TPE").replace("0850 ", "0610 ")
        session.flights.add(second)
        // The flight list and the pending passes are both filled, as after a session opened with
        // two passes.
        session.pendingItems.add(BoardingPass.of(second))
        val selection = open(FlightSelectionActivity::class.java)
        assertEquals("UO0610", selection.findViewById<TextView>(R.id.txtFlightID_2).text.toString().replace(" ", ""))
        assertEquals("TPE", selection.findViewById<TextView>(R.id.txtTo_2).text.toString())

        // Index 1 highlights the second box, so confirming selects the TPE pass.
        FlightSelectionActivity.highlightFlightBox(selection, 1)
        selection.findViewById<Button>(R.id.btnSelectFlight).performClick()
        assertEquals(second, session.selectedFlight)
        waitFor { nextScreen() == PlaceBagTutorialActivity::class.java.name }
    }

    @Test
    fun passportScreenAsksToHoldThePassportToThePhone() {
        open(ScanPassportActivity::class.java)
        assertEquals(40, SbdConnection.currentPage)
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing)
        // Started for a result, a chip read that succeeds (the read itself needs an NFC device) hands RESULT_OK back
        val controller = Robolectric.buildActivity(ScanPassportActivity::class.java, Intent(app, ScanPassportActivity::class.java))
        // The calling activity is set before `setup`, so the screen is started for a result.
        shadowOf(controller.get()).setCallingActivity(ComponentName(app, PairingActivity::class.java))
        val scan = controller.setup().get()
        // The read task's result is handled directly on the main thread, with no background read.
        scan.PassportReadTask(null, null).onPostExecute(null)
        assertTrue(scan.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)
    }

    @Test
    fun aChipThatFailsToReadShowsTheFailSheetAndAResumedScreenTakesTagsAgain() {
        // With NFC reported present, the screen gets an `nfcAdapter` whose shadow records which
        // activity listens for tags.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        // Holds a passport MRZ, as after face identification in the first test.
        session.deviceId = MRZ
        val controller = Robolectric.buildActivity(ScanPassportActivity::class.java, Intent(app, ScanPassportActivity::class.java)).setup()
        val scan = controller.get()
        val nfc = shadowOf(scan.nfcAdapter)
        // paused (the screen turns off) and resumed: the screen takes the passport's tags again
        controller.pause()
        // Clears what `setup` recorded, so the assertion below can only pass if `resume` enabled
        // tag reading again.
        ReflectionHelpers.setField(nfc, "enabledActivity", null)
        controller.resume()
        assertEquals(scan, nfc.enabledActivity)
        // a passport taken away before its chip answers
        val tag = Tag.createMockTag(byteArrayOf(1), intArrayOf(TagTechnology.ISO_DEP), arrayOf(Bundle()), 0L)
        controller.newIntent(Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
        waitFor { scan.failSheet?.isShowing == true }
        assertEquals(app.getString(R.string.err_fi_no_token_found), scan.failSheet.findViewById<TextView>(R.id.lblDescription)!!.text.toString())
    }

    @Test
    fun refusedPairingAsksToScanAgain() {
        // The gateway refuses pairing with code -1.
        pairingCode = -1
        val pairing = open(PairingActivity::class.java)
        pairing.handleResult(Result("KIOSK-0042", null, null, BarcodeFormat.QR_CODE))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.err_pg_pairing_unsuccess), message())
        // a bar code that is no QR code sends nothing
        val sent = received.size
        // A CODE_128 result is not a QR code; the request count must not change.
        pairing.handleResult(Result("12345678", null, null, BarcodeFormat.CODE_128))
        assertEquals(sent, received.size)
    }

    @Test
    fun aLostGatewayIsToldOnTheScreen() {
        // With no reconnects allowed, the closed socket is reported instead of retried.
        session.configManager.maxReconnect = "0"
        open(PairingActivity::class.java)
        gatewaySocket!!.close(1001, "gone")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.err_cm_no_response_from_server), message())
    }

    @Test
    fun attachedBagTagIsScannedAndTheBeltStarts() {
        // `lastError` holds the bag tag number the scan has to match.
        session.lastError = "0160123456"
        val attach = open(AttachBagTagActivity::class.java)
        attach.findViewById<Button>(R.id.btnScanBagTag).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val scan = open(ScanBagTagActivity::class.java)

        // Scans the same number, so the screen moves on to bag manipulation.
        scan.handleResult(Result(session.lastError, null, null, BarcodeFormat.CODE_128))
        waitFor { nextScreen() == BagManipulationActivity::class.java.name }
        open(BagManipulationActivity::class.java)
        // Advances the clock by 2 s so delayed steps on the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        waitFor { received.any { it.get("type")?.asString == "BeltAction" } }
        // The latest belt command must be START.
        assertEquals("START", received.last { it.get("type")?.asString == "BeltAction" }.get("command").asString)
    }

    @Test
    fun onlyAHeavyBagGetsAHeavyTag() {
        session.lastError = "0160123456"
        // At 12.0 the screen goes straight to attaching the bag tag, sending no PrintHeavyTag. At
        // 25.0 it prints one for the bag tag number, so the limit lies between the two.
        session.progress = 12.0
        open(PrintHeavyTagActivity::class.java)
        waitFor { nextScreen() == AttachBagTagActivity::class.java.name }
        assertTrue(received.none { it.get("Function")?.asString == "PrintHeavyTag" })

        session.progress = 25.0
        open(PrintHeavyTagActivity::class.java)
        waitFor { received.any { it.get("Function")?.asString == "PrintHeavyTag" } }
        assertEquals("0160123456", received.last { it.get("Function")?.asString == "PrintHeavyTag" }.get("LPN").asString)
    }

    @Test
    fun aBagTagOfAnotherBagIsRefused() {
        session.lastError = "0160123456"
        val scan = open(ScanBagTagActivity::class.java)
        // A number other than `lastError` is refused at once, with no session status request sent.
        scan.handleResult(Result("0160999999", null, null, BarcodeFormat.CODE_128))
        assertEquals(app.getString(R.string.err_sb_scan_bag_tag_not_match_retry), message())
        assertTrue(received.none { it.get("action")?.asString == "GetSessionStatus" })
    }

    @Test
    fun securityConsentAsksForTheBagTagOnlyWhileTheWeightHolds() {
        // At a difference of 0.1 confirming asks the gateway for the bag tag. At 1.5 it shows the
        // weight error and cancels instead.
        session.bagCount = 1
        session.weightDifference = 0.1
        val consent = open(SecurityConsentActivity::class.java)
        consent.findViewById<CheckBox>(R.id.btnAgreementCheckBox1).isChecked = true
        consent.findViewById<CheckBox>(R.id.btnAgreementCheckBox2).isChecked = true
        consent.findViewById<Button>(R.id.btnConfirm).performClick()
        waitFor { received.any { it.get("Function")?.asString == "GetBaggageTag" } }

        session.weightDifference = 1.5
        consent.findViewById<Button>(R.id.btnConfirm).performClick()
        assertEquals(app.getString(R.string.err_cm_weight_diff), message())
        // the session is cancelled at the gateway and closed here
        waitFor { received.any { it.get("Function")?.asString == "CancelSession" } }
        assertTrue(SbdConnection.closed)
    }

    @Test
    fun claimTagIsPrintedAfterTheDrop() {
        open(PrintClaimTagActivity::class.java)
        waitFor { received.any { it.get("Function")?.asString == "PrintClaimTag" } }
        // The screen records its page number in `SbdConnection.currentPage`.
        assertEquals(140, SbdConnection.currentPage)
    }

    @Test
    fun leavingCancelsTheSession() {
        val tutorial = open(PlaceBagTutorialActivity::class.java)
        // Shows the leave dialog directly; its positive button cancels the session and finishes
        // the screen.
        tutorial.showLeaveDialog()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { received.any { it.get("Function")?.asString == "CancelSession" } }
        assertTrue(SbdConnection.closed)
        assertTrue(tutorial.isFinishing)
    }

    /**
     * Builds the screen with an explicit intent and runs it through `setup`, which includes
     * resume, so its start-up requests go out.
     */
    private fun <T : Activity> open(screen: Class<T>): T =
        Robolectric.buildActivity(screen, Intent(app, screen)).setup().get()

    /**
     * Reading the next started intent removes it from the queue, so each call sees a newer intent.
     */
    private fun nextScreen(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * Reads the text of the latest dialog, which throws if no dialog was shown.
     */
    private fun message(): String =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Unlike MoreTabTest's version, it throws "timed out" after 10 s, so callers need no assert of
     * their own.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs main-looper tasks such as MessageReceiver's broadcasts; the sleep lets the
            // socket threads answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private companion object {
        /**
         * Same field layout as `pass()` in BPDecodeEngineTest, with the flight day at characters
         * 44–46.
         */
        val PASS = "M1" + "CHAN/TAI MAN".padEnd(20) + "E" + "ABC123 " + "HKG" + "NRT" + "UO " + "0850 " +
            "123" + "Y" + "012A" + "0001 " + "1" + "00"
        const val MRZ = "P<HKGCHAN<<TAI<MAN<<<<<<<<<<<<<<<<<<<<<<<<<<K12345678<HKG8001014M3001012<<<<<<<<<<<<<<06"
    }
}
