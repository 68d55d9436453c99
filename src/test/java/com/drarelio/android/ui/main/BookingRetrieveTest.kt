/*
 * Makes a real booking on the test server, then looks it up through MainViewModel, expecting
 * success with the booked last name and an error with another. book() searches and prices the fare
 * through SelectFlightViewModel. It then sends the priced cart, a passenger and a payment to the
 * server by direct HTTP calls that carry the stored access token. The payment's order id serves as
 * the booking reference. One lazily built AppComponent supplies both view models. Each
 * asynchronous step is followed by waitFor, and a result is reset to null before a repeated call
 * so the wait sees only the fresh answer.
 */
package com.drarelio.android.ui.main

import com.drarelio.android.StandInPerClass
import android.app.Application
import android.os.Looper
import app.di2.AppComponent
import app.di2.ViewModelMapBuilder
import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.Resource
import config.ConfigModule
import core.CoreModule
import data.DataModule
import dagger.hilt.android.internal.modules.ApplicationContextModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.Date

/**
 * A booking made through the stand-in API (the fare picked and priced through the app's select-flight view model;
 * the cart, its passenger and a card payment sent to the stand-in directly) is found again by its reference and
 * last name through MainViewModel's booking fetch, and not with another last name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingRetrieveTest : StandInPerClass() {

    /**
     * Built on first use, after Firebase is initialised, and kept for the test instance, so both
     * view models come from the same component.
     */
    private val component by lazy {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app)
        AppComponent(ConfigModule(), ApplicationContextModule(app), ConfigModule(), DataModule(), CoreModule(), DataModule())
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up silently after 20 s of wall time, so the caller's next !! or assertion is what
        // fails. Each round idles the main looper so that posted results reach the view models.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun post(path: String, json: String): JSONObject {
        // The token is read from preferences on every call. The body is read in full and parsed as
        // a JSON object, and use closes the response.
        val token = TMAPreferences(RuntimeEnvironment.getApplication()).accessToken.access_token
        val request = Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer $token")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    private fun book(): String {
        val flights = ViewModelMapBuilder.ViewModelSwitchingProvider<SelectFlightViewModel>(component, 10).get()
        flights.getSearchFlightForm().apply {
            origin = "HKG"
            destination = "NRT"
            selectedDates.clear()
            // Seven to thirteen days ahead: from a Tuesday, for example, +7 is next Tuesday and
            // nextOrSame(MONDAY) moves on to the Monday 13 days out.
            val monday = LocalDate.now().plusDays(7).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY))
            selectedDates.add(Date.from(monday.atStartOfDay(ZoneId.systemDefault()).toInstant()))
            isReturn = false
        }
        flights.search(RuntimeEnvironment.getApplication(), false, false, object : BaseFragmentHilt() {})
        waitFor { flights.flightRepository.availabilityResult.value != null }
        // Takes the first outbound journey and its first product. The priced cart then arrives
        // asynchronously in cartResult.
        val journey = flights.flightRepository.availabilityResult.value!!.searchResult.outbound.first()
        flights.selectProduct(journey, journey.products.first(), false)
        waitFor { flights.cartResult.value != null }
        // The priced cart is stored on the stand-in, which gives it its id.
        val cartId = post("api/v1/cart", Gson().toJson(flights.cartResult.value!!.data!!)).getString("id")
        post("api/v1/cart/$cartId/passengers", """{"passengers":[{"passengerNumber":0,"name":{"first":"Ada","last":"Lovelace"}}]}""")
        // The total goes into the payment JSON unquoted, so the server receives it as a number.
        val due = flights.cartResult.value!!.data!!.priceBreakdown.total
        val paid = post("api/v1/payment?tds=false&commit=true", """{"cartId":"$cartId","amount":$due,"creditCard":{"number":"4111111111111111","type":"VI",
            |"cvv":"123","expirationYear":"2031","expirationMonth":"12","cardHolderName":"Ada Lovelace"}}""".trimMargin())
        // optString gives an empty string when orderId is absent, and error then fails the test
        // with the whole payment response.
        return paid.optString("orderId").ifEmpty { error(paid.toString()) }
    }

    @Test
    fun aBookingIsFoundByItsReferenceAndLastNameOnly() {
        val reference = book()
        val main = ViewModelMapBuilder.ViewModelSwitchingProvider<MainViewModel>(component, 6).get()
        main.fetchBooking(reference, "", "Lovelace")
        waitFor { main.bookingLive.value != null }
        assertEquals(Resource.Status.SUCCESS, main.bookingLive.value!!.status)
        assertEquals(reference, main.bookingLive.value!!.data!!.reference)

        // Cleared so that the second wait ends only on the fetch made with the other last name.
        main.bookingLive.value = null
        main.fetchBooking(reference, "", "Babbage")
        waitFor { main.bookingLive.value != null }
        assertEquals(Resource.Status.ERROR, main.bookingLive.value!!.status)
    }
}
