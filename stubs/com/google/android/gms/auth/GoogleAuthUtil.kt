// Stand-in for Google's GoogleAuthUtil (a sign-in service, not rebuilt): there is no Google account
// service on this machine, so asking for a token fails as it does without one.
package com.google.android.gms.auth

import android.accounts.Account
import android.content.Context
import java.io.IOException

object GoogleAuthUtil {
    @JvmStatic
    fun getToken(context: Context, account: Account?, scope: String): String =
        throw IOException("No Google account service is available")
}
