// Stand-in for the Facebook SDK's login classes (a sign-in service, not rebuilt): the members the
// app calls. No login ever starts here, so no callback is ever called with a result.
package com.facebook

import android.os.Bundle
import org.json.JSONObject

class AccessToken(val token: String) {
    companion object {
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        @JvmStatic
        fun setCurrentAccessToken(token: AccessToken?) {
            current = token
        }
    }

    /** Whether a current token is held. */
    object b_2 {
        @JvmStatic
        fun c() = current != null
    }
}

class AuthenticationToken {
    companion object {
        @JvmStatic
        fun setCurrentAuthenticationToken(token: AuthenticationToken?) = Unit
    }
}

class Profile {
    companion object {
        @JvmStatic
        fun setCurrentProfile(profile: Profile?) = Unit
    }
}

open class FacebookException(message: String? = null) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

class GraphResponse

/** A Graph API request; without the Graph service it completes with no object. */
class GraphRequest private constructor(private val callback: GraphJSONObjectCallback?) {
    var parameters: Bundle = Bundle()

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    fun executeAsync() {
        callback?.onCompleted(null, null)
    }

    companion object {
        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?) = GraphRequest(callback)
    }
}
