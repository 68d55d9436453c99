/*
 * Declares the key-value storage the network layer relies on for the access token, device and
 * browser ids, user name and credentials, currency, per-collection ETags and an encryption flag
 * for a given SharedPreferences. AccessTokenInterceptor reads the token, device id and user name
 * through it and writes renewed tokens back.
 */
package com.pritarel.tma.base.data.local.preferences

import android.content.SharedPreferences

import com.pritarel.tma.base.models.authentification.AccessToken
import com.pritarel.tma.base.models.cartSession.CartSessionRequest

import kotlin.Pair

interface PreferencesHelper {

    val accessToken: AccessToken

    val stringAccessToken: String?

    val integrityToken: String?

    val signature: String?

    fun setAccessToken(accessToken: AccessToken)

    /**
     * Takes the token as raw text; the interceptor passes the unparsed oauth/token response body
     * here, or an empty string to clear it.
     */
    fun setAccessToken(data: String)

    fun setBrowserId(browserId: String?)

    fun getBrowserId(): String?

    fun setBrowserIdDate(date: Long)

    fun getBrowserIdDate(): Long

    fun setIntegrityToken(data: String)

    fun setSignature(signature: String?)

    fun setUserName(username: String?)

    fun getUserName(): String?

    fun setCredentials(username: String, password: String)

    /**
     * Builds a CartSessionRequest from the stored credentials for the given flow, with membership
     * optional.
     */
    fun getCredentials(flow: String, membership: String? = null): CartSessionRequest

    fun getUserCredentials(): Pair<String, String>?

    fun removeCredentials()

    fun setCurrency(data: String)

    fun getCurrency(): String?

    fun setDeviceId(deviceId: String?)

    fun getDeviceId(): String?

    fun setETagForCollection(collection: String, eTag: String?)

    fun getETagForCollection(collection: String): String

    fun setRefreshToken(isRefreshed: Boolean)

    fun isPreferencesEncrypted(preferences: SharedPreferences?): Boolean

    fun setPreferencesEncrypted(preferences: SharedPreferences?, isEncrypted: Boolean)
}
