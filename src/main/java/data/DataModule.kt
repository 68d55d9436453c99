/*
 * Builds the Room database and gives each repository the service, preferences, config and DAOs it
 * needs, with the DAOs taken from the TMADatabase passed in. Each provide method constructs a new
 * object per call, so calling provideDatabase twice gives two Room instances over the same tma.db
 * file; the caller is to build it once and pass that one instance everywhere.
 */
package data

import android.content.Context
import androidx.room.Room
import com.drarelio.android.data.local.database.TMADatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.pritarel.tma.base.data.local.database.dao.InsuranceDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.AuthManager
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.SitecoreService
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.data.remote.accesstoken.AuthManagerV3
import com.pritarel.tma.base.repository.ArbitraryValueRepository
import com.pritarel.tma.base.repository.BoardingPassRepository
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.InstallmentsRepository
import com.pritarel.tma.base.repository.InsuranceRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.SsrGroupRepository
import com.pritarel.tma.base.repository.UserRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import delegates.ViewModelDelegates

/** Provides the database, the preferences and the repositories that app/di does not. */
class DataModule : ViewModelDelegates() {

    /**
     * fallbackToDestructiveMigration makes Room drop and recreate every table when the schema
     * version changes without a migration, so locally stored bookings, profiles and boarding
     * passes are lost rather than the open failing.
     */
    fun provideDatabase(context: Context): TMADatabase =
        Room.databaseBuilder(context, TMADatabase::class.java, "tma.db")
            // The screens read profiles and content on the main thread (e.g. UserRepository.getAllProfiles).
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()

    /**
     * A new TMAPreferences over the given context on each call.
     */
    fun providePreferences(context: Context): TMAPreferences = TMAPreferences(context)

    /**
     * BookingRepository takes five DAOs from the one database; the profile and boarding-pass DAOs
     * also go to UserRepository and BoardingPassRepository, so those repositories work on the same
     * tables.
     */
    fun provideBookingRepository(tmaService: TMAService, preferences: TMAPreferences, db: TMADatabase, remoteConfig: RemoteConfig,
                                 sitecoreService: SitecoreService) =
        BookingRepository(tmaService, preferences, db.getBookingDao(), db.getBookingCardDao(), db.getProfileDao(),
            db.getBoardingPassDao(), db.getTimaticValidationDao(), remoteConfig, sitecoreService)

    /**
     * Gets both the older AuthManager and AuthManagerV3, which ConfigModule builds separately.
     */
    fun provideUserRepository(tmaService: TMAService, authManager: AuthManager, authManagerV3: AuthManagerV3, db: TMADatabase,
                              remoteConfig: RemoteConfig, preferences: TMAPreferences) =
        UserRepository(tmaService, authManager, authManagerV3, db.getUserDao(), db.getProfileDao(), remoteConfig, preferences)

    /**
     * This and the next two providers share one argument shape: service, one DAO of db, Firestore,
     * LocalizationRepository, schedulers and config, so the localization repository has to exist
     * before any of them.
     */
    fun provideSsrGroupRepository(tmaService: TMAService, db: TMADatabase, firestore: FirebaseFirestore, localizationRepository: LocalizationRepository,
                                  schedulersFacade: SchedulersFacade, remoteConfig: RemoteConfig) =
        SsrGroupRepository(tmaService, db.getSSRGroupDao(), firestore, localizationRepository, schedulersFacade, remoteConfig)

    fun provideBoardingPassRepository(tmaService: TMAService, db: TMADatabase, preferences: TMAPreferences, remoteConfig: RemoteConfig) =
        BoardingPassRepository(tmaService, db.getBoardingPassDao(), preferences, remoteConfig)

    fun provideArbitraryValueRepository(tmaService: TMAService, db: TMADatabase, firestore: FirebaseFirestore, localizationRepository: LocalizationRepository,
                                        schedulersFacade: SchedulersFacade, remoteConfig: RemoteConfig) =
        ArbitraryValueRepository(tmaService, db.getArbitraryValueDao(), firestore, localizationRepository, schedulersFacade, remoteConfig)

    fun provideInstallmentsRepository(tmaService: TMAService, db: TMADatabase, firestore: FirebaseFirestore, localizationRepository: LocalizationRepository,
                                      schedulersFacade: SchedulersFacade, remoteConfig: RemoteConfig) =
        InstallmentsRepository(tmaService, db.getInstallmentDao(), firestore, localizationRepository, schedulersFacade, remoteConfig)

    /**
     * Unlike the others, the insurance DAO comes in as an argument rather than from the database,
     * so the caller picks which database it reads.
     */
    fun provideInsuranceRepository(tmaService: TMAService, insuranceDao: InsuranceDao, firestore: FirebaseFirestore, localizationRepository: LocalizationRepository,
                                   schedulersFacade: SchedulersFacade, remoteConfig: RemoteConfig) =
        InsuranceRepository(tmaService, insuranceDao, firestore, localizationRepository, schedulersFacade, remoteConfig)
}
