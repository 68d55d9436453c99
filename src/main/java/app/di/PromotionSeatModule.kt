/*
 * Provides the promotion-content and seat repositories plus ContentFirestoreDao and SSRDao from
 * TMADatabase. The repositories draw inputs from other modules: ContentFirestorePromotionDao from
 * ContentModule, SeatFirestoreDao from CountryModule, and FirebaseStorage from
 * ConfigurationModule's default-app lookup. The DAOs built here also go outward, to
 * ContentRepository and SsrRepository.
 */
package app.di

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.drarelio.android.data.local.database.TMADatabase
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDao
import com.pritarel.tma.base.data.local.database.dao.ContentFirestorePromotionDao
import com.pritarel.tma.base.data.local.database.dao.SSRDao
import com.pritarel.tma.base.data.local.database.dao.SeatFirestoreDao
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.repository.ContentPromotionsRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.SeatRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import delegates.ViewModelDelegates
import inject.BindingFactory

class PromotionSeatModule : BindingFactory {

    companion object {

        @JvmStatic
        fun provideContentPromotionsRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            localizationRepository: LocalizationRepository,
            contentFirestorePromotionDao: ContentFirestorePromotionDao,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): ContentPromotionsRepository {
            // As with the other content repositories, the DAO is passed before
            // LocalizationRepository, even though the parameters list it after.
            return ContentPromotionsRepository(
                tmaService,
                contentFirestorePromotionDao,
                localizationRepository,
                schedulersFacade,
                remoteConfig
            )
        }

        // Seats
        @JvmStatic
        fun provideSeatRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            seatDao: SeatFirestoreDao,
            firebaseFirestore: FirebaseFirestore,
            firebaseStorage: FirebaseStorage,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): SeatRepository {
            // In these modules, only SeatRepository and ContentRepository receive FirebaseStorage.
            // No LocalizationRepository is passed for seats.
            return SeatRepository(
                tmaService,
                seatDao,
                firebaseFirestore,
                firebaseStorage,
                schedulersFacade,
                remoteConfig
            )
        }

        // Database
        @JvmStatic
        fun provideContentFirestoreDao(module: ViewModelDelegates, appDatabase: TMADatabase): ContentFirestoreDao {
            // Consumed by CoreRepositoryModule's provideContentRepository. Like every DAO
            // provider, it passes the fetched object through ViewModelDelegates.requireProvided
            // and returns that same reference.
            val dao = appDatabase.getContentFirestoreDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }

        @JvmStatic
        fun provideSsrDao(module: ViewModelDelegates, appDatabase: TMADatabase): SSRDao {
            // Becomes the ssrDao argument of ContentModule's provideSsrRepository.
            val dao = appDatabase.getSSRDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }
    }
}
