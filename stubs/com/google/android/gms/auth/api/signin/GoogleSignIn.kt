// Stand-in for Google Sign-In's entry point (a sign-in service, not rebuilt): hands out a client
// built from the given options.
package com.google.android.gms.auth.api.signin

import android.content.Context

object GoogleSignIn {
    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient =
        GoogleSignInClient(options)
}
