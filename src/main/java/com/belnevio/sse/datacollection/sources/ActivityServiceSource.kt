/*
 * Looks up the activity manager on each call and returns either up to MAX_TASKS running tasks or
 * the running app processes, cast to the caller's type. Any other key, and any exception, gives
 * null after the exception is logged; get turns that null into a NullPointerException. On recent
 * Android versions, both lists show only the caller's own tasks and processes.
 */
package com.belnevio.sse.datacollection.sources

import android.app.ActivityManager
import android.content.Context
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.datacollection.IDataSource
import com.belnevio.sse.datacollection.IDataSourceValues
import com.belnevio.sse.datacollection.sources.values.ActivityServiceValues
import com.belnevio.sse.ext.bio

/**
 * The app's tasks and the running processes that the activity manager shows it.
 */
object ActivityServiceSource : IDataSource {
    private const val MAX_TASKS = 10

    override fun <T> get(dataSourceValue: IDataSourceValues): T = getOrNull<T>(dataSourceValue)!!

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun <T> getOrNull(dataSourceValue: IDataSourceValues): T? = try {
        val manager = MMECore.instance.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        when (dataSourceValue) {
            ActivityServiceValues.RUNNING_TASKS -> manager.getRunningTasks(MAX_TASKS)
            ActivityServiceValues.RUNNING_PROCESSES -> manager.runningAppProcesses
            else -> null
        } as T?
    } catch (e: Exception) {
        e.bio()
        null
    }
}
