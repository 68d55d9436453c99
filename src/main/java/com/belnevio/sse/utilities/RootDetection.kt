/*
 * Gathers (reason, detail) findings and hands them to log. getRootDetectionLog checks the fixed su
 * paths, the build tags and, when asked, each PATH directory; getDeepRootLog runs that with hidden
 * binaries on and adds the sig file's paths and installed packages. Any single finding makes the
 * result ROOTED.
 */
package com.belnevio.sse.utilities

import android.os.Build
import com.belnevio.InMobileException
import com.belnevio.RootLog
import com.belnevio.sse.core.MMECore
import com.google.gson.JsonParser
import java.io.File

/**
 * Local root checks: su and root-manager files in the usual places, a system built with test keys,
 * and (hidden binaries) su or magisk anywhere on the PATH. The deep check adds the paths and
 * packages of the root signature file that the server sent ("root" sig file).
 */
internal object RootDetection {
    const val SDK_VERSION = "Android-MME-10.5.0"
    const val ROOT_VERSION = "1"
    const val ROOTED = "DEVICE_ROOTED"
    const val NOT_ROOTED = "DEVICE_NOT_ROOTED"
    private const val ROOT_SIGFILE = "root"

    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/data/local/xbin/su",
        "/data/local/bin/su", "/system/sd/xbin/su", "/system/app/Superuser.apk", "/data/adb/magisk"
    )

    fun getRootDetectionLog(detectHiddenBinaries: Boolean): RootLog {
        val findings = mutableListOf<Pair<String, String>>()
        // Findings are kept in check order, because log takes the first one's reason as the reason
        // code.
        suPaths.filter { File(it).exists() }.forEach { findings += "SU_BINARY" to it }
        if (Build.TAGS?.contains("test-keys") == true) findings += "TEST_KEYS" to "test-keys"
        if (detectHiddenBinaries) {
            // A missing PATH gives no checks, and empty entries, as from a doubled colon, are
            // skipped. A PATH directory can repeat a path already found above, and both findings
            // are kept.
            System.getenv("PATH").orEmpty().split(':').filter { it.isNotEmpty() }.forEach { dir ->
                listOf("su", "magisk").map { File(dir, it) }.filter { it.exists() }
                    .forEach { findings += "HIDDEN_BINARY" to it.path }
            }
        }
        return log(findings, null)
    }

    /**
     * Fails with MISSING_ROOT_SIGNATURES when no root sig file is stored, and SIGFILE_CORRUPT when
     * it cannot be read.
     */
    fun getDeepRootLog(): RootLog {
        val sigfile = MMECore.instance.storage.getSigfile(ROOT_SIGFILE)
            ?: throw InMobileException("MISSING_ROOT_SIGNATURES", "25266", "Root signatures are missing")
        // Any parse failure, such as a file that is not an object or an entry that is not an array
        // or a string, becomes SIGFILE_CORRUPT. A missing version gives null, and missing lists
        // give empty ones.
        val (version, paths, packages) = try {
            val json = JsonParser.parseString(sigfile).asJsonObject
            Triple(
                json.get("version")?.asString,
                json.getAsJsonArray("paths")?.map { it.asString }.orEmpty(),
                json.getAsJsonArray("packages")?.map { it.asString }.orEmpty()
            )
        } catch (e: Exception) {
            throw InMobileException("SIGFILE_CORRUPT", "25267", "Root signatures cannot be read")
        }
        val base = getRootDetectionLog(true)
        // Local details are relabelled LOCAL, so the deep log's reason code is LOCAL whenever a
        // local check found anything.
        val findings = base.rootList.orEmpty().map { "LOCAL" to it }.toMutableList()
        paths.filter { File(it).exists() }.forEach { findings += "SIGFILE_PATH" to it }
        val packageManager = MMECore.instance.appContext.packageManager
        packages.filter {
            try {
                // getPackageInfo throws when the package is not installed, and that counts as not
                // found.
                packageManager.getPackageInfo(it, 0); true
            } catch (e: Exception) {
                false
            }
        }.forEach { findings += "SIGFILE_PACKAGE" to it }
        return log(findings, version)
    }

    /**
     * Unlike getDeepRootLog, this returns null instead of failing when the file is missing or
     * unreadable.
     */
    fun sigFileVersion(): String? = try {
        MMECore.instance.storage.getSigfile(ROOT_SIGFILE)?.let { JsonParser.parseString(it).asJsonObject.get("version")?.asString }
    } catch (e: Exception) {
        null
    }

    /**
     * For example, /sbin/su present plus test-keys in the tags gives ROOTED, reason SU_BINARY and
     * rootList [/sbin/su, test-keys]. No findings give NOT_ROOTED with a null reason and an empty
     * list.
     */
    private fun log(findings: List<Pair<String, String>>, sigFileVersion: String?) = RootLog(
        rootStatus = if (findings.isEmpty()) NOT_ROOTED else ROOTED,
        rootReasonCode = findings.firstOrNull()?.first,
        sdkVersion = SDK_VERSION,
        rootVersion = ROOT_VERSION,
        sigFileVersion = sigFileVersion,
        rootList = findings.map { it.second }
    )
}
