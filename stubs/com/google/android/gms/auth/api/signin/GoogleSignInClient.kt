// Stand-in for Google Sign-In's client (a sign-in service, not rebuilt): signing out of Google
// has nothing to end on this machine.
package com.google.android.gms.auth.api.signin

class GoogleSignInClient {
    fun signOut() = Unit
}
