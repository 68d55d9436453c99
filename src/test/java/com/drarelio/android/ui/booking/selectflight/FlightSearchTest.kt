/*
 * Runs a one-way HKG to NRT search through SelectFlightViewModel and checks the outbound journeys
 * for a Thursday about a week ahead and for the Friday after it. The view model is built once, on
 * first use, from a full AppComponent. Both searches go through that same instance, so they share
 * its flight repository's availabilityResult. Each search clears that result, fills the shared
 * search form, starts the search and then pumps the main looper until a new result lands. The
 * result may only be read after that wait.
 */
package com.drarelio.android.ui.booking.selectflight

import com.drarelio.android.StandInPerClass
import android.app.Application
import android.os.Looper
import app.di2.AppComponent
import app.di2.ViewModelMapBuilder
import com.google.firebase.FirebaseApp
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import config.ConfigModule
import core.CoreModule
import data.DataModule
import dagger.hilt.android.internal.modules.ApplicationContextModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The flight search of the booking flow, through the select-flight view model as
 * the app's component builds it, against the stand-in API (HKG-NRT: DR101 daily, DR103 not on
 * Thursdays).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlightSearchTest : StandInPerClass() {

    private val viewModel: SelectFlightViewModel by lazy {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApp.initializeApp(app)
        val component = AppComponent(ConfigModule(), ApplicationContextModule(app), ConfigModule(), DataModule(), CoreModule(), DataModule())
        ViewModelMapBuilder.ViewModelSwitchingProvider<SelectFlightViewModel>(component, 10).get()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Waits at most 20 s of wall time and then returns without failing. A search that never
        // answers shows up as the null dereference or failed assertion that follows.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun search(date: LocalDate) {
        // Without this reset, the Friday search's wait would end at once on Thursday's result.
        viewModel.flightRepository.availabilityResult.value = null
        viewModel.getSearchFlightForm().apply {
            origin = "HKG"
            destination = "NRT"
            selectedDates.clear()
            selectedDates.add(Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()))
            isReturn = false
        }
        viewModel.search(RuntimeEnvironment.getApplication(), false, false, object : BaseFragmentHilt() {})
        waitFor { viewModel.flightRepository.availabilityResult.value != null }
    }

    /**
     * The date is always 7 to 13 days ahead. From a Monday, +7 is next Monday and
     * nextOrSame(THURSDAY) moves on to the Thursday 10 days out; from a Thursday, +7 already lands
     * on one, so 7 days.
     */
    private fun nextWeek(day: DayOfWeek): LocalDate = LocalDate.now().plusDays(7).with(TemporalAdjusters.nextOrSame(day))

    @Test
    fun searchAnswersTheFlightsOfTheAskedDateOnly() {
        val thursday = nextWeek(DayOfWeek.THURSDAY)
        search(thursday)
        val journeys = viewModel.flightRepository.availabilityResult.value!!.searchResult.outbound
        assertEquals(1, journeys.size)
        assertTrue(journeys.all { it.departure.startsWith(thursday.toString()) })

        val friday = thursday.plusDays(1)
        search(friday)
        val fridayJourneys = viewModel.flightRepository.availabilityResult.value!!.searchResult.outbound
        assertEquals(2, fridayJourneys.size)
        assertTrue(fridayJourneys.all { it.departure.startsWith(friday.toString()) })
    }
}
