// Stand-in for Google Sign-In's entry point (a sign-in service, not rebuilt): hands out a client
// built from the given options.
package com.google.android.gms.auth.api.signin

import android.content.Context

object GoogleSignIn {
    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient =
        GoogleSignInClient(options)

    /** No Google sign-in screen answers here, so every sign-in result is a cancel. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: android.content.Intent?): com.google.android.gms.tasks.Task<GoogleSignInAccount> =
        com.google.android.gms.tasks.Tasks.forException(
            com.google.android.gms.common.api.ApiException(com.google.android.gms.common.api.Status.RESULT_CANCELED))
}
