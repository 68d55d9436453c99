// Stand-in for the Facebook SDK's LoginManager and LoginResult (a sign-in service, not rebuilt):
// the members the app calls. Its settings live in memory.
package com.facebook.login

import android.content.SharedPreferences
import com.facebook.AccessToken

/**
 * Keeps only the last registered callback and ignores the CallbackManager, with which the Facebook
 * SDK registers it.
 */
class LoginResult(val accessToken: AccessToken?)

class LoginManager private constructor() {

    val sharedPreferences: SharedPreferences = MemoryPreferences()

    companion object {
        private val single by lazy { LoginManager() }

        @JvmStatic
        fun getInstance(): LoginManager = single
    }

    private var callback: com.facebook.FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: com.facebook.CallbackManager, callback: com.facebook.FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    /** Without Facebook on this machine no login starts: the registered callback hears a cancel. */
    fun logInWithReadPermissions(fragment: androidx.fragment.app.Fragment, permissions: Collection<String>) {
        callback?.onCancel()
    }

    /**
     * The Facebook SDK's logOut also clears the current authentication token and profile; this
     * clears only the access token.
     */
    fun logOut() {
        com.facebook.AccessToken.setCurrentAccessToken(null)
    }

    private class MemoryPreferences : SharedPreferences {
        private val values = mutableMapOf<String, Any?>()

        override fun getAll(): MutableMap<String, *> = values.toMutableMap()
        override fun getString(key: String, defValue: String?) = values[key] as String? ?: defValue
        override fun getStringSet(key: String, defValues: MutableSet<String>?) =
            @Suppress("UNCHECKED_CAST") (values[key] as MutableSet<String>? ?: defValues)
        override fun getInt(key: String, defValue: Int) = values[key] as Int? ?: defValue
        override fun getLong(key: String, defValue: Long) = values[key] as Long? ?: defValue
        override fun getFloat(key: String, defValue: Float) = values[key] as Float? ?: defValue
        override fun getBoolean(key: String, defValue: Boolean) = values[key] as Boolean? ?: defValue
        override fun contains(key: String) = values.containsKey(key)
        override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit
        override fun unregisterOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) = Unit
        /**
         * Each put or remove takes effect at once, unlike Android, where an edit waits for commit
         * or apply.
         */
        override fun edit(): SharedPreferences.Editor = object : SharedPreferences.Editor {
            override fun putString(key: String, value: String?) = apply { values[key] = value }
            override fun putStringSet(key: String, value: MutableSet<String>?) = apply { values[key] = value }
            override fun putInt(key: String, value: Int) = apply { values[key] = value }
            override fun putLong(key: String, value: Long) = apply { values[key] = value }
            override fun putFloat(key: String, value: Float) = apply { values[key] = value }
            override fun putBoolean(key: String, value: Boolean) = apply { values[key] = value }
            override fun remove(key: String) = apply { values.remove(key) }
            override fun clear() = apply { values.clear() }
            override fun commit() = true
            override fun apply() = Unit
        }
    }
}
