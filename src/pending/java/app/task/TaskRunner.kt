/*
 * Runs one of three background jobs chosen by kind, casting target and argument to the types that
 * job expects. Kind 0 hands a Typeface to a FontCallback. Kind 1 sends an install event for an
 * application id and records the first ping time in shared preferences. Any other kind hashes a
 * string tree with MD5 and passes it to a SourceIndexer when the digest differs from the last one.
 * The last two jobs return early when CrashReporter.reported is true for their key, and they
 * report caught throwables to CrashReporter under that same key.
 */
package app.task

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import com.facebook.AccessToken
import com.facebook.GraphRequest
import events.InstallEventBuilder
import common.AttributionIdentifiers
import common.ProfileComparator
import core.AppSettings
import core.NetworkException
import util.AlertDialogUtils
import indexing.SourceIndexer
import font.FontCallback
import app.crash.CrashReporter
import org.json.JSONException

class TaskRunner(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // delivers a loaded typeface to its callback
            0 -> {
                (target as FontCallback).onFontLoaded(argument as Typeface)
            }
            // publishes the install event, remembering the first successful ping
            1 -> {
                // The casts sit outside the try, so a target or argument of the wrong type throws
                // out of run.
                val (context, applicationId) = target as Context to argument as String
                if (CrashReporter.reported(AppSettings)) return
                try {
                    val attributionIdentifiers: AttributionIdentifiers = AttributionIdentifiers.provider.getIdentifiers(context)
                    val sharedPreferences: SharedPreferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", Context.MODE_PRIVATE)
                    // The key is the application id followed by "ping", so id 123 gives 123ping,
                    // and a stored value of 0 means no ping has been recorded yet.
                    val pingKey = "${applicationId}ping"
                    val lastPing = sharedPreferences.getLong(pingKey, 0L)
                    val eventParams = try {
                        InstallEventBuilder.build(InstallEventBuilder.EventType.MOBILE_INSTALL_EVENT, attributionIdentifiers, AlertDialogUtils.getAnonymousId(context), AppSettings.getFlags(context), context)
                    } catch (e: JSONException) {
                        throw NetworkException("An error occurred while publishing install.", e)
                    }
                    val publishParams = GraphRequest.c_2.h(null, String.format("%s/activities", applicationId), eventParams, null)
                    // The time is written only when no ping was stored and publishParams.c().c is
                    // null, so an existing timestamp is never overwritten.
                    if (lastPing == 0L && publishParams.c().c == null) {
                        val editor = sharedPreferences.edit()
                        editor.putLong(pingKey, System.currentTimeMillis())
                        editor.apply()
                    }
                } catch (e: Exception) {
                    // a failed install ping is ignored
                } catch (t: Throwable) {
                    // The previous catch already absorbs every Exception, so only other
                    // throwables, such as Errors, reach the crash reporter.
                    CrashReporter.report(AppSettings, t)
                }
            }
            // submits the tree again when its MD5 digest has changed
            else -> {
                val (tree, sourceIndexer) = target as String to argument as SourceIndexer
                if (CrashReporter.reported(SourceIndexer::class.java)) return
                try {
                    val md5CheckSum = ProfileComparator.digest("MD5", tree.toByteArray())
                    val token = AccessToken.b_2.b()
                    // A null digest also leads to submission, as does any digest that differs from
                    // lastDigest, while an equal digest skips the work.
                    if (md5CheckSum == null || md5CheckSum != sourceIndexer.lastDigest) {
                        val builder = SourceIndexer.Builder.build(tree, token, AppSettings.getAttributionFlags())
                        // The new digest is handed over together with the built request.
                        sourceIndexer.submit(builder, md5CheckSum)
                    }
                } catch (t: Throwable) {
                    CrashReporter.report(SourceIndexer::class.java, t)
                }
            }
        }
    }
}
