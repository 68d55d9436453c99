/*
 * This is the Single-based version of the same fetch flow. loadData either fetches through
 * createCall or answers from loadFromDb. Every outcome, including a stream error, is emitted as a
 * single Resource rather than an error signal. Failures pass through onResponseError, which
 * reports them, calls onFetchFailed and attaches stored data.
 */
package com.pritarel.tma.base.repository.resources

import com.google.gson.Gson
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.ReportingHelper
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import io.reactivex.Single
import retrofit2.Response

abstract class NetworkBoundSingleResource<ResultType>(private val mRemoteConfig: RemoteConfig) {

    fun onFetchFailed() {}

    open fun saveCallResult(item: ResultType) {}

    open fun shouldFetch(): Boolean  {
        return true
    }

    open fun loadFromDb(): ResultType? {
        return null
    }

    abstract fun createCall(): Single<Response<ResultType>>

    fun fetchFromNetwork(): Single<Resource<ResultType>> {
        return this.createCall().flatMap { it ->
            this.handleResult(it)
        }.onErrorResumeNext { e ->
            // Reports the failure and emits an error Resource in place of the exception
            this@NetworkBoundSingleResource.onResponseError(
                -1, -1,
                e.localizedMessage ?: "",
                e.message ?: "", "", null, e
            )
        }
    }

    /**
     * httpCode is used only for reporting, while code becomes the code stored in the Resource. For
     * example, a 500 whose body has errorCode 42 yields a Resource code of 42. Passing a BaseError
     * selects middleware reporting; otherwise a generic report is made.
     */
    private fun onResponseError(httpCode: Int, code: Int, message: String?, detailedMessage: String?, traceId: String = "", baseError: BaseError? = null, exception: Throwable? = null): Single<Resource<ResultType>> {
        this.onFetchFailed()

        val crashlyticsEventId = if (baseError != null) {
            val reportingHelper: ReportingHelper = ReportingHelper(mRemoteConfig)
            reportingHelper.reportMiddlewareError(mRemoteConfig, httpCode, baseError)
        } else {
            ReportingHelper(mRemoteConfig).reportGenericError(mRemoteConfig, httpCode, code, message ?: "", detailedMessage ?: "", exception)

        }
        val errorResponse =
            Resource.error<ResultType>(code, message ?: "", detailedMessage ?: "", traceId
            , crashlyticsEventId
        )
        val dbData = this.loadFromDb()

        dbData?.let {
            errorResponse.data = dbData
        }

        return Single.just(errorResponse)
    }

    fun loadData(): Single<Resource<ResultType>> {
        return if (this.shouldFetch()) {
            this.fetchFromNetwork()
        } else {
            val dbCart = this.loadFromDb()
            // Without stored data, the error Resource carries an empty message.
            dbCart?.let {
                Single.just(Resource.success(it))
            } ?: Single.just(Resource.error<ResultType>(""))
        }
    }

    fun getRemoteConfig(): RemoteConfig {
        return mRemoteConfig
    }

    fun handleResult(result: Response<ResultType>): Single<Resource<ResultType>> {
        return when {
            result.isSuccessful == true -> {
                val item: ResultType? = result.body()
                item?.let {
                    this.saveCallResult(item)
                }
                Single.just(
                    Resource.success(item)
                )
            }
            // A failure without an error body stores -1 as the Resource code and is reported
            // generically.
            result.errorBody() == null -> onResponseError(
                    result.code(), -1,
                    result.message(), result.message()
                )
            else -> {
                try {
                    // A missing body becomes an empty string. Gson parses that to null, which
                    // fails the non-null declaration and is caught below.
                    val string: String = result.errorBody()?.string() ?: ""
                    val baseError: BaseError = Gson().fromJson(string, BaseError::class.java)

                    // An errorCode of -1 is treated as no usable server code, so the HTTP message
                    // is used. The BaseError is not passed on, which sends reporting down the
                    // generic path.
                    if (baseError.errorCode == -1) {
                        onResponseError(
                            result.code(), baseError.errorCode, result.message(),
                            result.message()
                        )
                    } else {
                        onResponseError(
                            result.code(),
                            baseError.errorCode,
                            baseError.message,
                            baseError.detailedMessage,
                            baseError.traceId ?: "",
                            baseError,
                            null
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Here both httpCode and the Resource code are the HTTP status, for example
                    // 502 for both.
                    onResponseError(
                        result.code(),
                        result.code(),
                        result.message(),
                        result.message(),
                        baseError = null,
                        exception = e
                    )
                }
            }
        }
    }
}
