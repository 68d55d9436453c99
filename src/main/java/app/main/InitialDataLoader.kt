/*
 * Runs the start-up load. The user and companion loaders start concurrently in the given scope,
 * and once both finish, each content repository is loaded one after another. The end is signalled
 * by clearing isLoading and posting to initialLoadResult: a success if every step returned, an
 * error if an exception escaped.
 */
package app.main

import android.content.Context
import kotlinx.coroutines.awaitAll
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class InitialDataLoader(
    private val viewModel: MainViewModel,
    private val context: Context,
) {
    suspend fun load(scope: CoroutineScope) {
        try {
            // Both loaders catch Exception themselves, so a failed user or companion load does not
            // stop the repository loads.
            val deferredJobs = listOf(
                scope.async { UserLoader(viewModel).load() },
                scope.async { CompanionLoader(viewModel).load() },
            )
            viewModel.run {
                deferredJobs.awaitAll()
                // These loads run in this order, each waiting for the one before; an exception
                // from any of them skips the rest and goes to the catch below.
                stationRepository.loadFireStoreStations(preferences, loadingEvent)
                ssrRepository.loadFireStoreSSRs(preferences, loadingEvent)
                ssrGroupRepository.loadFireStoreSSRGroups(preferences, loadingEvent)
                contentRepository.loadFirestoreFareInfos(preferences, loadingEvent)
                contentRepository.loadFireStoreBookingClasses(preferences, loadingEvent)
                contentRepository.loadFireStoreFee(preferences, loadingEvent)
                carriersRepository.loadFireStoreCarriers(preferences, loadingEvent)
                seatRepository.loadFireStoreSeatConfigs(context, preferences, loadingEvent, true)
                currenciesRepository.loadFireStoreCurrencies(preferences, loadingEvent)
                arbitraryValueRepository.loadFireStoreArbitraryValue(preferences, loadingEvent)
                insuranceRepository.loadFireStoreInsurance(preferences, loadingEvent)
                contentPromotionsRepository.loadFireStoreContentPromotions(preferences, loadingEvent)
                contentDestinationsRepository.loadFireStoreDestinationContent(preferences, loadingEvent)
                contentSecurityRepository.loadFireStoreContentSecurity(preferences, loadingEvent)
                configurationsRepository.loadFireStoreConfigurations(preferences, loadingEvent)
                isLoading.postValue(false)
                initialLoadResult.postValue(Resource.success(true))
            }
        } catch (e: Exception) {
            viewModel.run {
                isLoading.postValue(false)
                // Code 106 is passed as given, and a null exception message becomes an empty
                // string.
                initialLoadResult.postValue(
                    Resource.error(106, e.message ?: "")
                )
            }
        }
    }
}
