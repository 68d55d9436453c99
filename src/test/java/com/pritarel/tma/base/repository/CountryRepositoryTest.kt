/*
 * Checks that CountryRepository fetches countries from a MockWebServer, keeps them in an in-memory
 * Room database and stores the response ETag in preferences. It then checks that a second load
 * sends that ETag back and, on a 304, serves the countries from Room. The Rx io and main-thread
 * schedulers are swapped for trampoline, so each load finishes before its call returns and the
 * assertions after it see the result. The repository is given a real Retrofit service and a
 * LocalizationRepository, both pointed at the same server.
 */
package com.pritarel.tma.base.repository

import android.app.Application
import androidx.room.Room
import com.drarelio.android.data.local.database.TMADatabase
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** The start-up content sync: countries fetched with their ETag, kept in Room, served from Room on 304. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CountryRepositoryTest {
    private val server = MockWebServer()
    private lateinit var database: TMADatabase

    @Before
    fun setUp() {
        // Trampoline runs scheduled work at once on the calling thread; tearDown resets both
        // handlers so later tests get the default schedulers.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        server.start()
        // Main-thread queries must be allowed because the trampoline schedulers run the DAO work
        // on the test thread itself.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TMADatabase::class.java)
            .allowMainThreadQueries().build()
    }

    @After
    fun tearDown() {
        database.close()
        server.shutdown()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun storesCountriesWithTheirETagAndServesTheStoredCopyOn304() {
        val app = RuntimeEnvironment.getApplication()
        val preferences = TMAPreferences(app)
        val remoteConfig = RemoteConfig(preferences, server.url("/").toString(), false, "c", "a", "s", "g", "g", "ua", "1.0", 0L)
        val service = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(TMAService::class.java)
        val schedulers = SchedulersFacade()
        val localizations = LocalizationRepository(service, database.getLocalizationDao(), null, SettingsRepository(app), schedulers, remoteConfig)
        val repository = CountryRepository(service, database.getCountryDao(), null, localizations, schedulers, remoteConfig)
        val tracker = SingleLiveEvent<Int>()

        // The country's name is empty and its fallbackName is Greece; getCountryName below is
        // expected to return the fallback.
        server.enqueue(MockResponse().setHeader("ETag", "v1")
            .setBody("""[{"id":"GR","countryCode":"GR","countryCode3C":"GRC","currencyCode":"EUR","name":"","fallbackName":"Greece","order":1,"phoneCode":"+30","states":[]}]"""))
        repository.loadFireStoreCountries(preferences, tracker)

        assertEquals("/api/v1/content/countries", server.takeRequest().path)
        assertEquals("Greece", repository.getCountryName("GR"))
        // The ETag is kept per collection, under the key countries.
        assertEquals("v1", preferences.getETagForCollection("countries"))
        assertEquals(1, database.getCountryDao().getAll().size)

        // Emptying the in-memory list makes the second load's answer come from Room rather than
        // from what the first load left behind.
        repository.countries.clear()
        server.enqueue(MockResponse().setResponseCode(304))
        repository.loadFireStoreCountries(preferences, tracker)

        // The second request carries the stored ETag as If-None-Match, and on the 304 the name
        // still resolves, from the stored copy.
        assertEquals("v1", server.takeRequest().getHeader("If-None-Match"))
        assertEquals("Greece", repository.getCountryName("GR"))
        // After two loads the tracker holds 2.
        assertEquals(2, tracker.value)
    }
}
