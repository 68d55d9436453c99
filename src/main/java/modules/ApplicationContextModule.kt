package modules

import android.app.Application
import android.content.Context

/** Hands the application out as the graph's Application and Context. */
class ApplicationContextModule(private val application: Application) {
    fun provideApplication(): Application = application

    fun provideContext(): Context = application
}
