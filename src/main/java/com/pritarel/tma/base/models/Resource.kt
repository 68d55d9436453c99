/*
 * Wraps the outcome of a Retrofit call, or of a caught failure, as a Resource holding a status,
 * optional data, an error record and optional response headers. The status follows the HTTP
 * success flag, and the error record comes from one of two private helpers. The helper that takes
 * a RemoteConfig also reports each failure through ReportingHelper and stores the returned event
 * id on the error. Companion factories build error or success instances directly from responses,
 * codes, messages or throwables, and each reporting variant sends one report per call.
 */
package com.pritarel.tma.base.models

import com.google.gson.Gson
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.ReportingHelper
import okhttp3.Headers
import retrofit2.Response

/**
 * Outcome wrapper: error is never null; success carries an empty BaseError. Headers are set only
 * by the Response constructors.
 */
class Resource<T>(
  var status: Status,
  var data: T?,
  var error: BaseError,
  var headers: Headers? = null
) {
  enum class Status {
    SUCCESS,
    ERROR
  }

  /**
   * Unlike the RemoteConfig overload, this parses the error body whenever it is present, even when the call succeeded,
   * and reports nothing.
   */
  constructor(response: Response<T>) : this(
    statusOf(response),
    response.body(),
    baseErrorOf(response),
    response.raw().headers
  )

  /**
   * On success this yields an empty BaseError and reports nothing. On failure it sends a generic
   * report when there is no body or the body does not parse, or a middleware report when it
   * parses.
   */
  constructor(response: Response<T>, remoteConfig: RemoteConfig) : this(
    statusOf(response),
    response.body(),
    baseErrorOf(response, remoteConfig),
    response.raw().headers
  )

  /**
   * This reads only status, so an instance from the first constructor can be successful and still
   * carry a parsed error body.
   */
  val isSuccessful: Boolean
    get() = status == Status.SUCCESS

  /**
   * Code and message still appear on success, taken from the empty BaseError.
   */
  override fun toString(): String {
    return "Resource{" +
        "status=" + status +
        ", code=" + error.errorCode +
        ", message='" + error.message + '\'' +
        ", data=" + data +
        '}'
  }

  companion object {
    fun <T> error(response: Response<T>): Resource<T> {
      // When an error body is present, it is not read: the result is a fixed 500 with an empty message.
      return if (response.errorBody() == null) {
        // With no body, the HTTP message fills both message and detail, e.g. a 404 "Not Found"
        // gives BaseError(404, "Not Found", "Not Found").
        error(BaseError(response.code(), response.message(), response.message()))
      } else Resource(Status.ERROR, null, BaseError(500, ""))
    }

    fun <T> error(response: Response<T>, remoteConfig: RemoteConfig): Resource<T> {
      return if (response.errorBody() == null) {
        // Reports with -1 as the third argument and the HTTP message as both message and detail;
        // the returned event id goes onto the error.
        val eventId = ReportingHelper(remoteConfig).reportGenericError(
          remoteConfig,
          response.code(),
          -1,
          errorMessage = response.message(),
          errorMessageDetail = response.message()
        )
        error(
          BaseError(response.code(), response.message(), response.message(), eventId = eventId))
      } else {
        try {
          // An empty body makes Gson return null, which throws on the next line and also ends in
          // the catch.
          var error = Gson().fromJson(response.errorBody()!!.string(), BaseError::class.java)
          // An error body without its own code is replaced by one carrying only the HTTP status code
          if (error.errorCode == -1) {
            error = BaseError(response.code())
          }
          // Reports the parsed or replaced error as a middleware error and stores its event id on
          // that same object.
          error.eventId = ReportingHelper(remoteConfig).reportMiddlewareError(remoteConfig, response.code(), error)
          Resource(Status.ERROR, null, error)
        } catch (e: Exception) {
          val eventId = ReportingHelper(remoteConfig).reportGenericError(
            remoteConfig,
            response.code(),
            -1,
            errorMessage = response.message(),
            errorMessageDetail = response.message()
          )
          // A body that fails to parse becomes a fixed 500 with an empty message, whereas the
          // no-body path keeps the HTTP code.
          Resource(Status.ERROR, null, BaseError(500, "", eventId = eventId))
        }
      }
    }

    /**
     * This is the only error factory that lets an error carry data.
     */
    fun <T> error(error: BaseError, data: T? = null): Resource<T> {
      return Resource(Status.ERROR, data, error)
    }

    fun <T> error(message: String, eventId: String? = null): Resource<T> {
      return Resource(Status.ERROR, null, BaseError(-1, message, eventId = eventId))
    }

    /**
     * Reports with code -1 and the messages of the throwable and its cause, using empty strings
     * when either is null. The returned error keeps only the event id.
     */
    fun <T> error(error: Throwable, remoteConfig: RemoteConfig): Resource<T> {
      val eventId = ReportingHelper(remoteConfig).reportGenericError(
        remoteConfig,
        -1,
        -1,
        errorMessage = error.message ?: "",
        errorMessageDetail = error.cause?.message ?: "",
        exception = error
      )
      return Resource(Status.ERROR, null, BaseError(-1, "", eventId = eventId))
    }

    fun <T> error(code: Int, message: String = "", eventId: String? = null): Resource<T> {
      return Resource(Status.ERROR, null, BaseError(code, message, eventId = eventId))
    }

    /**
     * traceId defaults to an empty string rather than null.
     */
    fun <T> error(
      code: Int,
      message: String,
      detailedMessage: String,
      traceId: String? = "",
      eventId: String? = null
    ): Resource<T> {
      return Resource(Status.ERROR, null, BaseError(code, message, detailedMessage, traceId, eventId = eventId))
    }

    fun <T> success(data: T?): Resource<T> {
      return Resource(Status.SUCCESS, data, BaseError())
    }
  }
}

private fun <T> statusOf(response: Response<T>): Resource.Status =
  if (response.isSuccessful) {
    Resource.Status.SUCCESS
  } else {
    Resource.Status.ERROR
  }

/**
 * If Gson throws, this falls back to the HTTP code and message without any report.
 */
private fun <T> baseErrorOf(response: Response<T>): BaseError =
  if (response.errorBody() == null) {
    BaseError(response.code(), response.message())
  } else {
    try {
      Gson().fromJson(response.errorBody()!!.string(), BaseError::class.java)
    } catch (e: Exception) {
      BaseError(response.code(), response.message())
    }
  }

/**
 * Success short-circuits to an empty BaseError, so a successful call never reads the body or
 * reports.
 */
private fun <T> baseErrorOf(response: Response<T>, remoteConfig: RemoteConfig): BaseError =
  if (response.isSuccessful) {
    BaseError()
  } else {
    if (response.errorBody() == null) {
      val eventId = ReportingHelper(remoteConfig).reportGenericError(
        remoteConfig,
        response.code(),
        -1,
        errorMessage = response.message(),
        errorMessageDetail = response.message()
      )
      BaseError(response.code(), response.message(), eventId = eventId)
    } else {
      try {
        // Unlike the companion's response factory, a parsed body keeps its own code here even when
        // it is -1.
        val error = Gson().fromJson(response.errorBody()!!.string(), BaseError::class.java)
        error.eventId = ReportingHelper(remoteConfig).reportMiddlewareError(remoteConfig, response.code(), error)
        error
      } catch (e: Exception) { val eventId = ReportingHelper(remoteConfig).reportGenericError(
        remoteConfig,
        response.code(),
        -1,
        errorMessage = response.message(),
        errorMessageDetail = response.message()
      )
        // A parse failure keeps the HTTP code here, whereas the companion's factory uses a fixed
        // 500.
        BaseError(response.code(), response.message(), eventId = eventId)
      }
    }
  }
