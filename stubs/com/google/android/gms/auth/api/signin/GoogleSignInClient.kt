// Stand-in for Google Sign-In's client (a sign-in service, not rebuilt): signing out of Google
// has nothing to end on this machine, and the sign-in intent names Google's sign-in screen, which
// no app here answers.
package com.google.android.gms.auth.api.signin

import android.content.Intent

class GoogleSignInClient(val options: GoogleSignInOptions? = null) {
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    fun signOut() = Unit
}
