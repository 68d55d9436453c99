/*
 * Hands out the RxJava io and computation schedulers and the Android main-thread scheduler through
 * one object's methods, so callers ask this object for schedulers.
 */
package com.pritarel.tma.base.utils

import io.reactivex.schedulers.Schedulers
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class SchedulersFacade {

    fun io(): Scheduler {
        return Schedulers.io()
    }

    fun computation(): Scheduler {
        return Schedulers.computation()
    }

    fun ui(): Scheduler {
        val mainThread = AndroidSchedulers.mainThread()
            ?: throw NullPointerException("scheduler == null")
        return mainThread
    }

}
