/*
 * Wraps a reactive network call so that each response ends as a Resource. Successful bodies are
 * handed to saveCallResult and emitted as success. Failed responses are parsed into BaseError
 * where possible, reported through ReportingHelper and emitted as an error Resource that carries
 * whatever loadFromDb returns. Subclasses supply createCall and may override the storage hooks.
 * loadData is the entry point and uses shouldFetch to choose between the network and storage.
 */
package com.pritarel.tma.base.repository.resources

import com.google.gson.Gson
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.ReportingHelper
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import io.reactivex.Flowable
import okhttp3.Headers
import retrofit2.Response

abstract class NetworkBoundFlowableResource<ResultType>(val remoteConfig: RemoteConfig) {
    open fun onFetchFailed(dbData: ResultType?) {}

    open fun saveCallResult(data: ResultType, headers: Headers? = null) {}

    open fun shouldFetch(): Boolean {
        return true
    }

    open fun loadFromDb(): ResultType? = null

    open fun shouldFetchFromDb(): Boolean { return false }

    abstract fun createCall(): Flowable<Response<ResultType>>

    /**
     * fetchList only chooses the handler; both handlers take the same steps for each response.
     */
    private fun fetchFromNetwork(fetchList: Boolean): Flowable<Resource<ResultType>> {
        return if (fetchList) {
            this.createCall().flatMap { it ->
                handleListResult(it)
            }.doOnError { e ->
                // Reports the failure; the error itself is still passed on downstream
                this.onError(-1, e.localizedMessage ?: "", e.message ?: "", "", e)
            }
        } else {
            this.createCall().flatMap { it ->
                handleResult(it)
            }.doOnError { e ->
                this.onError(-1, e.localizedMessage ?: "", e.message ?: "", "", e)
            }
        }
    }

    /**
     * Emits exactly one item per Response. A success is emitted even when its body is null, but
     * only a non-null body is saved, together with the response headers. A failure without an
     * error body goes straight to the generic report.
     */
    internal fun handleListResult(t: Response<ResultType>): Flowable<Resource<ResultType>> {
        return when {
            t.isSuccessful == true -> {
                val item: ResultType? = t.body()
                item?.let {
                    saveCallResult(item, t.raw().headers)
                }
                Flowable.just(Resource.success(item))
            }
            t.errorBody() == null -> {
                this.onError(
                    t.code(),
                    t.message(),
                    t.message()
                )
            }
            else -> {
                try {
                    // Any read or parse exception lands in the catch and is reported generically
                    // with the HTTP status. This includes a null parse result, whose errorCode
                    // access throws.
                    val string: String = t.errorBody()!!.string()
                    var baseError = Gson().fromJson(string, BaseError::class.java)
                    // An errorCode of -1 is treated as carrying no server code, so a BaseError is
                    // rebuilt from the HTTP status code.
                    if (baseError.errorCode == -1) {
                        baseError = BaseError(t.code())
                    }
                    this.onError(t.code(), baseError)
                } catch (e: Exception) {
                    return this.onError(
                        t.code(),
                        t.message(),
                        t.message(),
                        "",
                        e
                    )
                }
            }
        }
    }

    internal fun handleResult(t: Response<ResultType>): Flowable<Resource<ResultType>> {
        return when {
            t.isSuccessful == true -> {
                val item: ResultType? = t.body()
                if (item != null) {
                    saveCallResult(item, t.raw().headers)
                }
                return Flowable.just(
                    Resource.success(item)
                )
            }
            t.errorBody() == null -> {
                this.onError(t.code(), t.message(), t.message())
            }
            else -> {
                try {
                    var baseError =
                        Gson().fromJson(t.errorBody()?.string(), BaseError::class.java)
                    if (baseError.errorCode == -1) {
                        baseError = BaseError(
                            t.code()
                        )
                    }
                    this.onError(t.code(), baseError)
                } catch (e: Exception) {
                    return this.onError(
                        t.code(),
                        t.message(),
                        t.message(),
                        "",
                        e
                    )
                }
            }
        }
    }

    /**
     * A 304 skips reporting entirely. Any other status is reported once as a middleware error, and
     * that event id is passed on so the generic overload does not report again. The generic
     * overload gets baseError.errorCode as its httpCode, so a body errorCode of 304 makes it drop
     * the id.
     */
    private fun onError(httpCode: Int, baseError: BaseError): Flowable<Resource<ResultType>> {

        // 304: nothing new from the server, serve the stored data without reporting
        if (httpCode == 304) {
            val resource = Resource.error<ResultType>(baseError)
            val dbData = this.loadFromDb()
            dbData?.let { resource.data = dbData }
            this.onFetchFailed(dbData)
            return Flowable.just(resource)
        }

        val crashlyticsEventId: String? =
            ReportingHelper(remoteConfig).reportMiddlewareError(remoteConfig, httpCode, baseError)
        return this.onError(
            baseError.errorCode,
            baseError.message,
            baseError.detailedMessage,
            baseError.traceId ?: "",
            null,
            crashlyticsEventId
        )
    }

    /**
     * A new generic report is made only when httpCode is not 304 and no eventId is given. For
     * example, a 404 without an error body yields one report with code -1, and the returned id
     * goes into the Resource.
     */
    private fun onError(
        httpCode: Int,
        message: String?,
        detailedMessage: String?,
        traceId: String = "",
        e: Throwable? = null,
        eventId: String? = null
    ): Flowable<Resource<ResultType>> {
        val crashlyticsEventId: String?
        if (httpCode == 304) {
            crashlyticsEventId = null
        } else {
            crashlyticsEventId = if (eventId == null) {
                val reportingHelper: ReportingHelper = ReportingHelper(remoteConfig)
                reportingHelper.reportGenericError(remoteConfig, httpCode, -1, message ?: "", detailedMessage ?: "", e)
            } else {
                eventId
            }
        }
        val errorResponse =
            Resource.error<ResultType>(httpCode, message ?: "", detailedMessage ?: "", traceId, crashlyticsEventId)
        val dbData = this.loadFromDb()

        // onFetchFailed receives the same stored value, which may be null.
        dbData?.let { errorResponse.data = dbData }
        this.onFetchFailed(dbData)
        return Flowable.just(errorResponse)
    }

    /**
     * When shouldFetch is false, no call is made: stored data is emitted as success, or, without
     * stored data, an error Resource with the message "Empty".
     */
    fun loadData(isList: Boolean): Flowable<Resource<ResultType>> {
        return if (this.shouldFetch()) {
            this.fetchFromNetwork(isList)
        } else {
            this.loadFromDb()?.let {
                Flowable.just(Resource.success(it))
            } ?: Flowable.just(Resource.error<ResultType>("Empty"))
        }
    }

}
