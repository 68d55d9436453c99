/*
 * Builds the configuration repository, the translations repository, Firebase storage and one
 * database DAO, each in a static provider that turns its parameters into a returned instance. The
 * LocalizationRepository made here is an argument to many providers in the other modules. Its own
 * inputs come from elsewhere: LocalizationDao and SettingsRepository from CoreRepositoryModule. So
 * construction runs from DAO and settings, to this repository, to its consumers.
 */
package app.di

import client.ClientProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.drarelio.android.data.local.database.TMADatabase
import com.pritarel.tma.base.data.local.database.dao.FirebaseAppversionDao
import com.pritarel.tma.base.data.local.database.dao.InsuranceDao
import com.pritarel.tma.base.data.local.database.dao.LocalizationDao
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.repository.ConfigurationsRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.SettingsRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import delegates.ViewModelDelegates
import inject.BindingFactory

class ConfigurationModule : BindingFactory {

    companion object {

        /**
         * The third and fifth constructor arguments are fixed literals, null and false, rather
         * than parameters. Every ConfigurationsRepository built this way gets those values
         * whatever else is bound.
         */
        @JvmStatic
        fun provideConfigurationsRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            firebaseAppversionDao: FirebaseAppversionDao,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): ConfigurationsRepository {
            return ConfigurationsRepository(
                tmaService,
                firebaseAppversionDao,
                null,
                schedulersFacade,
                false,
                remoteConfig
            )
        }

        // Storage of the default Firebase app
        @JvmStatic
        fun provideFirebaseStorage(module: ClientProvider): FirebaseStorage {
            // FirebaseApp.getInstance() throws if the default app has not been initialized, so
            // this provider must not run before Firebase setup.
            return FirebaseStorage.getInstance(FirebaseApp.getInstance())
        }

        // Translations
        @JvmStatic
        fun provideLocalizationRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            localizationDao: LocalizationDao,
            firebaseFirestore: FirebaseFirestore,
            settingsRepository: SettingsRepository,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): LocalizationRepository {
            return LocalizationRepository(
                tmaService,
                localizationDao,
                firebaseFirestore,
                settingsRepository,
                schedulersFacade,
                remoteConfig
            )
        }

        // Database
        @JvmStatic
        fun provideInsuranceDao(module: ViewModelDelegates, appDatabase: TMADatabase): InsuranceDao {
            // The DAO is looked up on the TMADatabase passed in and handed to
            // ViewModelDelegates.requireProvided before that same reference is returned.
            val dao = appDatabase.getInsuranceDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }
    }
}
