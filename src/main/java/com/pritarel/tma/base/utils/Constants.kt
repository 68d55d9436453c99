/*
 * Groups app-wide constants: a request code, a log tag, preference key names and a default
 * currency value.
 */
package com.pritarel.tma.base.utils

object Constants {
    const val MY_REQUEST_CODE: Int = 1
    const val TAG: String = "Google Play Console"

    const val FCM_TOKEN = "fcm_token"
    const val PREFERENCE_LANGUAGE = "preference_language"
    const val PREFERENCE_CURRENCY = "preference_currency"

    const val DEFAULT_CURRENCY = ""

}
