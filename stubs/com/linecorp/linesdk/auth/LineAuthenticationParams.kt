// Stand-in for the LINE SDK's login parameters (the SDK is not served here; sign-in providers are not
// rebuilt): a holder of the scopes that the login asks for, built from its builder class c_2.
package com.linecorp.linesdk.auth

import linescope.LoginScope
import java.io.Serializable

class LineAuthenticationParams(builder: c_2) : Serializable {
    val scopes: List<LoginScope> = builder.a

    /** The builder: [a] holds the scopes. */
    class c_2 {
        @JvmField
        var a: List<LoginScope> = emptyList()
    }
}
