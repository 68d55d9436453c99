// Stand-in for the Facebook SDK's callback registry (a sign-in service, not rebuilt): activity
// results come back under a request code per feature and go to the callback registered for it.
package callbacks

import android.content.Intent

class CallbackRegistry {
    interface Callback {
        fun onActivityResult(resultCode: Int, data: Intent?): Boolean = false
    }

    enum class RequestCodeOffset(private val offset: Int) {
        Login(0);

        fun toRequestCode() = 0xface + offset
    }

    companion object {
        @JvmStatic
        val callbacks: MutableMap<Int, Callback> = HashMap()
    }
}
