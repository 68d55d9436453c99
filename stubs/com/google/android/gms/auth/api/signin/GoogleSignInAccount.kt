// Stand-in for Google Sign-In's account (a sign-in service, not rebuilt): the members the app
// reads. No Google sign-in happens on this machine, so none is ever handed to the app.
package com.google.android.gms.auth.api.signin

import android.accounts.Account

class GoogleSignInAccount(val email: String?, val account: Account?, val serverAuthCode: String? = null)
