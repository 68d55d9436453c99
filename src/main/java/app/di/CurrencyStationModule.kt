/*
 * Provides the security-content, currency and station repositories and four DAOs drawn from
 * TMADatabase. StationRepository sits deepest: it needs CountryRepository from CountryModule,
 * which in turn needs LocalizationRepository and CountryDao. Its StationDao comes from
 * FlightModule. Two DAOs made here leave the module: FareInfoDao goes to CoreRepositoryModule's
 * ContentRepository and SearchFlightFormDao to FlightModule's FlightRepository.
 */
package app.di

import com.google.firebase.firestore.FirebaseFirestore
import com.drarelio.android.data.local.database.TMADatabase
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreSecurityDao
import com.pritarel.tma.base.data.local.database.dao.CurrencyDao
import com.pritarel.tma.base.data.local.database.dao.FareInfoDao
import com.pritarel.tma.base.data.local.database.dao.SearchFlightFormDao
import com.pritarel.tma.base.data.local.database.dao.StationDao
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.repository.ContentSecurityRepository
import com.pritarel.tma.base.repository.CountryRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import delegates.ViewModelDelegates
import inject.BindingFactory

class CurrencyStationModule : BindingFactory {

    companion object {

        // Content
        @JvmStatic
        fun provideContentSecurityRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            localizationRepository: LocalizationRepository,
            contentFirestoreSecurityDao: ContentFirestoreSecurityDao,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): ContentSecurityRepository {
            // The constructor takes ContentFirestoreSecurityDao second and LocalizationRepository
            // third, the reverse of the parameter list. This matches the destination and promotion
            // content repositories.
            return ContentSecurityRepository(
                tmaService,
                contentFirestoreSecurityDao,
                localizationRepository,
                schedulersFacade,
                remoteConfig
            )
        }

        // Currencies
        @JvmStatic
        fun provideCurrenciesRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            currencyDao: CurrencyDao,
            firebaseFirestore: FirebaseFirestore,
            localizationRepository: LocalizationRepository,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): CurrenciesRepository {
            // CurrencyDao comes from provideCurrencyDao below, and the arguments are forwarded in
            // the order they arrive.
            return CurrenciesRepository(
                tmaService,
                currencyDao,
                firebaseFirestore,
                localizationRepository,
                schedulersFacade,
                remoteConfig
            )
        }

        // Station/airports
        @JvmStatic
        fun provideStationRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            stationDao: StationDao,
            firebaseFirestore: FirebaseFirestore,
            localizationRepository: LocalizationRepository,
            countryRepository: CountryRepository,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): StationRepository {
            // Firestore is the second constructor argument and StationDao the third, swapped
            // relative to the parameters. The carrier, currency and country repositories take the
            // DAO before Firestore, so keep this order if the signature changes.
            return StationRepository(
                tmaService,
                firebaseFirestore,
                stationDao,
                localizationRepository,
                countryRepository,
                schedulersFacade,
                remoteConfig
            )
        }

        // Database
        @JvmStatic
        fun provideCurrencyDao(module: ViewModelDelegates, appDatabase: TMADatabase): CurrencyDao {
            // Every DAO provider here fetches from the TMADatabase getter and passes the result to
            // ViewModelDelegates.requireProvided before returning that same reference. This
            // CurrencyDao feeds provideCurrenciesRepository above.
            val dao = appDatabase.getCurrencyDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }

        @JvmStatic
        fun provideFareInfoDao(module: ViewModelDelegates, appDatabase: TMADatabase): FareInfoDao {
            // Used by CoreRepositoryModule's provideContentRepository.
            val dao = appDatabase.getFareInfoDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }

        @JvmStatic
        fun provideSearchFlightFormDao(module: ViewModelDelegates, appDatabase: TMADatabase): SearchFlightFormDao {
            // Used by FlightModule's provideFlightRepository as its searchFlightFormDao.
            val dao = appDatabase.getSearchFlightFormDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }

        @JvmStatic
        fun provideContentFirestoreSecurityDao(
            module: ViewModelDelegates,
            appDatabase: TMADatabase
        ): ContentFirestoreSecurityDao {
            // Feeds provideContentSecurityRepository above.
            val dao = appDatabase.getContentFirestoreSecurityDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }
    }
}
