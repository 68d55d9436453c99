/*
 * Loads seat configurations and keeps the latest non-empty set in the shared `seats` list, either
 * straight from the Firestore "seatConfig" collection or through a network-bound resource that
 * calls the service, caches rows in the DAO and saves the collection's ETag in preferences. The Rx
 * path subscribes on the io scheduler and delivers on the ui scheduler, where `onSeatsLoaded`
 * replaces `seats` and bumps a counter. Seats with a placeholder image have that image fetched
 * into the app's files directory and their `placeholderImage` rewritten to the local path. Image
 * fetching tries Firebase Storage first and falls back to decoding the seat's image URL and saving
 * it as PNG.
 */
package com.pritarel.tma.base.repository

import retrofit2.Response
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.pritarel.tma.base.data.local.database.dao.SeatFirestoreDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.seats.SeatDisplay
import com.pritarel.tma.base.models.seats.SeatFirestore
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import okhttp3.Headers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.tasks.await
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class SeatRepository(
        private val tmaService: TMAService,
        private val seatDao: SeatFirestoreDao?,
        private val firestore: FirebaseFirestore?,
        private val storage: FirebaseStorage,
        private val schedulersFacade: SchedulersFacade,
        private val remoteConfig: RemoteConfig
) {

    /**
     * Holds running Rx loads; each subscriber removes itself when its stream ends.
     */
    private val disposables by lazy { CompositeDisposable() }
    var seats: ArrayList<SeatFirestore> = arrayListOf()

    @Deprecated(
            message = "Deprecated due to cost issues, use loadFireStoreSeatConfigs() instead given that endpoint exists"
    )
    suspend fun loadSeatsInfo(context: Context?): Resource<List<SeatFirestore>> {
        // Without Firestore this reports success with an empty list rather than an error, and
        // `seats` is left as is.
        if (firestore == null) return Resource.success(arrayListOf())
        val snapshot = firestore.collection("seatConfig")
                .get()
                .await()
                .mapNotNull { if (it.exists()) it else null }
        val seatConfigs = snapshot.map { doc ->
            val seatConfig = doc.toObject(SeatFirestore::class.java)
            // The image is requested before the name is rewritten, so the download uses the bare
            // name, e.g. "a1" fetches "seats/a1.png" and the field then becomes
            // "<filesDir>/a1.png".
            if (seatConfig.seatDisplay.placeholderImage.isNotEmpty()) {
                downloadSeatImage(seatConfig.seatDisplay, context)
                seatConfig.seatDisplay.placeholderImage =
                        "${context?.filesDir}/${seatConfig.seatDisplay.placeholderImage}.png"
            }
            seatConfig
        }.toList()
        // An empty result leaves `seats` untouched and returns error code 104.
        return if (seatConfigs.isNotEmpty()) {
            seats.clear()
            seats.addAll(seatConfigs)
            Resource.success(seats)
        } else {
            Resource.error(104)
        }
    }

    /**
     * With `localLoading` set, `shouldFetch` is false so only DAO data is used; otherwise the
     * service is called.
     */
    private fun loadFirestoreSeatConfigRX(
            tmaPreferences: TMAPreferences,
            refresh: Boolean = false,
            localLoading: Boolean = false
    ): Flowable<Resource<ArrayList<SeatFirestore>>> {
        return object : NetworkBoundFlowableResource<ArrayList<SeatFirestore>>(remoteConfig) {

            override fun shouldFetch(): Boolean {
                return !localLoading
            }

            override fun createCall(): Flowable<Response<ArrayList<SeatFirestore>>> {
                // A forced refresh sends the literal "refresh" in place of the stored ETag for
                // "seatConfig".
                return tmaService.getFirestoreSeats(
                        if (refresh) "refresh"
                        else tmaPreferences.getETagForCollection("seatConfig"),
                        remoteConfig.defaultHeaderMap()
                )
            }

            override fun saveCallResult(data: ArrayList<SeatFirestore>, headers: Headers?) {
                // An empty response keeps the previous seats and DAO rows, but a non-empty ETag
                // header is still stored.
                if (data.isNotEmpty()) {
                    seats = data
                    seatDao?.deleteAll()
                    seatDao?.insertAll(data)
                }

                headers?.get("ETag")?.let { eTag ->
                    if (eTag.isNotEmpty()) {
                        tmaPreferences.setETagForCollection("seatConfig", eTag)
                    }
                }
            }

            /**
             * Returns null when there is no DAO.
             */
            override fun loadFromDb(): ArrayList<SeatFirestore>? = seatDao?.getAll()?.let { ArrayList(it) }

            override fun onFetchFailed(dbData: ArrayList<SeatFirestore>?) {
                // On fetch failure `seats` falls back to the cached rows, if any.
                dbData?.let { seats = it }
            }

        }.loadData(true)
    }

    fun loadFireStoreSeatConfigs(
            context: Context?,
            tmaPreferences: TMAPreferences,
            liveTracker: SingleLiveEvent<Int>,
            useLocalImages: Boolean = false,
            refresh: Boolean = false,
            localLoading: Boolean = false,
    ) {
        val flowable = loadFirestoreSeatConfigRX(tmaPreferences, refresh, localLoading)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
        // Requests an unbounded number of items, so every emitted resource reaches
        // `onSeatsLoaded`.
        val subscriber = LambdaSubscriber<Resource<ArrayList<SeatFirestore>>>(
                { resource -> onSeatsLoaded(this, liveTracker, useLocalImages, context, resource) },
                { e -> onLoadFailure(liveTracker, e) },
                Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE
        )
        disposables.add(subscriber)
        // `doFinally` runs on completion, error or cancel, removing the subscriber from
        // `disposables`.
        flowable.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }

    fun downloadSeatImage(seatDisplay: SeatDisplay, context: Context?) {
        val file = File("${context?.filesDir}/${seatDisplay.placeholderImage}.png")
        val reference = storage.reference.child("seats/${seatDisplay.placeholderImage}.png")
        val uri = Uri.fromFile(file)
        // getFile queues the download at once.
        val downloadTask = reference.getFile(uri)
        // The listeners run on the main thread, so the fallback fetch goes to the io scheduler.
        val successListener = OnSuccessListener<FileDownloadTask.TaskSnapshot> {
            // A reported success with no file on disk still triggers the URL fallback.
            if (!file.exists()) {
                schedulersFacade.io().scheduleDirect { downloadImageFromUrl(seatDisplay, context) }
            }
        }
        Preconditions.checkNotNull(successListener)
        downloadTask.addOnSuccessListener(successListener)
        val failureListener = OnFailureListener { schedulersFacade.io().scheduleDirect { downloadImageFromUrl(seatDisplay, context) } }
        Preconditions.checkNotNull(failureListener)
        downloadTask.addOnFailureListener(failureListener)
        // Checked right after queueing the Storage download, so usually true and the URL fetch
        // also runs on the calling thread.
        if (!file.exists()) {
            downloadImageFromUrl(seatDisplay, context)
        }
    }

    /**
     * Returns the decoded bitmap, or null when opening, decoding or writing fails; a null decode
     * makes `image!!` throw, which the catch absorbs.
     */
    private fun downloadImageFromUrl(seatDisplay: SeatDisplay, context: Context?): Bitmap? {
        val fileName = "${context?.filesDir}/${seatDisplay.placeholderImage}.png"
        val file = File(fileName)
        var image: Bitmap? = null
        try {
            FirebasePerfUrlConnection.openStream(URL(seatDisplay.image)).use { input ->
                image = BitmapFactory.decodeStream(input)
            }
            val decoded = image!!
            FileOutputStream(file).use { outputStream ->
                decoded.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return image
    }

    /**
     * True when there is no DAO or it returns a null or empty list.
     */
    fun isSeatsEmpty() = seatDao?.getAll().isNullOrEmpty()

    companion object {
        // Rewrites placeholder paths and downloads images unless `useLocalImages` is set, then
        // replaces `seats` only if the list is non-empty.
        private fun onSeatsLoaded(
                repository: SeatRepository,
                liveTracker: SingleLiveEvent<Int>,
                useLocalImages: Boolean,
                context: Context?,
                resource: Resource<ArrayList<SeatFirestore>>
        ) {

            resource.data?.let {
                val newSeats = it.map { s ->
                    if (s.seatDisplay.placeholderImage.isNotEmpty()) {
                        if (!useLocalImages) {
                            repository.downloadSeatImage(s.seatDisplay, context)
                            s.seatDisplay.placeholderImage =
                                    "${context?.filesDir}/${s.seatDisplay.placeholderImage}.png"
                        } else {
                            s.seatDisplay.placeholderImage = s.seatDisplay.placeholderImage
                        }
                    }
                    s
                }.toList()

                if (newSeats.isNotEmpty()) {
                    repository.seats.clear()
                    repository.seats.addAll(newSeats)
                    repository.seats.run {
                        Resource.success(repository.seats)
                    }
                }
            }

            // Success and failure both add one to the counter, starting from 0 when unset, so
            // callers can count finished loads. Set on the main thread, like the other loads: a
            // posted value would overwrite an increment made before it arrives.
            liveTracker.value = (liveTracker.value ?: 0) + 1

        }

        // Counts a failed load the same way as a finished one, so the counter reflects completed
        // attempts either way.
        private fun onLoadFailure(liveTracker: SingleLiveEvent<Int>, e: Throwable) {
            liveTracker.value = (liveTracker.value ?: 0) + 1
            e.printStackTrace()
        }
    }
}
