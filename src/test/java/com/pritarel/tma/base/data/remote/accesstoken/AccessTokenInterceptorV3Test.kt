/*
 * Drives the access-token interceptor against a MockWebServer whose dispatcher hands out numbered
 * anonymous tokens, refuses them with 403 on demand, and answers 401 to the first token on paths
 * ending in expired. Each test builds a client whose interceptor shares one RemoteConfig with an
 * integrity manager and an auth manager. Those two managers are given a separate OkHttpClient that
 * has no interceptor. Tests read the server's recorded requests in arrival order, so each
 * takeRequest matches the next request that reached the server.
 */
package com.pritarel.tma.base.data.remote.accesstoken

import android.app.Application
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.accesstoken.captcha.CaptchaAssistant
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.RuntimeEnvironment

/** The anonymous session: a token fetched from the server on this machine, sent on, and renewed on 401. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessTokenInterceptorV3Test {
    private val server = MockWebServer()
    /**
     * Every token the dispatcher has issued, in order; its size picks the next token's number, so
     * the first is anon-1 and the second anon-2.
     */
    private val tokensIssued = mutableListOf<String>()
    private lateinit var client: OkHttpClient
    private lateinit var remoteConfig: RemoteConfig
    /**
     * When true, the token endpoint answers 403 with an error body instead of issuing a token.
     */
    private var blockTokens = false
    /**
     * When true, each issued token also carries a refresh_token built from it, for example
     * r-anon-1.
     */
    private var refreshAnswersAPage = false

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/android/anonymous/oauth/token" -> if (blockTokens) {
                    MockResponse().setResponseCode(403).setBody("""{"errorCode":403,"message":"blocked"}""")
                } else {
                    // Numbered from the list size before the add: with nothing issued yet this
                    // gives anon-1.
                    val token = "anon-${tokensIssued.size + 1}"
                    tokensIssued.add(token)
                    val refresh = if (refreshAnswersAPage) ""","refresh_token":"r-$token"""" else ""
                    MockResponse().setBody("""{"access_token":"$token","token_type":"bearer","sub":"anonymous"$refresh}""")
                }
                "/android/refresh/oauth/token" -> MockResponse().setBody("<html>bot check</html>")
                // The first token is refused once it has been replaced on the server's side.
                else -> if (request.getHeader("Authorization") == "Bearer anon-1" && tokensIssued.size == 1 && request.path!!.endsWith("expired")) {
                    // Reached only when the header carries anon-1, exactly one token has been
                    // issued and the path ends in expired; once a second token exists, the same
                    // request falls through to a 200.
                    MockResponse().setResponseCode(401).setBody("""{"errorCode":401,"message":"expired"}""")
                } else {
                    // Echoes the Authorization header it received, so a test can read which token
                    // was sent, or null if none was.
                    MockResponse().setBody("""{"seen":"${request.getHeader("Authorization")}"}""")
                }
            }
        }
        server.start()
        val context = RuntimeEnvironment.getApplication()
        val preferences = TMAPreferences(context)
        // The stored device id, which the first test expects back in the device-id header.
        preferences.setDeviceId("device-1")
        remoteConfig = RemoteConfig(
            preferences, server.url("/").toString(), false, "client", "anonymous-client", "secret",
            "anonymous", "password", "agent", "1.0", 0L
        )
        val plain = OkHttpClient()
        // Both managers are handed to the interceptor before the client is built, so they are in
        // place for its first call.
        val integrityManager = IntegrityManagerV3(context, null, remoteConfig, plain, CaptchaAssistant(context, remoteConfig))
        val interceptor = AccessTokenInterceptorV3(null, remoteConfig)
        interceptor.provideIntegrityManager(integrityManager)
        interceptor.provideAuthManager(AuthManagerV3(context, null, remoteConfig, plain, integrityManager))
        client = OkHttpClient.Builder().addInterceptor(interceptor).build()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Runs a blocking call through the intercepting client; callers that do not read the body
     * close the response.
     */
    private fun get(path: String) = client.newCall(Request.Builder().url(server.url(path)).build()).execute()

    @Test
    fun fetchesAnAnonymousTokenAndSendsItOnTheNextCalls() {
        val first = get("/api/v1/content/localizations")
        assertEquals("""{"seen":"Bearer anon-1"}""", first.body!!.string())
        // The token fetch is the first request the server saw, ahead of the API call itself.
        assertEquals("/android/anonymous/oauth/token", server.takeRequest().path)
        val sent = server.takeRequest()
        assertEquals("device-1", sent.getHeader("device-id"))
        assertEquals("anonymous", sent.getHeader("login-type"))

        get("/api/v1/users/1").close()
        assertEquals("Bearer anon-1", server.takeRequest().getHeader("Authorization"))
        assertEquals(listOf("anon-1"), tokensIssued)
    }

    @Test
    fun renewsTheTokenWhenTheServerAnswers401() {
        get("/api/v1/users/1").close()
        // With anon-1 this path answers 401; the test expects a second token to be fetched and the
        // call to end in 200 carrying anon-2.
        val response = get("/api/v1/cart/expired")

        assertEquals(200, response.code)
        assertEquals("""{"seen":"Bearer anon-2"}""", response.body!!.string())
        assertEquals(listOf("anon-1", "anon-2"), tokensIssued)
    }

    @Test
    fun aTokenRenewalRefusedWith403AnswersBlockedByIntegrity() {
        get("/api/v1/users/1").close()
        blockTokens = true
        val response = get("/api/v1/cart/expired")

        // The refused renewal surfaces as the code BLOCKED_BY_INTEGRITY, not as the server's 403.
        assertEquals(IntegrityHelpersV3.BLOCKED_BY_INTEGRITY, response.code)
    }

    @Test
    fun aRefreshAnsweredWithAPageDropsTheStoredToken() {
        refreshAnswersAPage = true
        get("/api/v1/users/1").close()
        val response = get("/api/v1/cart/expired")

        // Expects code 600, with the stored access token cleared.
        assertEquals(600, response.code)
        assertEquals("", remoteConfig.sharedPreference.stringAccessToken)
    }

    @Test
    fun aRefusedTokenBlocksTheAppAndTheCallGoesOutWithoutOne() {
        // Blocking from the start means no token is ever issued, yet the call still goes out,
        // without an Authorization header, and gets 200.
        blockTokens = true
        val response = get("/api/v1/users/1")

        assertEquals(200, response.code)
        assertEquals("/android/anonymous/oauth/token", server.takeRequest().path)
        assertEquals(null, server.takeRequest().getHeader("Authorization"))
        // Runs any work queued on the main looper, so an update to blockObservable made there is
        // visible before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals(true, remoteConfig.blockObservable.value)
    }
}
