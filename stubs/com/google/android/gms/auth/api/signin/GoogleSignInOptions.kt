// Stand-in for Google Sign-In's options (a sign-in service, not rebuilt): records what the app
// asks for.
package com.google.android.gms.auth.api.signin

class GoogleSignInOptions(val requestsEmail: Boolean) {
    class Builder(options: GoogleSignInOptions) {
        private var email = options.requestsEmail

        fun requestEmail(): Builder = apply { email = true }

        fun requestServerAuthCode(serverClientId: String): Builder = this

        fun build() = GoogleSignInOptions(email)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(false)
    }
}
