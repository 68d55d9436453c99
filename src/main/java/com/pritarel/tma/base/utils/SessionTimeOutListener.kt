package com.pritarel.tma.base.utils

/**
 * Told by SessionHelper when the session is about to time out, and when it has.
 */
interface SessionTimeOutListener {
    fun onSessionSoonTimeout()

    fun onSessionTimeOut()
}
