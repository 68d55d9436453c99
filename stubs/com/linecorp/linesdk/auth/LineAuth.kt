// Stand-in for the LINE login SDK (a sign-in service, not rebuilt; the SDK is not served): the
// login intent and its result. No LINE login ever completes: every result is a cancel.
package com.linecorp.linesdk.auth

import android.content.Context
import android.content.Intent
import com.linecorp.linesdk.LineApiError
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineCredential
import com.linecorp.linesdk.Scope

class LineAuthenticationParams private constructor(val scopes: List<Scope>) : java.io.Serializable {
    class Builder {
        private var scopes: List<Scope> = emptyList()
        fun scopes(scopes: List<Scope>) = apply { this.scopes = scopes }
        fun build() = LineAuthenticationParams(scopes)
    }
}

class LineLoginResult(
    val responseCode: LineApiResponseCode,
    val lineCredential: LineCredential?,
    val errorData: LineApiError
) {
    /** The user's display name; there is none without a login. */
    fun c(): String? = null
}

object LineLoginApi {
    const val ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN"

    @JvmStatic
    fun getLoginIntent(context: Context, channelId: String, params: LineAuthenticationParams): Intent =
        Intent(ACTION_LOGIN).putExtra("channel_id", channelId)

    @JvmStatic
    fun getLoginResultFromIntent(intent: Intent?): LineLoginResult =
        LineLoginResult(LineApiResponseCode.CANCEL, null, LineApiError("LINE login is not available"))
}
