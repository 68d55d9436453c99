package unnamed

import android.app.Activity
import app.analytics.AnalyticsTracker
import app.features.FeatureRegistry
import eventparams.EventParam

/** The app's analytics trackers, set up once at start, and its shared dialog helpers. */
class AlertDialogHelper {
    companion object {
        @JvmStatic
        var instance: AlertDialogHelper? = null

        @JvmStatic
        var trackers: List<AnalyticsTracker>? = null

        @JvmStatic
        fun createTrackers(registry: FeatureRegistry): List<AnalyticsTracker> =
            registry.Z1().filterIsInstance<AnalyticsTracker>()

        @JvmStatic
        fun setUserId(userId: String) {
            trackers?.forEach { it.setUserId(userId) }
        }

        /**
         * Sends a page view to every tracker: the flow and the view name make the event, the
         * tracker's mapper makes its parameters.
         */
        @JvmStatic
        fun logEvent(activity: Activity?, data: Any?, flow: String?, viewName: String, vararg extras: EventParam?) {
            trackers?.forEach {
                val params = it.eventMapper.buildPageParams(viewName, *extras.filterNotNull().toTypedArray())
                it.trackScreenEvent(activity, flow, viewName, params)
            }
        }

        /** Throws IllegalStateException with the message when the condition does not hold. */
        @JvmStatic
        fun check(condition: Boolean, message: String) {
            kotlin.check(condition) { message }
        }
    
        /** Draws [data] as a [format] barcode of [width] x [height] pixels (ZXing); null when it can't be encoded. */
        @JvmStatic
        fun createBarcodeBitmap(data: String, width: Int, height: Int, format: com.google.zxing.BarcodeFormat): android.graphics.Bitmap? = try {
            val matrix = com.google.zxing.MultiFormatWriter().encode(data, format, width, height)
            val pixels = IntArray(matrix.width * matrix.height) { i ->
                if (matrix.get(i % matrix.width, i / matrix.width)) android.graphics.Color.BLACK else android.graphics.Color.WHITE
            }
            android.graphics.Bitmap.createBitmap(pixels, matrix.width, matrix.height, android.graphics.Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            null
        }

        /** The benefit dialog on show, so that its close button can dismiss it. */
        @JvmStatic
        var dialog: androidx.appcompat.app.AlertDialog? = null

        /** Reports a flow's completed checkout of [cart] to every tracker (the mapper takes the total from the cart). */
        @JvmStatic
        fun showPaymentDialog(activity: Activity?, flow: String?, total: Double, cart: Any, vararg extras: EventParam?) {
            val params = extras.filterNotNull()
            trackers?.forEach {
                it.logEvent("payment_complete_checkout", flow, it.eventMapper.buildEventParams("payment_complete_checkout", flow, cart, *params.toTypedArray()))
            }
        }

        /** Reports a check-in to every tracker. */
        @JvmStatic
        fun showCheckInAlert(activity: Activity?, checkIn: checkin.CheckInModel, vararg extras: EventParam?) {
            trackers?.forEach { it.trackCheckIn(checkIn, *extras.filterNotNull().toTypedArray()) }
        }
}
}
