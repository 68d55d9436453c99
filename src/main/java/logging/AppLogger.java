package logging;

import android.util.Log;

import com.pritarel.navitaire.booking.PassengerFee;

/**
 * The app's log helper, imported by the older screens under many package names: messages,
 * tagged messages and exceptions go to the Android log.
 */
public class AppLogger {

    private static final String TAG = "DrareLio";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void log(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void logWithTag(String tag, String message) {
        log(tag, message);
    }

    public static void logMessage(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logMessage(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Exception", throwable);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, "Error", throwable);
    }

    /** For a log line: the fee's code, SSR and number, and whose it is. */
    public static String describeFee(PassengerFee fee, int passengerNumber) {
        return "fee " + fee.getFeeCode() + " (SSR " + fee.getSSRCode() + ", number " + fee.getFeeNumber()
                + ") of passenger " + passengerNumber;
    }
}
