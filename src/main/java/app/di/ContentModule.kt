/*
 * Supplies the content-destination and service-request repositories, a LocationManager and two
 * database DAOs as static provider functions. The repositories take DAOs, LocalizationRepository,
 * TMAService, SchedulersFacade and RemoteConfig as parameters, so those must be resolvable first.
 * For example, the ContentFirestoreDestinationDao given to provideContentDestinationsRepository is
 * the one CountryModule obtains from TMADatabase.
 */
package app.di

import android.app.Application
import client.ClientProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.drarelio.android.data.local.database.TMADatabase
import com.pritarel.tma.base.data.local.database.dao.CarrierDao
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDestinationDao
import com.pritarel.tma.base.data.local.database.dao.ContentFirestorePromotionDao
import com.pritarel.tma.base.data.local.database.dao.SSRDao
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.repository.ContentDestinationsRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.SsrRepository
import com.pritarel.tma.base.utils.LocationManager
import com.pritarel.tma.base.utils.SchedulersFacade
import delegates.ViewModelDelegates
import inject.BindingFactory

class ContentModule : BindingFactory {

    companion object {

        // Content
        @JvmStatic
        fun provideContentDestinationsRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            localizationRepository: LocalizationRepository,
            contentFirestoreDestinationDao: ContentFirestoreDestinationDao,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): ContentDestinationsRepository {
            // The constructor expects the DAO before LocalizationRepository, the reverse of this
            // function's parameter order. Keep the constructor's order when changing either list.
            return ContentDestinationsRepository(
                tmaService,
                contentFirestoreDestinationDao,
                localizationRepository,
                schedulersFacade,
                remoteConfig
            )
        }

        // Location Manager
        @JvmStatic
        fun provideLocationManager(module: ClientProvider, application: Application): LocationManager {
            // Only the Application is needed, and each call constructs a new LocationManager from
            // it.
            return LocationManager(application)
        }

        @JvmStatic
        fun provideSsrRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            ssrDao: SSRDao,
            firebaseFirestore: FirebaseFirestore,
            localizationRepository: LocalizationRepository,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): SsrRepository {
            // Both the local SSRDao and FirebaseFirestore are handed over with TMAService; which
            // source is read is decided inside SsrRepository, not here.
            return SsrRepository(
                tmaService,
                ssrDao,
                firebaseFirestore,
                localizationRepository,
                schedulersFacade,
                remoteConfig
            )
        }

        // Database
        @JvmStatic
        fun provideCarrierDao(module: ViewModelDelegates, appDatabase: TMADatabase): CarrierDao {
            // The DAO is fetched from the TMADatabase getter, passed to
            // ViewModelDelegates.requireProvided, then returned as the same object. This
            // CarrierDao is the one provideCarriersRepository in CoreRepositoryModule receives.
            val dao = appDatabase.getCarrierDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }

        @JvmStatic
        fun provideContentFirestorePromotionDao(
            module: ViewModelDelegates,
            appDatabase: TMADatabase
        ): ContentFirestorePromotionDao {
            // This DAO is the type PromotionSeatModule's provideContentPromotionsRepository takes
            // as its promotion DAO argument.
            val dao = appDatabase.getContentFirestorePromotionDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }
    }
}
