// Stand-in for the Facebook SDK's CallbackManager (a sign-in service, not rebuilt): hands activity
// results on to the login callbacks registered with it; none ever come from Facebook here.
package com.facebook

import android.content.Intent

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}
