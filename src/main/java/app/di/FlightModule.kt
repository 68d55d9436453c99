/*
 * Provides FlightRepository and the fee and station DAOs via static functions. FlightRepository
 * depends on the SearchFlightFormDao from CurrencyStationModule. The two DAOs here go outward:
 * FeeDao to ContentRepository and StationDao to StationRepository.
 */
package app.di

import com.drarelio.android.data.local.database.TMADatabase
import com.pritarel.tma.base.data.local.database.dao.FeeDao
import com.pritarel.tma.base.data.local.database.dao.SearchFlightFormDao
import com.pritarel.tma.base.data.local.database.dao.StationDao
import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.repository.FlightRepository
import delegates.ViewModelDelegates
import inject.BindingFactory

class FlightModule : BindingFactory {

    companion object {

        @JvmStatic
        fun provideFlightRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            searchFlightFormDao: SearchFlightFormDao,
            sharedPreferences: PreferencesHelper,
            remoteConfig: RemoteConfig
        ): FlightRepository {
            // Unlike most repositories in these modules, this one gets no SchedulersFacade or
            // LocalizationRepository. The PreferencesHelper, named sharedPreferences, goes through
            // unchanged.
            return FlightRepository(
                tmaService,
                searchFlightFormDao,
                sharedPreferences,
                remoteConfig
            )
        }

        // Database
        @JvmStatic
        fun provideFeeDao(module: ViewModelDelegates, appDatabase: TMADatabase): FeeDao {
            // Fetched from TMADatabase and passed through requireProvided before the same
            // reference is returned.
            val dao = appDatabase.getFeeDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }

        @JvmStatic
        fun provideStationDao(module: ViewModelDelegates, appDatabase: TMADatabase): StationDao {
            // Becomes the stationDao argument of CurrencyStationModule's provideStationRepository.
            val dao = appDatabase.getStationDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }
    }
}
