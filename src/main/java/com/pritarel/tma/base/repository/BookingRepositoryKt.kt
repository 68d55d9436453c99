/*
 * Turns failures into BaseError values. A thrown Throwable becomes an error Resource with code -1
 * and its messages. An unsuccessful Retrofit response has its error body read as JSON into a
 * BaseError.
 */
@file:JvmName("BookingRepositoryKt")

package com.pritarel.tma.base.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import retrofit2.Response

fun <T> Throwable.getBaseError(): Resource<T> =
        Resource.error(
                BaseError(
                        -1,
                        this.message ?: "Unknown Error Happened",
                        this.localizedMessage ?: "Unknown error happened. Please try again later!",
                        exception=Exception(this))
        )

fun <T> Response<T>.parseErrorBody(): BaseError {
    val gson = Gson()
    val type = object : TypeToken<BaseError>() {}.type
    var errorResponse: BaseError? = null
    try {
        errorResponse = gson.fromJson(this.errorBody()?.charStream(), type)
        // A null parse result falls back to a BaseError carrying only the HTTP status code. Any
        // exception while parsing ends in the catch and yields code 0 with generic messages.
        return errorResponse ?: BaseError(this.code())
    } catch (e: Exception) {
        errorResponse = BaseError(0, "Unknown error happen", "Unknown error happened. Please try again later!")
    }
    return errorResponse
}
