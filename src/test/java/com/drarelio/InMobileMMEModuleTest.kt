/*
 * Runs the React Native module's localRootDetection on the Robolectric application and expects it
 * to resolve "DEVICE_NOT_ROOTED". The answer arrives through a Promise that records the resolved
 * value. Any reject throws through error(): on the test thread that fails the test at once, and
 * elsewhere resolved stays null, so the final assertion fails after the deadline.
 */
package com.drarelio

import android.app.Application
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InMobileMMEModuleTest {
    @Test
    fun localRootDetectionResolvesTheDevicesRootStatus() {
        // ReactApplicationContext wraps the plain Robolectric application, so no React host is
        // involved.
        val module = InMobileMMEModule(ReactApplicationContext(RuntimeEnvironment.getApplication()))
        var resolved: Any? = null
        module.localRootDetection(object : Promise {
            override fun resolve(value: Any?) { resolved = value }
            override fun reject(code: String?, message: String?) = error("$code $message")
            override fun reject(code: String?, throwable: Throwable?) = error("$code $throwable")
            override fun reject(code: String?, message: String?, throwable: Throwable?) = error("$code $message")
            override fun reject(throwable: Throwable) = error("$throwable")
            override fun reject(throwable: Throwable, userInfo: WritableMap) = error("$throwable")
            override fun reject(code: String?, userInfo: WritableMap) = error("$code")
            override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap) = error("$code")
            override fun reject(code: String?, message: String?, userInfo: WritableMap) = error("$code")
            override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) = error("$code")
            @Deprecated("") override fun reject(message: String) = error(message)
        })
        // The result may come later, so the test polls for up to 10 seconds.
        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10)
        while (resolved == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Idles the main looper on each turn, so an answer posted to the main thread gets
            // delivered; without it resolved could stay null until the deadline.
            ShadowLooper.idleMainLooper()
        }
        assertEquals("DEVICE_NOT_ROOTED", resolved)
    }
}
