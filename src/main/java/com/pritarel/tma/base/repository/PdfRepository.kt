/*
 * Keeps a list of PDF entries in sync with a remote collection, caching it in memory, in the Room
 * DAO and on disk. loadFireStorePDFs subscribes to loadFirestorePDFsRX, which runs a
 * NetworkBoundFlowableResource: a fetch sends either the stored ETag or "refresh", and
 * saveCallResult replaces both caches. saveCallResult also deletes cached flight-menu PDF files
 * and starts a download of the flight-menu thumbnail through downloadFileRX. The pdfArbitraryValue
 * list is shared state written by saveCallResult, onFetchFailed and the subscriber in
 * loadFireStorePDFs. A SingleLiveEvent counter is decremented once per emission or error so the UI
 * can hide loading.
 */
package com.pritarel.tma.base.repository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.FlowableInternalHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import android.content.Context
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.pritarel.tma.base.data.local.database.dao.PDFDao
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.arbitraryValue.PDFArbitraryValue
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Response
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.Timed
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

class PdfRepository(
    private val tmaService: TMAService,
    private val pdfArbitraryValueDao: PDFDao,
    private val localizationRepository: LocalizationRepository,
    private val schedulersFacade: SchedulersFacade,
    private val remoteConfig: RemoteConfig
) {
    /**
     * In-memory copy of the latest PDF entries. It is reassigned in saveCallResult and
     * onFetchFailed, and refilled in place by loadFireStorePDFs.
     */
    var pdfArbitraryValue: MutableList<PDFArbitraryValue> = mutableListOf()

    /**
     * Holds active loadFireStorePDFs subscribers, each of which removes itself when its stream
     * ends.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Fire-and-forget download of url into the app's files directory under fileName, with an empty
     * url skipped. Progress values are received and ignored, and no result is reported back.
     */
    private fun downloadFile(
        context: Context,
        url: String,
        tmaPreferences: TMAPreferences,
        fileName: String?
    ) {
        if (url.isEmpty()) {
            return
        }

        // An existing file with this name is truncated, because downloadFileRX opens it with
        // append set to false.
        val file = File(context.filesDir, fileName)

        // Progress stream timed in seconds on the library's scheduler, downloaded on IO and observed on UI
        downloadFileRX(url, file).timeInterval(TimeUnit.SECONDS, Schedulers.computation())
            .toFlowable(BackpressureStrategy.BUFFER)
            .subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
            .subscribe(LambdaSubscriber<Timed<Int>>({ }, { }, { }, FlowableInternalHelper.RequestMax.INSTANCE))
    }

    /**
     * Builds the network-bound resource for the PDF collection. forceRefresh picks the tag sent
     * with the request, and displayLoading set to true stops the network fetch, so only DB data is
     * used.
     */
    private fun loadFirestorePDFsRX(
        context: Context,
        tmaPreferences: TMAPreferences,
        forceRefresh: Boolean = false,
        displayLoading: Boolean = false
    ): Flowable<Resource<ArrayList<PDFArbitraryValue>>> {
        return object : NetworkBoundFlowableResource<ArrayList<PDFArbitraryValue>>(remoteConfig) {
            override fun shouldFetch(): Boolean {
                return !displayLoading
            }

            override fun loadFromDb(): ArrayList<PDFArbitraryValue> {
                return ArrayList(pdfArbitraryValueDao.getAll())
            }

            /**
             * Sends the literal "refresh" in place of the stored ETag when forceRefresh is true;
             * otherwise it sends the tag saved under "pdfArbitraryValue" by saveCallResult.
             */
            override fun createCall(): Flowable<Response<ArrayList<PDFArbitraryValue>>> =
                tmaService.getFireStorePDF(
                    if (forceRefresh) "refresh" else tmaPreferences.getETagForCollection(
                        "pdfArbitraryValue"
                    ),
                    remoteConfig.defaultHeaderMap()
                )

            /**
             * An empty response leaves the memory and DB caches and all files untouched. The ETag
             * is still stored whenever the header is present and non-empty.
             */
            override fun saveCallResult(data: ArrayList<PDFArbitraryValue>, headers: Headers?) {
                /** Only a non-empty result replaces the cached PDFs */
                if (data.isNotEmpty()) {
                    /** Cache it in memory*/
                    pdfArbitraryValue = data
                    /** Clear the DB*/
                    pdfArbitraryValueDao.deleteAll()
                    /** Cache it in DB*/
                    pdfArbitraryValueDao.insertAll(data)
                    /** Access current setted language*/
                    val setLanguage = localizationRepository.settings.deviceLanguage.value
                    /** Access PDF */
                    val flightMenu = data.firstOrNull { it.type == "flight_menu" }
                    /** Access old PDF in the cache directory */
                    val oldFlightMenuPDFFile = File(context.cacheDir, "in_flight_menu.pdf")
                    /** Access new PDF in the cache directory */
                    val newFlightMenuPDFFile = File(context.cacheDir, "new_flight_menu.pdf")
                    /** Access old PDF from device storage */
                    val oldFlightMenuPDFFileDeviceStorage =
                        File(
                            context.filesDir, flightMenu?.name ?: "flight_menu"
                        )
                    /** Delete old PDF if exist */
                    if (oldFlightMenuPDFFile.exists()) {
                        oldFlightMenuPDFFile.delete()
                    }
                    /** Delete new PDF if exist */
                    if (newFlightMenuPDFFile.exists()) {
                        newFlightMenuPDFFile.delete()
                    }
                    /** Delete old PDF from device if exist */
                    if (oldFlightMenuPDFFileDeviceStorage.exists()) {
                        oldFlightMenuPDFFileDeviceStorage.delete()
                    }
                    /** Access PDF Thumbnail */
                    val flightMenuThumbnail =
                        data.firstOrNull { it.type == "flight_menu_thumbnail" }
                    /** Access PDF Thumbnail URL using url value. If exist use setLanguage. If not exist use EN if can't return empty string*/
                    val pdfThumbnailURL: String = if (flightMenuThumbnail != null) {
                        // Picks the thumbnail URL for the device language, falls back to "en", and
                        // otherwise uses "". For example, with language "fr" and urlValue {"en":
                        // "u"}, the "fr" lookup is null, so "u" is used.
                        val pdfThumbnailSelectedLanguageURL =
                            flightMenuThumbnail.urlValue[setLanguage] as String?
                        val pdfThumbnailENURL = flightMenuThumbnail.urlValue["en"] as String?
                        if (pdfThumbnailSelectedLanguageURL.isNullOrEmpty()) {
                            pdfThumbnailENURL ?: ""
                        } else {
                            pdfThumbnailSelectedLanguageURL ?: ""
                        }
                    } else {
                        ""
                    }
                    /** If the Thumbnail URL is not empty try to download it file*/
                    if (flightMenuThumbnail != null) {
                        // Runs whenever a thumbnail entry exists. If no URL was found, the empty
                        // string makes downloadFile return at once.
                        downloadFile(
                            context,
                            pdfThumbnailURL,
                            tmaPreferences,
                            flightMenuThumbnail.name
                        )
                    }
                }
                /** Cache the Etag*/
                headers?.get("ETag")?.let { eTag ->
                    if (eTag.isNotEmpty()) {
                        // Saving the tag lets the next non-forced call send it in createCall.
                        tmaPreferences.setETagForCollection("pdfArbitraryValue", eTag)
                    }
                }
            }

            /**
             * On a failed fetch, the memory cache falls back to the DB rows. It keeps its old
             * value when dbData is null.
             */
            override fun onFetchFailed(dbData: ArrayList<PDFArbitraryValue>?) {
                /** load list from DB*/
                dbData?.let {
                    pdfArbitraryValue = it
                }
            }
        }.loadData(true)
    }

    /**
     * Any failure to open the app-private file, such as a missing file, yields null instead of
     * throwing.
     */
    fun getFileInputStream(context: Context, fileName: String): FileInputStream? {
        return try {
            context.openFileInput(fileName)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the DB directly and returns the "en" entry of the first "flight_menu" row. It returns
     * null when there is no such row or no "en" value.
     */
    fun getPdfData(context: Context, tmaPreferences: TMAPreferences): String? {
        val setLanguage = localizationRepository.settings.deviceLanguage.value
        val flightMenu = pdfArbitraryValueDao.getAll().firstOrNull { it.type == "flight_menu" }
        return flightMenu?.urlValue?.get("en") as String?
    }

    /**
     * Queries the DAO on every call, so it reflects the DB rather than the in-memory list.
     */
    fun isPdfsEmpty(): Boolean {
        return pdfArbitraryValueDao.getAll().isEmpty()
    }

    /**
     * Loads PDFs on IO and delivers results on the UI scheduler. Each emission or error lowers
     * liveTracker by one, so the caller is expected to have raised it before calling.
     */
    fun loadFireStorePDFs(
        context: Context,
        tmaPreferences: TMAPreferences,
        liveTracker: SingleLiveEvent<Int>,
        refresh: Boolean = false,
        localLoading: Boolean = false
    ) {
        val pdfs = loadFirestorePDFsRX(context,
            tmaPreferences,
            forceRefresh = refresh,
            displayLoading = localLoading).subscribeOn(schedulersFacade.io())
            .observeOn(schedulersFacade.ui())
        // Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE is the library's no-op completion action
        val subscriber = LambdaSubscriber<Resource<ArrayList<PDFArbitraryValue>>>({ arbitraryValues ->
            val listPDFResult = arbitraryValues.data?.toList() ?: listOf()
            // The list is cleared and refilled rather than reassigned, so code holding the same
            // list instance sees the new entries. An empty result keeps the previous contents.
            if (listPDFResult.isNotEmpty()) {
                pdfArbitraryValue.clear()
                pdfArbitraryValue.addAll(listPDFResult)
                Resource.success(pdfArbitraryValue)
            }
            /** hide loading*/
            liveTracker.setValue((liveTracker.value ?: 0) - 1)
        }, { e ->
            /** hide loading*/
            liveTracker.setValue((liveTracker.value ?: 0) - 1)
            e.printStackTrace()
        }, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE)
        // The subscriber is registered before subscribing, and doFinally removes it from the
        // CompositeDisposable on completion, error or cancel.
        disposables.add(subscriber)
        pdfs.doFinally { disposables.delete(subscriber) }.subscribe(subscriber)
    }


    // Downloads a file, and returns an Observable that emits the download progress
    private fun downloadFileRX(url: String, outputFile: File): Observable<Int> {
        // A new client is built on every download, with long write and read timeouts for large
        // files.
        val client = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .build()

        // The request runs synchronously inside create, so it executes on whichever scheduler the
        // subscription is made on.
        return Observable.create<Int> { emitter ->
            val request = Request.Builder().url(url).build()
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            // Disposing the stream closes the response, which releases the connection and its body
            // stream.
            emitter.setCancellable { response.close() }
            val body = response.body
            val code = response.code

            // Only a 2xx response with a body is written to disk.
            if (code in 200..299 && body != null) {
                // The create emitter: onNext emits a value, isDisposed tells whether it is disposed
                val createEmitter = emitter as ObservableEmitter<Int>
                val fileSize = body.contentLength()
                var downloadedBytes = 0

                val inputStream = body.byteStream()
                // use closes the output stream even if a read or write throws. That error then
                // reaches the emitter as onError.
                FileOutputStream(outputFile, false).use { outputStream ->
                    val buffer = ByteArray(1024)
                    var bytesRead = inputStream.read(buffer)
                    while (bytesRead >= 0) {
                        outputStream.write(buffer, 0, bytesRead)
                        downloadedBytes += bytesRead
                        bytesRead = inputStream.read(buffer)
                        // The percentage is computed against contentLength. For example, with 1024
                        // of 4096 bytes written, 1024 * 100 / 4096 gives 25.
                        val progress = (downloadedBytes * 100 / fileSize).toInt()
                        // emit progress percent
                        createEmitter.onNext(progress)
                    }
                }

                if (!createEmitter.isDisposed) {
                    // complete the downstream observer; the emitter disposes itself after it
                    createEmitter.onComplete()
                }
            } else {
                // A non-2xx code or a missing body completes without emitting and without creating
                // the file.
                emitter.onComplete()
            }
        }
    }
}
