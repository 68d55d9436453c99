/*
 * Provides CountryRepository and two DAOs taken from TMADatabase as static functions. The
 * CountryRepository built here is an argument to CurrencyStationModule's provideStationRepository,
 * while its own CountryDao comes from CoreRepositoryModule. So country data must be resolvable
 * before stations.
 */
package app.di

import com.google.firebase.firestore.FirebaseFirestore
import com.drarelio.android.data.local.database.TMADatabase
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDestinationDao
import com.pritarel.tma.base.data.local.database.dao.CountryDao
import com.pritarel.tma.base.data.local.database.dao.SeatFirestoreDao
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.repository.CountryRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import delegates.ViewModelDelegates
import inject.BindingFactory

class CountryModule : BindingFactory {

    companion object {

        @JvmStatic
        fun provideCountryRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            countryDao: CountryDao,
            firebaseFirestore: FirebaseFirestore,
            localizationRepository: LocalizationRepository,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): CountryRepository {
            // Arguments keep the parameter order, with Firestore between the DAO and
            // LocalizationRepository. The carrier and currency repositories use the same layout.
            return CountryRepository(
                tmaService,
                countryDao,
                firebaseFirestore,
                localizationRepository,
                schedulersFacade,
                remoteConfig
            )
        }

        // Database
        @JvmStatic
        fun provideContentFirestoreDestinationDao(
            module: ViewModelDelegates,
            appDatabase: TMADatabase
        ): ContentFirestoreDestinationDao {
            // Consumed by ContentModule's provideContentDestinationsRepository.
            val dao = appDatabase.getContentFirestoreDestinationDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }

        @JvmStatic
        fun provideSeatFirestoreDao(module: ViewModelDelegates, appDatabase: TMADatabase): SeatFirestoreDao {
            // This SeatFirestoreDao becomes the seatDao parameter of PromotionSeatModule's
            // provideSeatRepository.
            val dao = appDatabase.getSeatFirestoreDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }
    }
}
