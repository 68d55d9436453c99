// Stand-in for the Facebook SDK's core (a sign-in service, not rebuilt): its error type and its
// settings. The SDK is never set up on this machine (no Facebook app id), so asking for its
// settings fails as the SDK does before setup, and a Facebook login ends in that error.
package sdkcore

import android.content.Context
import com.facebook.FacebookException

class NetworkException(message: String?) : FacebookException(message)

object SdkConfig {
    @JvmStatic
    fun getApplicationId(): String = throw NetworkException("A valid Facebook app id must be set")

    @JvmStatic
    fun getApplicationContext(): Context = throw NetworkException("The SDK has not been initialized")
}
