package com.pritarel.tma.base.utils

import hk.Schedulers
import nj.Scheduler
import oj.AndroidSchedulers

/**
 * Thin wrapper so callers get Rx schedulers through an instance instead of static calls.
 */
class SchedulersFacade {

    fun io(): Scheduler {
        return Schedulers.IO
    }

    fun computation(): Scheduler {
        return Schedulers.COMPUTATION
    }

    fun ui(): Scheduler {
        val mainThread = AndroidSchedulers.MAIN_THREAD
            ?: throw NullPointerException("scheduler == null")
        return mainThread
    }

}
