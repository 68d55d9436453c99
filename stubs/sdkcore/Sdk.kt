// Stand-in for the Facebook SDK's core (a sign-in service, not rebuilt): its error type and its
// settings. The SDK is never set up on this machine, so asking for its context fails as the SDK
// does before setup.
package sdkcore

import android.content.Context
import com.facebook.FacebookException

class NetworkException(message: String?) : FacebookException(message)

object SdkConfig {
    private var context: Context? = null
    private var applicationId: String? = null

    @JvmStatic
    fun getApplicationId(): String =
        applicationId ?: throw NetworkException("A valid Facebook app id must be set")

    @JvmStatic
    fun getApplicationContext(): Context =
        context ?: throw NetworkException("The SDK has not been initialized")
}
