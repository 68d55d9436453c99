/*
 * Sends a byte payload to a server URL as a single multipart form part, over one OkHttp client
 * built per instance. Both send methods build the same request: one octet-stream part under a
 * fixed Content-Disposition header, posted to the given URL. The blocking call runs inside
 * withContext(Dispatchers.IO). sendBytes returns the response body and reports failures through
 * errorIM, with "5123" for a non-success status and "5122" for other exceptions. sendBytesLegacy
 * returns only the status code, or null on any exception.
 */
package com.belnevio.sse.networking

import com.belnevio.InMobileException
import com.belnevio.errorIM
import com.belnevio.sse.ext.bio
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class NetworkRequestService(val scope: CoroutineScope) {

    private val headers = Headers.Builder().apply {
        // Every part gets this same header, so each upload arrives as form field "payload" with
        // filename file.txt.
        add("Content-Disposition", "form-data; filename=\"file.txt\"; name=\"payload\"")
    }.build()

    private val client: OkHttpClient = run {
        // Rebuilds the URL and request without changing them, then proceeds, so the request goes
        // out as built.
        val loggingInterceptor = Interceptor { chain ->
            val newHttpUrl: HttpUrl = chain.request().url.newBuilder().build()

            val request: Request = chain.request().newBuilder()
                .url(newHttpUrl)
                .build()

            chain.proceed(request)
        }

        val builder = OkHttpClient.Builder().apply {
            // The call timeout bounds the whole call, while the other three bound each connect,
            // read and write step.
            callTimeout(REST_DEFAULT_CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            connectTimeout(REST_DEFAULT_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            readTimeout(REST_DEFAULT_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            writeTimeout(REST_DEFAULT_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            addInterceptor(loggingInterceptor)
        }

        // inject changes the builder in place, so its return value can be ignored.
        NetworkInterceptors.inject(builder)
        builder.enableTls12OnPreLollipop().build()
    }

    suspend fun sendBytes(serverUrl: String, data: ByteArray): ByteArray {
        return withContext(Dispatchers.IO) {
            runCatching {
                val requestBody = MultipartBody.Builder()
                    .addPart(headers, RequestBody.create("application/octet-stream".toMediaTypeOrNull(), data))
                    .setType(MultipartBody.FORM)
                    .build()

                val request = Request.Builder().url(serverUrl).post(requestBody).build()
                // execute blocks the thread until the response arrives, and use closes the
                // response when the block ends.
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) {
                        // server answered with an error status
                        val errorMessage = response.body?.bytes()?.decodeToString()

                        errorIM(
                            "SERVER_ERROR",
                            "5123",
                            "A remote application error occurred: Code ${response.code}: $errorMessage"
                        )
                    }

                    // A null body makes requireNotNull throw IllegalArgumentException, which
                    // getOrElse reports as a "5122" transport error.
                    requireNotNull(response.body).bytes()
                }
            }.getOrElse { exception ->

                if (exception is InMobileException) {
                    // An InMobileException is rethrown as it is, so it is not wrapped again as a
                    // transport error.
                    throw exception
                }

                bio(exception)

                return@getOrElse errorIM(
                    "TRANSPORT_ERROR",
                    "5122",
                    "An networking error occurred: ${exception.javaClass}: ${exception.message}"
                )
            }
        }
    }

    // Returns only the response code, without the response body
    suspend fun sendBytesLegacy(serverUrl: String, data: ByteArray): Int? {
        return withContext(Dispatchers.IO) {
            // Any exception is passed to bio and the method returns null, so the caller cannot
            // tell which failure happened.
            runCatching {
                val requestBody = MultipartBody.Builder()
                    .addPart(headers, RequestBody.create("application/octet-stream".toMediaTypeOrNull(), data))
                    .setType(MultipartBody.FORM)
                    .build()

                val request = Request.Builder().url(serverUrl).post(requestBody).build()
                client.newCall(request).execute().use { response ->
                    val responseCode = response.code

                    // Reads the body and discards it, so the response is fully consumed before use
                    // closes it.
                    response.body?.bytes()

                    // Non-success codes such as 500 are returned here too, since this method does
                    // not check isSuccessful.
                    return@runCatching responseCode
                }
            }.onFailure { exception -> bio(exception) }.getOrNull()
        }
    }

    private fun OkHttpClient.Builder.enableTls12OnPreLollipop(): OkHttpClient.Builder = apply {
        // returns the builder unchanged
    }

    companion object {
        private const val REST_DEFAULT_CALL_TIMEOUT_SECONDS = 300L
        private const val REST_DEFAULT_CONNECT_TIMEOUT_SECONDS = 60L
        private const val REST_DEFAULT_READ_TIMEOUT_SECONDS = 300L
        private const val REST_DEFAULT_WRITE_TIMEOUT_SECONDS = 300L
    }
}
