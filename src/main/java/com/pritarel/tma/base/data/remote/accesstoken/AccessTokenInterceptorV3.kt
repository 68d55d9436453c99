/*
 * Adds device, platform, login and bearer headers to outgoing OkHttp requests, and obtains or
 * renews the access token around them. For most paths, intercept reads the stored token and
 * fetches an anonymous one through the integrity and auth managers when none is stored. It then
 * sends the request, and on a 401 or 403 either returns a challenge body as a 200 or, under a lock
 * on the interceptor, renews the token and retries once. Token, validation and captcha paths, and
 * content paths other than configuration and localizations, only get the Authorization header.
 * Every response that comes back from the chain passes through checkResponse for reporting.
 */
package com.pritarel.tma.base.data.remote.accesstoken

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.ReportingHelper
import com.pritarel.tma.base.utils.sha256
import reporting.EventTracker
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class AccessTokenInterceptorV3(
  private val extraHeaders: Map<String, String>?,
  val remoteConfig: RemoteConfig,
  val captchaDebugMode: Boolean = false
) : Interceptor {
  private var reportingHelper: ReportingHelper? = null
  /**
   * This and integrityManagerV3 are set only through the provide methods, which must be called
   * before any request that needs a token, or reading them throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var authManager: AuthManagerV3
  private lateinit var integrityManagerV3: IntegrityManagerV3

  /**
   * Captures one event per "kerberos-assessment-id" header: a block event for status 401 through
   * 499 and a report event otherwise; any exception while building or capturing is swallowed so
   * the response still goes through.
   */
  private fun checkResponse(response: Response) {
    if (response.headers.size > 0) {
      response.headers.forEach {
        if (it.first == "kerberos-assessment-id") {
          try {
            if (response.code in 401..499) {
              EventTracker.capture(reportHelper().getKerberosBlockEvent(it.second))
            } else {
              EventTracker.capture(reportHelper().getKerberosReportEvent(it.second))
            }
          } catch (e: Exception) {

          }
        }
      }
    }
  }


  private fun debugLog(output: String) {
    remoteConfig.debug
  }

  /**
   * Builds the helper on first use and reuses the same instance afterwards.
   */
  private fun reportHelper(): ReportingHelper {
    if (reportingHelper == null) {
      reportingHelper =
        ReportingHelper(remoteConfig)
    }
    return reportingHelper!!
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    debugLog("Intercepted Request")
    val request: Request = chain.request()

    var stringAccessToken: String =
      remoteConfig.sharedPreference.stringAccessToken ?: ""

    // A stored token containing "<" is cleared from preferences and treated as absent, so the
    // branch below fetches a fresh one.
    if (stringAccessToken.isNotEmpty() && stringAccessToken.contains("<")) {
      // Broken token, remove and continue
      debugLog("Broken token, resetting")
      remoteConfig.sharedPreference.setAccessToken("")
      stringAccessToken = ""
    }

    val builder: Request.Builder = request.newBuilder()
    debugLog("Encoded path is: ${request.url.encodedPath}")

    /**
     * 1. Don't fetch token for the token, validation and captcha URL's
     * or for content other than configuration and localizations
     */
    if (request.url.encodedPath != "/android/social/oauth/token"
      && request.url.encodedPath != "/android/member/oauth/token"
      && request.url.encodedPath != "/android/refresh/oauth/token"
      && request.url.encodedPath != "/android/anonymous/oauth/token"
      && request.url.encodedPath != "/api/v2/mobilevalidation/android/challenge"
      && request.url.encodedPath != "/api/v2/mobilevalidation/android/challenge/verification"
      && request.url.encodedPath != "/api/v1/captcha/verification"
      && (!request.url.encodedPath.contains("/content/") || request.url.encodedPath.contains("/content/configuration") || request.url.encodedPath.contains("/content/localizations"))
    ) {

      /**
       * 2. Normal call, check for token
       */
      debugLog("Normal call, check token")
      // Reached only for paths outside the exclusions above, for example
      // "/content/configuration/app" lands here while "/content/banner" goes to the else branch.
      val needsToken: Boolean = stringAccessToken.isEmpty()
      if (needsToken) {
        debugLog("No token exist fetch new")
        val integrityResult =
          integrityManagerV3.generateToken(captchaDebugMode)

        debugLog("Token fetched")
        // The headers below read the token from preferences again; stringAccessToken stays empty
        // here, which matters for the comparison after a 401 or 403.
        val tokenResponse = authManager.generateAnonymousToken(integrityResult)
        if (tokenResponse.responseCode !== AuthHelperV3.OAUTH_RESPONSE.SUCCESS) {
          /**
           * Here if the access token cannot be fetched, it should still go forward with the request
           */
          debugLog("Failed token, proceed to block")
          // When the token fetch fails, the original request goes out unchanged, with none of the
          // headers below.
          return chain.proceed(request).also {
            checkResponse(it)
          }
        }
      }

      /**
       * 5. Token exists, do call
       */
      debugLog("Token fetched, do call with token")
      builder.let {
        val deviceId = remoteConfig.sharedPreference.getDeviceId()
        it.header("device-id", deviceId ?: "")
        it.header("platform", "android")
        it.header("user-agent", remoteConfig.userAgent)
        it.header("app-version", remoteConfig.appVersion)

        // Membership is decided by a non-empty personId on the stored token; members also get the
        // SHA-256 of the stored user name, or of an empty string when none is stored.
        val isMember = remoteConfig.sharedPreference.accessToken.personId.isNotEmpty()
        it.header("login-type", if (isMember) "member" else "anonymous")

        if (isMember) {
          it.header(
            "username-hash",
            (remoteConfig.sharedPreference.getUserName() ?: "").sha256()
          )
        }

        // addHeader appends rather than replaces, so any Authorization or extra header already on
        // the request is kept alongside these.
        it.addHeader(
          "Authorization",
          String.format(
            "Bearer %s",
            remoteConfig.sharedPreference.accessToken.access_token
          )
        )

        if (extraHeaders != null) {
          extraHeaders.entries
            .forEach { (key, value) ->
              it.addHeader(key, value)
            }
        }
      }

      var response = chain.proceed(builder.build())
      checkResponse(response)

      /**
       * 6. Blocked status, check what we need to do
       */
      debugLog("Request done, check for errors and retry if necessary")
      if (response.code == 401 || response.code == 403) {
        debugLog("Blocked request, handle accordingly")
        val body = response.body
        // string() consumes the body, so its content is rewrapped into any response returned
        // below.
        val bodyContent = body?.string() // this return string
        // A body containing "px_error" comes back as a 200 with a JSON type and no token renewal,
        // so the caller gets the body instead of an error status.
        if (bodyContent?.contains("px_error") == true) {
          response = Response.Builder()
            .code(200)
            .protocol(response.protocol)
            .message(response.message)
            .body(bodyContent.toResponseBody("application/json".toMediaType()))
            .request(chain.request())
            .build()

          return response
        }
        /**
         * Check if token exist,
         * If same, get new
         * If different, handle accordingly
         */
        synchronized(this) {
          // If another thread already replaced the token read at the start, the retry uses that
          // token directly; only an unchanged token triggers a refresh, or an anonymous fetch when
          // no refresh token is stored.
          val currentToken =
            remoteConfig.sharedPreference.stringAccessToken
          debugLog("Encountered 401/403, comparing tokens")
          if (currentToken == stringAccessToken) {
            debugLog("Comparing tokens, they were the same")
            val oauthResponse: AuthHelperV3.OauthResponseV3
            /// we just try to refresh the token in normal 401/403 case
            /// check if we have refresh token or not
            if (remoteConfig.sharedPreference.accessToken.refresh_token.isNotEmpty()) {
              val integrityResult =
                integrityManagerV3.generateToken(captchaDebugMode)
              oauthResponse = authManager.refreshToken(integrityResult)
            } else {
              val integrityResult =
                integrityManagerV3.generateToken(captchaDebugMode)
              oauthResponse = authManager.generateAnonymousToken(integrityResult)
            }

            // On failure the token is cleared and a synthetic response carries the original body
            // with status BLOCKED_BY_INTEGRITY for BLOCKED, or 600 for any other failure.
            if (oauthResponse.responseCode != AuthHelperV3.OAUTH_RESPONSE.SUCCESS) {
              remoteConfig.sharedPreference.setAccessToken("")
              return Response.Builder()
                .code(if (oauthResponse.responseCode == AuthHelperV3.OAUTH_RESPONSE.BLOCKED) IntegrityHelpersV3.BLOCKED_BY_INTEGRITY else 600)
                .protocol(response.protocol)
                .message(response.message)
                .body(bodyContent?.toResponseBody(body?.contentType()))
                .request(chain.request())
                .build()
            }
          }

          /**
           * Now the token must exist
           */
          builder.let {
            // header replaces every Authorization value on the builder, so the retry carries only
            // the token now stored.
            it.header(
              "Authorization",
              String.format(
                "Bearer %s",
                remoteConfig.sharedPreference.accessToken.access_token
              )
            )
          }

          // The retry happens once and its result is returned whatever its status.
          response = chain.proceed(builder.build())
          checkResponse(response)
          return response
        }

      } else if (response.isRedirect) {
        // Redirects are rewritten to a 200 that keeps the body but carries none of the original
        // headers.
        response = run {
          Response.Builder()
            .code(200)
            .protocol(response.protocol)
            .message(response.message)
            .body(response.body)
            .request(chain.request())
            .build()
        }
      }
      return response
    } else {
      // Excluded paths send the stored token, possibly empty, as "Bearer " plus its value with no
      // fetch or retry.
      debugLog("Url to fetch token, do not fetch, just keep going")
      // Belongs to one of the following URLs, just add the request
      builder.addHeader(
        "Authorization",
        String.format(
          "Bearer %s",
          remoteConfig.sharedPreference.accessToken.access_token
        )
      )

      val response2 = chain.proceed(builder.build())
      checkResponse(response2)
      return response2
    }
  }

  fun provideAuthManager(authManager: AuthManagerV3) {
    this.authManager = authManager
  }

  fun provideIntegrityManager(integrityManagerV3: IntegrityManagerV3) {
    this.integrityManagerV3 = integrityManagerV3
  }
}
