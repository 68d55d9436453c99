package app.booking.utils

import android.content.Context

class Placeholders {
    /**
     * The companion is named PlaceholderType. It keeps the application context that init gives it.
     */
    companion object PlaceholderType {
        var appContext: Context? = null
            private set

        fun init(context: Context) {
            appContext = context.applicationContext
        }
    }
}
