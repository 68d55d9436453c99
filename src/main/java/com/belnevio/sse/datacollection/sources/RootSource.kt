/*
 * Runs the deep root check and caches its outcome in deepRoot, whether it succeeded or failed.
 * PreemptedSources lists this object, so preempt can start the check early and later DEEP_ROOT
 * queries reuse the cached result. The version values are read from RootDetection anew on every
 * call. The volatile field makes a stored result visible to other threads.
 */
package com.belnevio.sse.datacollection.sources

import com.belnevio.InMobileException
import com.belnevio.RootLog
import com.belnevio.sse.InMobileResult
import com.belnevio.sse.datacollection.IDataSource
import com.belnevio.sse.datacollection.IDataSourceValues
import com.belnevio.sse.datacollection.sources.values.RootValues
import com.belnevio.sse.utilities.asInMobileException
import com.belnevio.sse.utilities.RootDetection

/**
 * The deep root check (run once, early) and the versions that a root log reports.
 */
object RootSource : IDataSource, IPreemptible {
    @Volatile
    private var deepRoot: InMobileResult<RootLog>? = null

    override suspend fun preempt() {
        deepRoot()
    }

    /**
     * A failure is cached as well, so a check that threw is not retried. The exception stays
     * inside the InMobileResult instead of reaching the caller.
     */
    private fun deepRoot(): InMobileResult<RootLog> = deepRoot ?: try {
        InMobileResult.success(RootDetection.getDeepRootLog())
    } catch (e: Exception) {
        InMobileResult.failure<RootLog>(e.asInMobileException())
    }.also { deepRoot = it }

    override fun <T> get(dataSourceValue: IDataSourceValues): T = getOrNull<T>(dataSourceValue)!!

    @Suppress("UNCHECKED_CAST")
    override fun <T> getOrNull(dataSourceValue: IDataSourceValues): T? = when (dataSourceValue) {
        RootValues.DEEP_ROOT -> deepRoot()
        RootValues.SDK_VERSION -> RootDetection.SDK_VERSION
        RootValues.ROOT_VERSION -> RootDetection.ROOT_VERSION
        RootValues.SIGFILE_VERSION -> RootDetection.sigFileVersion()
        else -> null
    } as T?
}
