// Stand-in for the LINE login SDK (a sign-in service, not rebuilt; the SDK is not served): the
// members the old sign-in screen calls. No LINE login ever completes: every result is a cancel.
package com.linecorp.linesdk

enum class LineApiResponseCode { SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, SERVER_ERROR, NETWORK_ERROR, INTERNAL_ERROR }

/** A permission asked of LINE; c and d are the two the app asks for. */
class Scope private constructor(val code: String) {
    companion object {
        @JvmField val c = Scope("profile")
        @JvmField val d = Scope("openid")
    }
}

class LineAccessToken(val tokenString: String)

class LineCredential(val accessToken: LineAccessToken)

class LineApiError(val message: String?) {
    override fun toString() = "LineApiError: $message"
}
