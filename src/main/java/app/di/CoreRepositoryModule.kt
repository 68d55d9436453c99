/*
 * Builds the carrier, content, payment and settings repositories plus the booking-class, country
 * and localization DAOs through static providers. Outputs here feed other modules: LocalizationDao
 * goes to ConfigurationModule's LocalizationRepository, which also needs the SettingsRepository
 * built here. CountryDao goes to CountryModule's CountryRepository. No provider here caches or
 * reuses instances itself; each only wires its parameters into a constructor or a database getter.
 */
package app.di

import android.app.Application
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.drarelio.android.data.local.database.TMADatabase
import com.pritarel.tma.base.data.local.database.dao.BookingClassDao
import com.pritarel.tma.base.data.local.database.dao.CarrierDao
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDao
import com.pritarel.tma.base.data.local.database.dao.CountryDao
import com.pritarel.tma.base.data.local.database.dao.FareInfoDao
import com.pritarel.tma.base.data.local.database.dao.FeeDao
import com.pritarel.tma.base.data.local.database.dao.LocalizationDao
import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.repository.CarriersRepository
import com.pritarel.tma.base.repository.ContentRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.PaymentRepository
import com.pritarel.tma.base.repository.SettingsRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import delegates.ViewModelDelegates
import inject.BindingFactory

class CoreRepositoryModule : BindingFactory {

    companion object {

        // Repositories
        @JvmStatic
        fun provideCarriersRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            carrierDao: CarrierDao,
            firebaseFirestore: FirebaseFirestore,
            localizationRepository: LocalizationRepository,
            schedulersFacade: SchedulersFacade,
            remoteConfig: RemoteConfig
        ): CarriersRepository {
            // The remote service, the local CarrierDao and Firestore are all passed in together
            // with LocalizationRepository, the schedulers and remote config, in the same order the
            // parameters arrive.
            return CarriersRepository(
                tmaService,
                carrierDao,
                firebaseFirestore,
                localizationRepository,
                schedulersFacade,
                remoteConfig
            )
        }

        @JvmStatic
        fun provideContentRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            firebaseFirestore: FirebaseFirestore,
            firestoreStorage: FirebaseStorage,
            firebaseAuth: FirebaseAuth,
            localizationRepository: LocalizationRepository,
            bookingClassDao: BookingClassDao,
            feeDao: FeeDao,
            fareInfoDao: FareInfoDao,
            contentFirestoreDao: ContentFirestoreDao,
            schedulersFacade: SchedulersFacade,
            sharedPreferences: PreferencesHelper,
            remoteConfig: RemoteConfig
        ): ContentRepository {
            // This constructor takes the most inputs of any in these modules, and its order
            // differs from the parameters. FirebaseAuth comes before FirebaseStorage, and
            // LocalizationRepository moves after the four DAOs. Match the constructor, not the
            // parameter list, when adding or swapping arguments.
            return ContentRepository(
                tmaService,
                firebaseFirestore,
                firebaseAuth,
                firestoreStorage,
                bookingClassDao,
                feeDao,
                fareInfoDao,
                contentFirestoreDao,
                localizationRepository,
                schedulersFacade,
                sharedPreferences,
                remoteConfig
            )
        }

        @JvmStatic
        fun providePaymentRepository(
            module: ViewModelDelegates,
            tmaService: TMAService,
            sharedPreferences: PreferencesHelper,
            remoteConfig: RemoteConfig
        ): PaymentRepository {
            // The PreferencesHelper arrives under the name sharedPreferences and is passed
            // straight through. Unlike the carrier and content repositories, no SchedulersFacade
            // is handed over.
            return PaymentRepository(
                tmaService,
                sharedPreferences,
                remoteConfig
            )
        }

        @JvmStatic
        fun provideSettingsRepository(module: ViewModelDelegates, app: Application): SettingsRepository {
            // apply sets defaultLang to LangCode.ENHK on the new instance before it is returned.
            // Every consumer of this provider, including provideLocalizationRepository, therefore
            // receives a SettingsRepository with that default already set.
            return SettingsRepository(app).apply {
                defaultLang = LangCode.ENHK
            }
        }

        // Database
        @JvmStatic
        fun provideBookingClassDao(module: ViewModelDelegates, appDatabase: TMADatabase): BookingClassDao {
            // BookingClassDao is one of the four DAOs handed to provideContentRepository above.
            val dao = appDatabase.getBookingClassDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }

        @JvmStatic
        fun provideCountryDao(module: ViewModelDelegates, appDatabase: TMADatabase): CountryDao {
            // CountryDao becomes the countryDao argument of CountryModule's
            // provideCountryRepository.
            val dao = appDatabase.getCountryDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }

        @JvmStatic
        fun provideLocalizationDao(module: ViewModelDelegates, appDatabase: TMADatabase): LocalizationDao {
            // This DAO is the localizationDao argument of ConfigurationModule's
            // provideLocalizationRepository.
            val dao = appDatabase.getLocalizationDao()
            ViewModelDelegates.requireProvided(dao)
            return dao
        }
    }
}
