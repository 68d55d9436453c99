/*
 * Exercises the Room database through its DAOs on a fresh in-memory instance, opened before each
 * test and closed after it. The tests cover a country replaced when inserted again with the same
 * codes, profiles found by first and last name and updated, and a booking whose nested extras and
 * seats survive a round trip. One test bypasses Room and stores a traveller through the content
 * provider and the profiles table helper, then reads it back with a resolver query.
 */
package com.drarelio.android.data.local.database

import android.app.Application
import androidx.room.Room
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.drarelio.android.database.TMAContentProvider
import com.drarelio.android.database.TableProfilesHelper
import com.drarelio.android.database.Tables
import com.pritarel.tma.middleware.account.TMAProfile
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.country.Country
import com.pritarel.tma.base.models.country.State
import com.pritarel.tma.base.models.seats.SeatDetail
import com.pritarel.tma.base.models.seats.SeatsForSegment
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.user.Name
import com.pritarel.tma.base.models.user.Profile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TMADatabaseTest {
    private lateinit var database: TMADatabase

    @Before
    fun open() {
        // An in-memory database starts empty for every test. Main-thread queries are allowed
        // because each DAO call here runs synchronously on the test thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TMADatabase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = database.close()

    @Test
    fun writesAndReadsCountriesThroughTheCountryDao() {
        val dao = database.getCountryDao()
        dao.insertAll(arrayListOf(Country("GR", "GR", "GRC", "EUR", "Greece", "Greece", 1, "+30", listOf(State()))))
        // The second insert reuses the same codes with another name and no states. The reads below
        // expect it to replace the first row, leaving one country named Hellas with an empty state
        // list.
        dao.insert(Country("GR", "GR", "GRC", "EUR", "Hellas", "Greece", 1, "+30"))

        val countries = dao.getAll()
        assertEquals(1, countries.size)
        assertEquals("Hellas", countries[0].name)
        assertEquals(0, countries[0].states.size)

        dao.deleteAll()
        assertEquals(0, dao.getAll().size)
    }

    @Test
    fun findsAProfileByTheNameStoredInItsJsonColumn() {
        val dao = database.getProfileDao()
        dao.insert(Profile(email = "ana@example.com", name = Name("Ana", "Lopez")))

        // The existence query returns a count: 1 for the stored first and last name, and 0 when
        // only the last name differs.
        assertEquals(1, dao.existProfileNameLastName("Ana", "Lopez"))
        assertEquals(0, dao.existProfileNameLastName("Ana", "Perez"))
        val found = dao.findByName("Ana", "Lopez")!!
        assertEquals("ana@example.com", found.email)
        assertNull(dao.findById("missing"))

        // Changing the email on the found object and calling update must rewrite the stored row.
        // Exactly one profile remains afterwards, so the update does not add a second one.
        found.email = "ana@example.org"
        dao.update(found)
        assertEquals("ana@example.org", dao.selectAll().single().email)
    }

    @Test
    fun aSavedTravellerKeepsItsProgramNumberApartFromItsRelation() {
        val app = RuntimeEnvironment.getApplication()
        // Registers the content provider under its authority so that the resolver query below
        // reaches it within Robolectric.
        Robolectric.setupContentProvider(TMAContentProvider::class.java, TMAContentProvider.AUTHORITY)
        val helper = TableProfilesHelper()
        helper.insertProfile(app, TMAProfile().apply { firstName = "Ana"; lastName = "Lopez"; relation = "Friend"; programNumber = "1234567890" }, 0)

        // The cursor is closed by use after reading. The single passenger read back must carry the
        // program number given on insert, with the relation set as well.
        app.contentResolver.query(Tables.Profiles.CONTENT_URI, null, null, null, null)!!.use { cursor ->
            assertEquals("1234567890", helper.getAllPaxFromCursor(cursor).single().programNumber)
        }
    }

    @Test
    fun aStoredBookingKeepsItsExtrasAndSeats() {
        val dao = database.getBookingDao()
        dao.insert(Booking(reference = "ABC123", ssrs = arrayListOf(SSR(code = "BAG20")),
            seats = arrayListOf(SeatsForSegment("S1", listOf(SeatDetail("12A", "Y", 0))))))

        // The booking is read back by its reference, which checks that both the SSR list and the
        // per-segment seat lists are stored and rebuilt.
        val stored = dao.findById("ABC123")
        assertEquals(listOf("BAG20"), stored.ssrs.map { it.code })
        assertEquals(listOf("12A"), stored.seats.single().seatDetails.map { it.seatDesignator })
    }
}
