/*
 * Holds the network settings, the preferences store and the observable flags that the networking
 * layer shares. defaultHeaderMap builds the same device, platform, version and login headers that
 * AccessTokenInterceptorV2 adds to API requests, so other callers can send them without going
 * through the interceptor.
 */
package com.pritarel.tma.base.data.remote

import androidx.lifecycle.MutableLiveData
import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.utils.sha256

class RemoteConfig (
    val sharedPreference: PreferencesHelper,
    val apiUrl: String,
    val debug: Boolean,
    val clientId: String,
    val anonymousClientId: String,
    val anonymousSecret: String,
    @Deprecated("With accesstokeninterceptor3 anonymous grant type is no longer needed")
    val anonymousGrantType: String,
    @Deprecated("With accesstokeninterceptor3 grant type is no longer needed")
    val grantType: String,
    val userAgent: String,
    val appVersion: String,
    val cloudProjectNumber: Long,
    val usePlayIntegrity: Boolean = false,
    val allowFallback: Boolean = false,
    val sitecoreClientKey: String = "",
    val sitecoreUrl: String = "",
    val allowCaptchaFallback: Boolean = false
) {
    var tokenException: Exception? = null
    /**
     * AccessTokenInterceptorV2 posts true here when attestation returns BLOCKED and fallback is
     * off.
     */
    var blockObservable: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var integrityErrorObservable: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Values are read from preferences on each call, so login-type and username-hash follow the
     * currently stored token and user name.
     */
    fun defaultHeaderMap(extraHeaders: Map<String, String> = mutableMapOf()): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        headers["device-id"] = sharedPreference.getDeviceId() ?: ""
        headers["platform"] = "android"
        headers["user-agent"] = userAgent
        headers["app-version"] = appVersion

        val loginType = if (sharedPreference.accessToken.personId.isNotEmpty()) "member" else "anonymous"
        headers["login-type"] = loginType

        if (loginType == "member") {
            headers["username-hash"] = (sharedPreference.getUserName() ?: "").sha256()
        }

        // Extra headers are written last, so they overwrite any default header with the same key.
        // For example, passing platform=test replaces android.
        for (key in extraHeaders.keys) {
            headers[key] = extraHeaders[key] ?: ""
        }
        return headers
    }

}
