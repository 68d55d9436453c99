/*
 * Persists the app's session values and settings in one SharedPreferences file, each under a fixed
 * key from the companion object. Every string setter goes through put, and every write uses apply,
 * so later reads see the value at once while the disk write runs in the background. The access
 * token is stored as Gson JSON and parsed again on each read of accessToken. The two
 * encryption-flag methods act on whichever SharedPreferences they are given, not on this
 * instance's file.
 */
package com.pritarel.tma.base.data.local.preferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.pritarel.tma.base.models.authentification.AccessToken
import com.pritarel.tma.base.models.cartSession.CartSessionRequest
import com.pritarel.tma.base.models.cartSession.NavitarieLogin

/**
 * The app's [PreferencesHelper], kept in one SharedPreferences file: the access token as the JSON
 * the token endpoint returned, the device id, the member's credentials and the ETag of each
 * content collection.
 */
class TMAPreferences(context: Context, name: String = PREFERENCES_NAME) : PreferencesHelper {

    /**
     * MODE_PRIVATE limits the file to this app; name defaults to PREFERENCES_NAME, so passing
     * another name gives a separate, independent store.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val gson = Gson()

    /** The preferences file itself: the start-up clears the stored ETags from it on a new version. */
    val mSharedPreferences: SharedPreferences get() = preferences

    /** The key of the app version whose ETags are stored. */
    val versionKey = "app_version"

    /**
     * Never null: an unset key reads as the empty string, which takeIf filters out, and unparsable
     * JSON is caught, so both cases yield a default AccessToken().
     */
    override val accessToken: AccessToken
        get() = stringAccessToken?.takeIf { it.isNotEmpty() }?.let {
            try {
                gson.fromJson(it, AccessToken::class.java)
            } catch (e: Exception) {
                null
            }
        } ?: AccessToken()

    /**
     * Defaults to the empty string rather than null when no token has been stored.
     */
    override val stringAccessToken: String?
        get() = preferences.getString(KEY_ACCESS_TOKEN, "")

    override val integrityToken: String?
        get() = preferences.getString(KEY_INTEGRITY_TOKEN, null)

    override val signature: String?
        get() = preferences.getString(KEY_SIGNATURE, null)

    override fun setAccessToken(accessToken: AccessToken) = setAccessToken(gson.toJson(accessToken))

    /**
     * Stores the string unchecked; if it is not valid token JSON, accessToken falls back to the
     * default.
     */
    override fun setAccessToken(data: String) = put(KEY_ACCESS_TOKEN, data)

    override fun setBrowserId(browserId: String?) = put(KEY_BROWSER_ID, browserId)

    override fun getBrowserId(): String? = preferences.getString(KEY_BROWSER_ID, null)

    override fun setBrowserIdDate(date: Long) = preferences.edit().putLong(KEY_BROWSER_ID_DATE, date).apply()

    override fun getBrowserIdDate(): Long = preferences.getLong(KEY_BROWSER_ID_DATE, 0L)

    override fun setIntegrityToken(data: String) = put(KEY_INTEGRITY_TOKEN, data)

    override fun setSignature(signature: String?) = put(KEY_SIGNATURE, signature)

    override fun setUserName(username: String?) = put(KEY_USER_NAME, username)

    override fun getUserName(): String? = preferences.getString(KEY_USER_NAME, null)

    /**
     * Both values go through one editor, so they are applied together.
     */
    override fun setCredentials(username: String, password: String) {
        preferences.edit().putString(KEY_USER_NAME, username).putString(KEY_PASSWORD, password).apply()
    }

    /**
     * Either credential may be null here if it was never stored or has been removed; flow and
     * membership pass straight through.
     */
    override fun getCredentials(flow: String, membership: String?): CartSessionRequest =
        CartSessionRequest(NavitarieLogin(getUserName(), preferences.getString(KEY_PASSWORD, null), flow, membership))

    /**
     * Returns null unless both the name and the password are stored.
     */
    override fun getUserCredentials(): Pair<String, String>? {
        val username = getUserName() ?: return null
        val password = preferences.getString(KEY_PASSWORD, null) ?: return null
        return Pair(username, password)
    }

    override fun removeCredentials() {
        preferences.edit().remove(KEY_USER_NAME).remove(KEY_PASSWORD).apply()
    }

    override fun setCurrency(data: String) = put(KEY_CURRENCY, data)

    override fun getCurrency(): String? = preferences.getString(KEY_CURRENCY, null)

    override fun setDeviceId(deviceId: String?) = put(KEY_DEVICE_ID, deviceId)

    override fun getDeviceId(): String? = preferences.getString(KEY_DEVICE_ID, null)

    /**
     * The key is KEY_ETAG plus the collection, so collection "stations" is stored under
     * "etag_stations"; a null eTag removes that key.
     */
    override fun setETagForCollection(collection: String, eTag: String?) = put(KEY_ETAG + collection, eTag)

    /**
     * Returns the empty string when no ETag is stored for the collection.
     */
    override fun getETagForCollection(collection: String): String = preferences.getString(KEY_ETAG + collection, "") ?: ""

    override fun setRefreshToken(isRefreshed: Boolean) =
        preferences.edit().putBoolean(KEY_TOKEN_REFRESHED, isRefreshed).apply()

    /**
     * A null preferences object reads as not encrypted.
     */
    override fun isPreferencesEncrypted(preferences: SharedPreferences?): Boolean =
        preferences?.getBoolean(KEY_ENCRYPTED, false) ?: false

    override fun setPreferencesEncrypted(preferences: SharedPreferences?, isEncrypted: Boolean) {
        preferences?.edit()?.putBoolean(KEY_ENCRYPTED, isEncrypted)?.apply()
    }

    private fun put(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    companion object {
        const val PREFERENCES_NAME = "tma_preferences"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_INTEGRITY_TOKEN = "integrity_token"
        private const val KEY_SIGNATURE = "signature"
        private const val KEY_BROWSER_ID = "browser_id"
        private const val KEY_BROWSER_ID_DATE = "browser_id_date"
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_PASSWORD = "password"
        private const val KEY_CURRENCY = "currency"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_ETAG = "etag_"
        private const val KEY_TOKEN_REFRESHED = "token_refreshed"
        private const val KEY_ENCRYPTED = "preferences_encrypted"
    }
}
