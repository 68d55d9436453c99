/*
 * Holds a nullable GoogleSignInClient, set after construction, next to a token string.
 */
package app.login

import com.google.android.gms.auth.api.signin.GoogleSignInClient

class GoogleSignInHelper {
  var googleSignInClient: GoogleSignInClient? = null
  val signInHelper: j6.d = j6.d()
  var token: String = ""
}
