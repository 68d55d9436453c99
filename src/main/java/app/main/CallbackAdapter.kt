/*
 * Bridges six unrelated framework callbacks to one object. Each override casts the constructor's
 * target to the one type its callback needs and acts on it. An adapter therefore works only for
 * the callbacks whose type matches its target, and any other call throws ClassCastException.
 * Reselecting a bottom tab resets that tab, and a preference click opens the system app-details
 * screen. An RxJava function opens a Room transaction, committed keyboard content goes to a view
 * as ContentInfoCompat, and activity results and fetch errors are forwarded to their owners.
 */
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
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener as CommitContentListener
import androidx.core.view.inputmethod.InputContentInfoCompat as InputContentData
import androidx.room.RoomDatabase as LocalDatabase
import io.reactivex.functions.Consumer as ValueConsumer
import io.reactivex.functions.Function as MapFunction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.drarelio.android.ui.settings.SettingsFragmentPreferences
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource

class CallbackAdapter(private val target: Any) :
    BottomNavigationView.OnNavigationItemReselectedListener,
    Preference.OnPreferenceClickListener,
    ValueConsumer<Any>,
    CommitContentListener,
    MapFunction<Any, Unit>,
    ActivityResultCallback<Any?> {

    override fun onNavigationItemReselected(item: MenuItem) {
        with(target as MainTabController) {
            // Clearing the stack before selectTab makes a second tap on the current tab return it
            // to its root fragment instead of doing nothing.
            navigator?.clearStack(null)
            selectTab(item.itemId)
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        with(target as SettingsFragmentPreferences) {
            val intent = Intent()
            // A package-scheme URI naming this app makes the details screen open on this app's own
            // entry.
            val uri = Uri.fromParts("package", requireActivity().packageName, null)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = uri
            context?.startActivity(intent)
        }
        // True tells the preference framework the click was handled.
        return true
    }

    /**
     * Room's transaction start: under write-ahead logging a non-exclusive transaction still lets
     * readers run. The transaction is left open.
     */
    @Suppress("DEPRECATION")
    override fun apply(input: Any) = with(target as LocalDatabase) {
        beginTransaction()
    }

    override fun onCommitContent(content: InputContentData, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        return with(target as View) {
            // The flag asks for read permission on the content URI
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    // Only on API 25+ with the flag set. Any exception here aborts the whole commit.
                    content.requestPermission()
                } catch (e: Exception) {
                    return false
                }
                val inputContentInfo = content.unwrap() as InputContentInfo
                // The caller's bundle is copied rather than written into, so opts stays unchanged;
                // a null opts gets a fresh bundle.
                extras = if (extras == null) Bundle() else Bundle(extras)
                extras!!.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
            }
            val descriptionCompat = content
            // One clip item carries the content URI, with the input's MIME description; the link
            // URI travels separately on the builder.
            val clip: ClipData = ClipData(descriptionCompat.description, ClipData.Item(descriptionCompat.contentUri))
            val builder = ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
            builder.setLinkUri(descriptionCompat.linkUri)
            builder.setExtras(extras)
            // performReceiveContent returns whatever part the view did not consume, so the commit
            // reports success only when nothing is left over.
            ViewCompat.performReceiveContent(this, builder.build()) == null
        }
    }

    override fun onActivityResult(result: Any?) {
        with(target as ActivityLauncher<*, Any?>) {
            // With no callback registered the result is dropped.
            callback?.onResult(result)
        }
    }

    /** A failed fetch of a single-shot resource: its failure hook runs; the error is not read. */
    override fun accept(error: Any) {
        (target as NetworkBoundSingleResource<*>).onFetchFailed()
    }
}
