/*
 * Runs one of several UI actions on a posted callback, choosing the action by the integer kind and
 * casting target to the type that action needs. Kind 0 recreates an Activity, 2 expands a bottom
 * sheet dialog, 3 loads a self-submitting form into a dialog's WebView, 4 refreshes a flight date
 * pager adapter, and any other value fixes a dialog fragment's size. Recreation goes through
 * recreateActivity, which below API level 28 first tries a reflective relaunch in recreateLegacy
 * and falls back to Activity.recreate(). A target of the wrong type for its kind throws
 * ClassCastException when run.
 */
package app.callbacks

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.selectflight.FlightDatePagerAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.drarelio.android.ui.booking.payment.TDSWebDialog
import com.pritarel.tma.base.fragments.BaseDialogFragment

class CallbackRunnable(
  val target: Any,
  val kind: Int,
) : Runnable {

  override fun run() {
            when (kind) {
                0 -> recreateActivity(target as Activity)
                1 -> {
                    target as ViewHolder
                    throw NullPointerException()
                }
                2 -> {
                    val sheet = target as BaseBottomSheet
                    // The peek height is 90% of the screen height, truncated: a 2340 px screen
                    // gives 2106 px, while the sheet container itself is stretched to
                    // MATCH_PARENT.
                    val heightPixels = sheet.resources.displayMetrics.heightPixels
                    val dialog: Dialog? = sheet.dialog
                    val view = dialog?.findViewById<View>(R.id.design_bottom_sheet)
                    // With no dialog or no sheet container, the sheet is left unchanged.
                    if (view != null) {
                        val behavior = BottomSheetBehavior.from(view)
                        view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        behavior.peekHeight = (heightPixels * 0.9).toInt()
                    }
                }
                3 -> {
                    val dialog = target as TDSWebDialog
                    val tdsWebView = dialog.findCachedViewById<WebView>(R.id.tds_webview) as WebView
                    // The page's onload handler POSTs a hidden form to the request's acsUrl with
                    // PaReq, MD set to the transaction id, and a TermUrl that is the success
                    // handler name when autoLoad is set and the callback URL otherwise; meta
                    // headers turn caching off.
                    val requestHtml = "<html>\n" +
                            "<head>\n" +
                              "<meta HTTP-EQUIV=\"Content-Type\" content=\"text/html; charset=UTF-8\"" +
                            " />\n" +
                              "<meta HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no cache\" />\n" +
                              "<meta HTTP-EQUIV=\"Pragma\" CONTENT=\"no cache\" />\n" +
                              "<meta HTTP-EQUIV=\"Expires\" CONTENT=\"0\" />\n" +
                            "</head>\n" +
                            "<body OnLoad=\"AutoSubmitForm();\">\n" +
                              "<form name=\"downloadForm\" action=\"" + dialog.tdsRequest?.acsUrl +
                            "\" method=\"POST\">\n" +
                              "<input type=\"hidden\" name=\"PaReq\" value=\"" +
                            dialog.tdsRequest?.paReq + "\" />\n" +
                              "<input type=\"hidden\" name=\"TermUrl\" value=\"" +
                            (if (dialog.autoLoad) dialog.successHandlerName else dialog.callbackUrl) +
                            "\" />\n" +
                              "<input type=\"hidden\" name=\"MD\" value=\"" +
                            dialog.tdsRequest?.transactionId + "\" />\n" +
                              "<SCRIPT LANGUAGE=\"Javascript\">\n" +
                              "function AutoSubmitForm() { document.downloadForm.submit();}\n" +
                              "</SCRIPT>\n" +
                              "<input type=\"submit\" name=\"continue\" value=\"Continue\" />\n" +
                              "</form>\n" +
                            "</body>\n" +
                        "</html>"
                    tdsWebView.loadDataWithBaseURL("file:///android_asset/",
                      requestHtml,
                      "text/html",
                      "UTF-8",
                      null,
                    )
                }
                4 -> {
                    val adapter = target as FlightDatePagerAdapter
                    adapter.notifyDateChanged(false)
                }
                else -> (target as BaseDialogFragment).setFixedSize()
            }
  }

    private fun recreateActivity(activity: Activity) {
        if (activity.isFinishing) return
        val version = Build.VERSION.SDK_INT
        // From API level 28 the plain recreate() is used; below it the reflective path runs first,
        // and recreate() runs only when that path returns false.
        if (version >= 28) {
            activity.recreate()
            return
        }
        if (recreateLegacy(activity, version)) {
            return
        }
        activity.recreate()
    }

    // Relaunches the activity through reflection; false means the plain recreate() is still needed.
    private fun recreateLegacy(activity: Activity, version: Int): Boolean {
        // Levels 26 and 27 relaunch through the reflected requestRelaunchActivity method, while
        // other levels below 28 call recreate() inside the guarded block.
        val requiresTaskPatch = version == 26 || version == 27
        val relaunchMethod = ActivityRecreateHelper.requestRelaunchActivityMethod
        if (requiresTaskPatch && relaunchMethod == null) {
            return false
        }
        // If neither reflected performStopActivity variant is available, the legacy path is not
        // attempted.
        if (ActivityRecreateHelper.performStopActivity2Params == null && ActivityRecreateHelper.performStopActivity3Params == null) return false
        return try {
            // A missing token or main thread object returns false before any callbacks are
            // registered.
            val token = ActivityRecreateHelper.tokenField.get(activity) ?: return false
            val instance = ActivityRecreateHelper.mainThreadField.get(activity) ?: return false
            val application = activity.application
            val pending = ActivityRecreateHelper.LifecycleCallbacks(activity)
            // The callbacks are registered and PostedAction is queued before the relaunch, so it
            // runs on a later main-loop turn.
            application.registerActivityLifecycleCallbacks(pending)
            val handler = ActivityRecreateHelper.mainHandler
            handler.post(PostedAction(pending, token))
            try {
                if (requiresTaskPatch) {
                    relaunchMethod!!.invoke(
                        instance, token, null, null, 0, false,
                        null, null, false, false,
                    )
                } else {
                    activity.recreate()
                }
            } finally {
                // DeferredAction is queued with the application and the callbacks even when the
                // relaunch throws.
                handler.post(DeferredAction(application, pending))
            }
            true
        } catch (ignored: Throwable) {
            false
        }
    }
}
