/*
 * Polls on the Handler's thread to tell a listener when a session is close to expiring or has
 * expired, measuring the time since the last refresh(). start() posts a runnable that runs
 * checkSession() and reposts itself every pollInterVal milliseconds for as long as checkSession()
 * returns true. stop() removes that runnable. The companion keeps one current instance and stops
 * the previous one before replacing it.
 */
package com.pritarel.tma.base.utils

import android.os.Handler

class SessionHelper(
    val listener: SessionTimeOutListener?,
    val timeOutLimit: Int = SESSION_EXPIRATION,
    val sessionTimeOutWarning: Int = SESSION_TIMEOUT_WARNING,
    val pollInterVal: Int = CHECK_SESSION_INTERVAL
) : Handler() {
    private var mTimeStamp: Long = System.currentTimeMillis()

    private val runnable = object : Runnable {
        override fun run() {
            if (checkSession()) {
                postDelayed(this, pollInterVal.toLong())
            }
        }
    }

    /**
     * With the defaults the warning window runs from 540000 to 599999 ms elapsed. For example,
     * 550000 ms calls onSessionSoonTimeout and keeps polling, while 600000 ms calls
     * onSessionTimeOut and ends polling.
     */
    private fun checkSession(): Boolean {
        val currentTime = System.currentTimeMillis()
        // A zero timestamp ends polling without calling the listener.
        if (mTimeStamp == 0L) {
            return false
        }
        val diffTime = currentTime - mTimeStamp
        val warning = sessionTimeOutWarning
        val timeout = timeOutLimit
        if (diffTime < timeout && warning <= diffTime) {
            listener?.onSessionSoonTimeout()
            return true
        } else if (diffTime >= timeout) {
            listener?.onSessionTimeOut()
            return false
        }
        return true
    }

    private fun startCounting() {
        //Don't forget to start it, by default it's not started.
        post(runnable)
    }

    private fun stopCounting() {
        removeCallbacks(runnable)
    }

    /**
     * Restarts the elapsed-time measurement only. Once a timeout has ended polling, start() must
     * be called again to resume the checks.
     */
    fun refresh() {
        mTimeStamp = System.currentTimeMillis()
    }

    fun start() {
        startCounting()
    }

    fun stop() {
        stopCounting()
    }

    companion object {
        private var sHelper: SessionHelper? = null
        // poll interval: 10 seconds
        private const val CHECK_SESSION_INTERVAL = 10000
        // 600 * 1000 -> 600 SEC -> 10 minutes
        private const val SESSION_EXPIRATION = 10 * 60 * 1000
        // Warn the client one minute before the session expires
        private const val SESSION_TIMEOUT_WARNING = SESSION_EXPIRATION - 60000

        /**
         * Stops the previous instance's runnable, so after this call only the newest instance can
         * poll through the companion.
         */
        fun getNewInstance(listener: SessionTimeOutListener, timeOutLimit: Int = SESSION_EXPIRATION, sessionTimeOutWarning: Int = SESSION_TIMEOUT_WARNING, pollInterVal: Int = CHECK_SESSION_INTERVAL): SessionHelper {
            if (sHelper != null) {
                sHelper!!.stop()
            }

            sHelper = SessionHelper(listener, timeOutLimit, sessionTimeOutWarning, pollInterVal)
            return sHelper as SessionHelper
        }

        fun startTimedSession(listener: SessionTimeOutListener, timeOutLimit: Int = SESSION_EXPIRATION, sessionTimeOutWarning: Int = SESSION_TIMEOUT_WARNING, pollInterVal: Int = CHECK_SESSION_INTERVAL) {
            if (sHelper != null) {
                sHelper!!.stop()
            }

            getNewInstance(listener, timeOutLimit, sessionTimeOutWarning, pollInterVal).start()
        }

        fun getInstance(): SessionHelper? {
            return sHelper
        }
    }
}
