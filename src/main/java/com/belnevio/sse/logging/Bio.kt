/*
 * Logging helpers that send every message through android.util.Log under the tag "InMobile". The
 * exception is log, which takes its own priority and tag. @JvmOverloads lets Java callers call e
 * without a throwable.
 */
package com.belnevio.sse.logging

import android.util.Log

/**
 * The SDK's log, under one tag.
 */
class Bio {
    companion object {
        private const val TAG = "InMobile"

        @JvmOverloads
        fun e(message: String, throwable: Throwable? = null) {
            Log.e(TAG, message, throwable)
        }

        fun w(message: String) {
            Log.w(TAG, message)
        }

        fun w(throwable: Throwable) {
            Log.w(TAG, throwable)
        }

        fun i(message: String) {
            Log.i(TAG, message)
        }

        fun log(priority: Int, tag: String, message: String) {
            Log.println(priority, tag, message)
        }
    }
}
