/*
 * Fetches the bundles offered for the current cart, puts a bundle on a card or removes it, and
 * mirrors each resulting cart into BookingRepository. Every service call runs on the IO
 * dispatcher, and a thrown error becomes an error Resource. getBundlesForCart fills
 * availableBundles, which the put and delete calls then search by id to patch the returned cart
 * and post the selected bundle, so fetching should come first. When the fetched list is exactly
 * one "SB11" bundle, that bundle is put on the cart automatically.
 */
package com.pritarel.tma.base.repository

import androidx.lifecycle.MutableLiveData
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.bundle.BundleModel
import com.pritarel.tma.base.models.cart.CartRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BundlesRepository(
    private val tmaService: TMAService,
    private val remoteConfig: RemoteConfig,
    private val bookingRepository: BookingRepository
) {

    /**
     * Holds a copy of the last added or removed listed bundle with its flags set; cleanUp posts
     * null.
     */
    val selectedBundleObservable =
        MutableLiveData<BundleModel?>()

    /**
     * Replaced only by getBundlesForCart after a successful response with a non-null bundle list;
     * read by the put, delete and elite checks.
     */
    var availableBundles: List<BundleModel> = emptyList()
        private set

    /**
     * Get available bundles.
     *
     */
    suspend fun getBundlesForCart(): Resource<List<BundleModel>> {
        // Only the network call itself is turned into an error resource
        val response = runCatching {
            withContext(Dispatchers.IO) {
                tmaService.getBundlesForCart(
                    bookingRepository.cartRequest.id,
                    remoteConfig.defaultHeaderMap()
                )
            }
        }.getOrElse { exc -> return getBaseError(exc) }

        return if (response.isSuccessful) {
            val bundleResponse = response.body()
            // A null body or bundle list keeps the previous list, yet the method still returns
            // success with null data.
            bundleResponse?.bundle?.let {
                updateAvailableBundles(it)
            }
            // Runs before returning, so a sole SB11 bundle makes this call wait for an extra put
            // request; that request's result is dropped and cannot turn this success into an
            // error.
            checkIfEliteBundle()
            Resource.success(bundleResponse?.bundle)
        } else {
            Resource.error(response.parseErrorBody())
        }
    }

    /**
     * Use Bundle ID to put the bundle on card
     *
     * @param bundleId
     */
    suspend fun putBundleOnCard(
        cardId: String,
        bundleId: String
    ): Resource<CartRequest> {
        val response = runCatching {
            withContext(Dispatchers.IO) {
                tmaService.putBundleOnCard(cardId, bundleId, remoteConfig.defaultHeaderMap())
            }
        }.getOrElse { exc -> return getBaseError(exc) }

        return if (response.isSuccessful) {
            val bundleAddedResult = response.body()
            // If getBundlesForCart has not listed this bundleId, the server cart is stored as is.
            val uptodateBundle = availableBundles.firstOrNull { it.bundleId == bundleId }
            if (uptodateBundle != null) {
                updateCartRequest(bundleAddedResult, uptodateBundle)
                // isEliteBundle is true only while the list holds exactly one bundle and it is
                // SB11.
                updateObservableBundle(bundleId, true, isEliteBundle())
            } else if (bundleAddedResult != null) {
                bookingRepository.cartRequest = bundleAddedResult
                bookingRepository.observableCart.postValue(bundleAddedResult)
            }
            Resource.success(bundleAddedResult)
        } else {
            Resource.error(response.parseErrorBody())
        }
    }

    /**
     * Use Bundle ID to delete the bundle on card
     *
     * @param bundleId
     */
    suspend fun deleteBundleFromCard(cardId: String, bundleId: String): Resource<CartRequest> {
        val response = runCatching {
            withContext(Dispatchers.IO) {
                // The request sends only cardId; bundleId is used here only to find the listed
                // bundle to patch and post.
                tmaService.deleteBundleFromCard(cardId, remoteConfig.defaultHeaderMap())
            }
        }.getOrElse { exc -> return getBaseError(exc) }

        return if (response.isSuccessful) {
            val bundleRemovedResult = response.body()
            val uptodateBundle = availableBundles.firstOrNull { it.bundleId == bundleId }
            if (uptodateBundle != null) {
                updateCartRequest(bundleRemovedResult, uptodateBundle)
                // isElite keeps its default of false, so a removed bundle is always posted as
                // non-elite.
                updateObservableBundle(bundleId, false)
            } else if (bundleRemovedResult != null) {
                bookingRepository.cartRequest = bundleRemovedResult
                bookingRepository.observableCart.postValue(bundleRemovedResult)
            }
            Resource.success(bundleRemovedResult)
        } else {
            Resource.error(response.parseErrorBody())
        }
    }

    fun cleanUp() {
        availableBundles = emptyList()
        selectedBundleObservable.postValue(null)
    }

    private suspend fun checkIfEliteBundle() {
        val bundleId = "SB11"
        if (isEliteBundle()) {
            putBundleOnCard(bookingRepository.cartRequest.id, bundleId)
        }
    }

    /**
     * CancellationException is rethrown so coroutine cancellation still propagates; any other
     * throwable becomes code -1 with fallback texts for null messages.
     */
    private fun <T> getBaseError(throwable: Throwable): Resource<T> =
        if (throwable is CancellationException) throw throwable else Resource.error(
            BaseError(
                -1,
                throwable.message ?: "Unknown Error Happened",
                throwable.localizedMessage ?: "Unknown error happened. Please try again later!"
            )
        )

    private fun updateObservableBundle(
        bundleId: String,
        isAdded: Boolean,
        isElite: Boolean = false
    ) {
        // first throws if the id is absent; both callers check for it with firstOrNull beforehand.
        val uptodateBundle = availableBundles.first { it.bundleId == bundleId }
        // The isAdded and elite flags are set on the copy, so the entry in availableBundles keeps
        // its own values.
        val bundleModel = uptodateBundle.copy(isAdded = isAdded)
        bundleModel.isEliteBundle = isElite
        selectedBundleObservable.postValue(bundleModel)
    }

    private fun updateAvailableBundles(bundles: List<BundleModel>) {
        availableBundles = bundles
    }

    private fun updateCartRequest(
        bundleAddedResult: CartRequest?,
        updatedBundle: BundleModel
    ) {
        if (bundleAddedResult != null) {
            // Copies the id and included add-ons from the listed bundle into the server cart; if
            // the cart has no bundle these steps do nothing, but the cart is still stored and
            // posted.
            bundleAddedResult.bundle?.bundleId = updatedBundle.bundleId
            bundleAddedResult.bundle?.includedAddons = updatedBundle.includedAddons
            bookingRepository.cartRequest = bundleAddedResult
            bookingRepository.observableCart.postValue(bundleAddedResult)
        }
    }

    private fun isEliteBundle(): Boolean {
        val bundleId = "SB11"
        var bundle: BundleModel? = null
        // Example: [SB11] returns true and marks that listed entry elite; [SB11, another] returns
        // false and marks nothing.
        if (availableBundles.any { it.bundleId == bundleId } && availableBundles.size == 1) {
            bundle = availableBundles.first { it.bundleId == bundleId }
            bundle.isEliteBundle = true
        }
        return bundle != null && availableBundles.size == 1
    }
}
