// Stand-in for the Facebook SDK's login flow pieces under their shrunk names (a sign-in service,
// not rebuilt): the members the app calls when it starts a Facebook login itself.
package com.facebook.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import callbacks.CallbackRegistry
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import sdkcore.NetworkException
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID

/** How the code challenge is made from the code verifier. */
enum class a_2 { S256, PLAIN }

/** The login's settings: read permissions, a nonce and a PKCE code verifier. */
class l_2(permissions: Collection<String>) {
    val a: Set<String> = permissions.toSet() + "openid"
    val b: String = UUID.randomUUID().toString()
    val c: String = (1..64).map { VERIFIER_CHARS[random.nextInt(VERIFIER_CHARS.length)] }.joinToString("")

    private companion object {
        const val VERIFIER_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~"
        val random = SecureRandom()
    }
}

/** The S256 code challenge of a code verifier. */
object u_2 {
    @JvmStatic
    fun a(codeVerifier: String): String = try {
        val digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray(Charsets.US_ASCII))
        Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    } catch (e: Exception) {
        throw NetworkException(e.message)
    }
}

/** The login's event logger: the app's version for Facebook and the sink the events go to. */
class LoginLogger(val c: String?) {
    val b = EventSink()

    class EventSink {
        fun a(bundle: Bundle, eventName: String) = Unit
    }
}

/** Builds the parameters of a login event. */
class o {
    object a_2 {
        @JvmStatic
        fun a(authId: String?): Bundle = Bundle().apply { putString("0_auth_logger_id", authId) }
    }
}

/** The app the login is asked of. */
enum class LoginTargetApp(val a: String) { FACEBOOK("facebook"), INSTAGRAM("instagram") }

/** The login manager: its settings, and where the login's result goes. */
class r_2 {
    val a = LoginClient.LoginBehavior.NATIVE_WITH_FALLBACK
    val b = LoginClient.DefaultAudience.FRIENDS
    val d = "rerequest"
    val e = LoginTargetApp.FACEBOOK
    var callback: FacebookCallback<LoginResult>? = null

    /** Tells publish and manage permissions apart from read ones. */
    object a_2 {
        @JvmStatic
        fun b(permission: String?) = permission != null &&
            (permission.startsWith("publish") || permission.startsWith("manage") || permission == "ads_management" ||
                permission == "create_event" || permission == "rsvp_event")
    }

    /** Holds the logger for an activity; without the SDK set up there is none. */
    object b_2 {
        val a = LoggerStore()

        class LoggerStore {
            fun a(activity: Activity?): LoginLogger? = null
        }
    }

    /** The single manager. */
    class Holder {
        private val instance by lazy { r_2() }

        fun a() = instance
    }

    companion object {
        @JvmField
        val f = Holder()

        /** Hands a failed or finished login to the registered callback. */
        @JvmStatic
        fun a(
            activity: Activity?,
            code: LoginClient.Result.a_2,
            loggingExtras: Map<String, String>?,
            exception: Exception?,
            wasLoginActivityTried: Boolean,
            request: LoginClient.Request?,
        ) {
            val callback = f.a().callback ?: return
            when (code) {
                LoginClient.Result.a_2.ERROR -> callback.onError(exception as? FacebookException ?: FacebookException(exception?.message))
                else -> callback.onCancel()
            }
        }
    }
}

/** Takes the login activity's result back to the manager. */
class q_2(private val loginManager: r_2) : CallbackRegistry.Callback {
    override fun onActivityResult(resultCode: Int, data: Intent?): Boolean {
        if (resultCode == Activity.RESULT_CANCELED) loginManager.callback?.onCancel()
        return true
    }
}

class LoginClient {
    enum class LoginBehavior { NATIVE_WITH_FALLBACK }
    enum class DefaultAudience { FRIENDS }

    /** One login request; the fields after the constructor are set by the caller. */
    class Request(
        val a: LoginBehavior,
        val b: Set<String>,
        val c: DefaultAudience,
        val d: String,
        val g: String,
        val e: String,
        val l: LoginTargetApp?,
        val h: String?,
        val i: String?,
        val o: String?,
        val p: a_2?,
    ) : Parcelable {
        var f = false
        var j: String? = null
        var k = false
        var m = false
        var n = false

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(a.name)
            parcel.writeStringList(b.toList())
            parcel.writeString(c.name)
            parcel.writeString(d)
            parcel.writeString(g)
            parcel.writeString(e)
        }

        override fun describeContents() = 0
    }

    class Result {
        enum class a_2 { SUCCESS, CANCEL, ERROR }
    }
}
