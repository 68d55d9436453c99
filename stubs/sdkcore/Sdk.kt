// Stand-in for the Facebook SDK's core (a sign-in service, not rebuilt): its error type and its
// settings. The SDK sets itself up with the application (as its init provider does); no Facebook
// app id is given on this machine, so the login asks with an empty one and its screen
// (com.facebook.FacebookActivity, also a stand-in) answers cancelled.
package sdkcore

import android.content.Context
import com.facebook.FacebookException

class NetworkException(message: String?) : FacebookException(message)

object SdkConfig {
    @JvmStatic
    fun getApplicationId(): String = ""

    /** The running application, which the SDK's init provider would hand it. */
    @JvmStatic
    fun getApplicationContext(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
