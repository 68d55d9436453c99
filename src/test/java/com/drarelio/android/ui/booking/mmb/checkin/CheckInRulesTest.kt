/*
 * Checks of check-in logic that build the dependency graph by hand instead of running the whole
 * app. View models come from AppComponent providers and are given a check-in cart created on the
 * server. The tests call the view model's methods directly and poll with AppDriver.waitUntil for
 * their asynchronous results. The document panel and boarding pass tests instead inflate real
 * views in a bare activity and read their fields, errors and barcode image.
 */
package com.drarelio.android.ui.booking.mmb.checkin

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.booking.listeners.updateTravelerDocsCoroutine
import app.checkin.doc.TravelDocType
import app.di2.AppComponent
import app.di2.ViewModelMapBuilder
import app.login.PassengerDocForm
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerTest
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassViewPagerAdapter
import com.drarelio.android.ui.member.TravelDocViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.FirebaseApp
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.aztec.AztecReader
import com.google.zxing.common.HybridBinarizer
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.boardingpass.BoardingPassPassenger
import com.pritarel.tma.base.models.boardingpass.SegmentationInfo
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.flight.FlightInfo
import com.pritarel.tma.base.models.mmb.TmaMMBFlow
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.Name
import config.ConfigModule
import core.CoreModule
import data.DataModule
import kotlinx.coroutines.runBlocking
import dagger.hilt.android.internal.modules.ApplicationContextModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import status.ExpandState
import java.time.LocalDate
import java.util.Date

/** The rules check-in rests on: Timatic's verdicts, seats, the document panel, the boarding pass's barcode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckInRulesTest : StandInPerTest() {

    /**
     * Lazy, so it is built only on first use, when the test application already exists; Firebase
     * is initialised before the component is made.
     */
    private val component by lazy {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app)
        AppComponent(ConfigModule(), ApplicationContextModule(app), ConfigModule(), DataModule(), CoreModule(), DataModule())
    }

    /** The check-in cart of a booking of Ada and Alan Lovelace on tomorrow's DR101. */
    private fun checkInCart(): MMBViewModel {
        AppDriver.signedIn(server.baseUrl())
        // Tomorrow is taken in the Hong Kong time zone, so the flight date does not shift with the
        // zone of the machine running the test.
        val reference = AppDriver.booked(server.baseUrl(), LocalDate.now(java.time.ZoneId.of("Asia/Hong_Kong")).plusDays(1))
        val mmb = ViewModelMapBuilder.ViewModelSwitchingProvider<MMBViewModel>(component, 5).get()
        // The cart comes from a blocking call and is stored on the repository, so later view model
        // calls use it; body()!! fails if the response has no body.
        mmb.bookingRepository.cartRequest = runBlocking { mmb.bookingRepository.createMMBCart(reference, "Lovelace", TmaMMBFlow.CHECKIN) }.body()!!
        return mmb
    }

    private fun checkIn(mmb: MMBViewModel, states: Map<Int, ExpandState>): Booking {
        // Replaces every status, so nothing carries over from an earlier call.
        mmb.paxStatusMap.clear()
        mmb.paxStatusMap.putAll(states)
        // Both passengers, 0 and 1, are selected on every call.
        mmb.setPaxSelection(arrayListOf(0, 1))
        var answer: Booking? = null
        // A null booking from the callback becomes an empty Booking, so answer is set on every
        // callback and the wait can end.
        mmb.checkIn { booking, _ -> answer = booking ?: Booking() }
        assertTrue(AppDriver.waitUntil { answer != null })
        return answer!!
    }

    @Test
    fun onlyPassengersWhoseDocumentsTimaticAcceptsAreCheckedIn() {
        val mmb = checkInCart()
        // Conditional or refused documents: nobody is sent, the answer is an empty booking
        assertEquals("", checkIn(mmb, mapOf(0 to ExpandState.CONDITIONAL, 1 to ExpandState.NotValidated)).reference)
        // Passenger 0 lands in the conditional list and passenger 1 in the invalid one.
        assertEquals(listOf(0), mmb.selectionLists.conditionalPax)
        assertEquals(listOf(1), mmb.selectionLists.invalidPax)

        // Ada booked with her passport
        val booking = checkIn(mmb, mapOf(0 to ExpandState.Valid, 1 to ExpandState.NotValidated))
        // With one valid passenger, the answer carries the cart's reference, and on the first
        // segment only the first passenger is checked in.
        assertEquals(mmb.getCartReference(), booking.reference)
        assertEquals(listOf(true, false), booking.segmentInfo.first().passengers.map { it.checkedIn })
    }

    @Test
    fun seatsGoToEveryPassengerStillWithoutOne() {
        val mmb = checkInCart()
        mmb.assignSeatsForPassengers()
        // Waits until the first leg's cart holds two seat entries, one per passenger.
        assertTrue(AppDriver.waitUntil { mmb.getCart().seats.firstOrNull()?.seatDetails?.size == 2 })
        val seats = mmb.getCart().seats.first().seatDetails.map { it.seatDesignator }
        // The two passengers must get different seats.
        assertEquals(2, seats.toSet().size)
        // everyone seated: no request goes out and the seats stay
        mmb.isLoading.value = true
        mmb.assignSeatsForPassengers()
        assertTrue(AppDriver.waitUntil { mmb.isLoading.value == false })
        assertEquals(seats, mmb.getCart().seats.first().seatDetails.map { it.seatDesignator })
    }

    @Test
    fun aDocumentUpdateThatCannotReachTheServerEndsTheStepAsFailed() {
        val mmb = checkInCart()
        // Stopping the server makes the coming request fail to connect.
        server.stop()
        // An empty document list still runs through the whole step.
        runBlocking { updateTravelerDocsCoroutine(listOf(), mmb) }
        // The failure is posted as a seatAssignResult whose isSuccessful is false.
        assertTrue(AppDriver.waitUntil { mmb.seatAssignResult.value?.isSuccessful == false })
    }

    @Test
    fun aDocumentPanelRefusesMissingFieldsAndANumberWithSymbols() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Inflated without a parent, since only its fields are read.
        val panel = activity.layoutInflater.inflate(R.layout.travel_documents_panel, null)
        val docs = ViewModelMapBuilder.ViewModelSwitchingProvider<TravelDocViewModel>(component, 13).get()
        // An infant passenger numbered 2, with a bare Fragment that is never added.
        val form = PassengerDocForm(panel, docs, Fragment(), Passenger(paxType = "INF", passengerNumber = 2), null, activity)
        fun field(id: Int) = panel.findViewById<TextInputEditText>(id)

        // With nothing filled in, the panel fails validation and sets field errors, two of which
        // are checked.
        assertFalse(form.validatePanel(false))
        assertEquals(activity.getString(R.string.mmb_missing_document_number), field(R.id.passport_number).error)
        assertEquals(activity.getString(R.string.mmb_missing_nationality), field(R.id.passport_nationality).error)

        // Type, countries and expiry are read from each field's tag rather than its text, so the
        // tags are set directly.
        field(R.id.passport_type).tag = TravelDocType.P
        field(R.id.passport_issuing_country).tag = "HK"
        field(R.id.passport_nationality).tag = "HK"
        // 400 days of 86,400,000 ms each puts the expiry date about 400 days ahead.
        field(R.id.passport_expiration_date).tag = Date(System.currentTimeMillis() + 400L * 86_400_000)
        field(R.id.passport_number).setText("K123-456")
        assertFalse(form.validatePanel(false))
        // Every other field is valid now, so the number gets the invalid message rather than the
        // missing one.
        assertEquals(activity.getString(R.string.mmb_invalid_document_number), field(R.id.passport_number).error)

        field(R.id.passport_number).setText("K123456")
        assertTrue(form.validatePanel(false))
        // an infant's document travels with the suffix I
        assertEquals(listOf("P", "K123456", "HK", "I"), form.travelDocument().run { listOf(documentTravelType, documentNumber, nationality, docSuffix) })
    }

    @Test
    fun aBoardingPassShowsItsAztecCodeOnlyWhenTheBarcodeIsAllowed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The payload drawn as the barcode, which must decode back to exactly this text.
        val bcbp = "M1LOVELACE/ADA         EABC123 HKGNRTDR 0101 352Y012A00001100"
        // Builds a pass and shows its page fragment as the activity's content; commitNow makes
        // sure the view exists when it is returned.
        fun page(allowed: Boolean): View {
            val pass = BoardingPass(reference = "ABC123", barcodeData = bcbp, barcodeAllowed = allowed, status = "CONFIRMED",
                passenger = BoardingPassPassenger(paxType = "ADT", passengerNumber = 0, name = Name("Ada", "Lovelace")),
                segmentationInfo = arrayListOf(SegmentationInfo("12A", 1, "", arrayListOf())),
                flightInfo = FlightInfo(carrierCode = "DR", flightNumber = "101", departureStationCode = "HKG", arrivalStationCode = "NRT",
                    departureDate = "2026-12-18", departureTime = "2026-12-18T08:30:00", arrivalTime = "2026-12-18T13:40:00",
                    boardingTime = "2026-12-18T07:50:00"))
            // The item's pass, pass list and position are set before the fragment is attached.
            val item = BoardingPassViewPagerAdapter.BoardingPassItem().apply { boardingPass = pass; boardingPasses = listOf(pass); position = 0 }
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, item).commitNow()
            return item.requireView()
        }

        val shown = page(true)
        // This pass has no gate, and the page shows a dash in its place.
        assertEquals(listOf("ABC123", "Ada Lovelace", "101", "12A", "1", "-"), listOf(R.id.bp_recordlocator, R.id.bp_name, R.id.bp_flight_no,
            R.id.bp_seat, R.id.bp_group, R.id.bp_gate).map { shown.findViewById<TextView>(it).text.toString() })
        val bitmap = (shown.findViewById<ImageView>(R.id.bp_qr).drawable as BitmapDrawable).bitmap
        // The bitmap's pixels are copied out so that ZXing can binarise them and decode them as an
        // Aztec code.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        assertEquals(bcbp, AztecReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text)
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.enlarge).visibility)
        assertEquals(View.GONE, shown.findViewById<View>(R.id.bp_message).visibility)

        val withheld = page(false)
        // With the barcode withheld, the code's container keeps its place in the layout but is
        // invisible, and a message shows instead.
        assertEquals(View.INVISIBLE, withheld.findViewById<View>(R.id.bp_qr_container).visibility)
        assertEquals(View.VISIBLE, withheld.findViewById<View>(R.id.bp_message).visibility)
    }
}
