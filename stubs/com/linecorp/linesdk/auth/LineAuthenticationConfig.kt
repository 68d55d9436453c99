// Stand-in for the LINE SDK's login configuration (the SDK is not served here; sign-in providers are
// not rebuilt): a holder of the channel id, built from its builder class b_2.
package com.linecorp.linesdk.auth

import java.io.Serializable

class LineAuthenticationConfig(builder: b_2) : Serializable {
    val channelId: String = builder.channelId

    /** The builder, made with the LINE channel id. */
    class b_2(val channelId: String)
}
