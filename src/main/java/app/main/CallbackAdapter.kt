package app.main

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputContentInfo
import androidx.preference.Preference
import app.booking.utils.ActivityLauncher
import app.function.MapFunction
import app.inputcontent.CommitContentListener
import app.inputcontent.InputContentData
import app.reactive.ValueConsumer
import app.receivecontent.ReceivedContent
import app.receivecontent.ViewContentSupport
import app.task2.LocalDatabase
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.drarelio.android.ui.settings.SettingsFragmentPreferences
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource

/**
 * Each override casts target to the type its interface needs, so a target of any other type throws
 * ClassCastException when that callback fires.
 */
class CallbackAdapter(private val target: Any) :
    BottomNavigationView.OnNavigationItemReselectedListener,
    Preference.c_2,
    ValueConsumer<Any?>,
    CommitContentListener,
    MapFunction<Any?, Any?>,
    androidx.activity.result.a_2<Any?> {

    override fun onNavigationItemReselected(item: MenuItem) {
        with(target as MainTabController) {
            navigator?.clearStack(null)
            selectTab(item.itemId)
        }
    }

    override fun b(preference: Preference) {
        with(target as SettingsFragmentPreferences) {
            val intent = Intent()
            // A "package" URI naming this app makes the settings screen open on this app's own
            // details page.
            val uri = Uri.fromParts("package", requireActivity().packageName, null)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = uri
            // If the fragment is detached, context is null and nothing is started.
            context?.startActivity(intent)
        }
    }

    /**
     * Under write-ahead logging a non-exclusive transaction still lets readers run. The
     * transaction is left open, and the result is always null.
     */
    override fun apply(input: Any?): Any? = with(target as LocalDatabase) {
        checkAccess()
        val _db = openHelper.writableDatabase
        tracker.sync(_db)
        if (_db.isWriteAheadLoggingEnabled) {
            _db.beginTransactionNonExclusive()
        } else {
            _db.beginTransaction()
        }
        null
    }

    /**
     * Returns false if the permission request throws. Otherwise returns true only when
     * performReceiveContent returns null.
     */
    override fun onCommitContent(content: InputContentData, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        return with(target as View) {
            // Flag 1 asks for read permission on the content URI
            if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
                try {
                    // Only on API 25+ with flag 1 set. Any exception here aborts the whole commit.
                    content.source.requestPermission()
                } catch (e: Exception) {
                    return false
                }
                val inputContentInfo = content.source.inputContentInfo() as InputContentInfo
                // The caller's bundle is copied rather than modified.
                extras = if (extras == null) Bundle() else Bundle(extras)
                extras!!.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
            }
            val descriptionCompat = content.source
            val clip: ClipData = ClipData(descriptionCompat.description(), ClipData.Item(descriptionCompat.contentUri()))
            val builder: ReceivedContent.Builder = if (Build.VERSION.SDK_INT >= 31) {
                ReceivedContent.PlatformBuilder(clip, 2)
            } else {
                ReceivedContent.LegacyBuilder(clip, 2)
            }
            builder.setLinkUri(descriptionCompat.linkUri())
            builder.setExtras(extras)
            ViewContentSupport.performReceiveContent(this, builder.build()) == null
        }
    }

    override fun a(result: Any?) {
        with(target as ActivityLauncher) {
            callback?.onResult(result)
        }
    }

    /**
     * error must be a Throwable or null, otherwise the cast throws.
     */
    override fun accept(error: Any?) {
        NetworkBoundSingleResource.onFetchFailed(target as NetworkBoundSingleResource<*, *>, error as Throwable?)
    }
}
