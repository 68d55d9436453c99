/*
 * Holds a login result, an auth token and the signed-in user, both of which may be null.
 */
package com.drarelio.android.models

class HkeLoginResponse {
    var authToken: String? = null
    var user: HkeTmaUser? = null
}
