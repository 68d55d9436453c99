/*
 * Checks that MMEController.getUbaInstance refuses the UBA instance at each stage before it is
 * allowed, on the MMECore singleton set up with a plain Application. The expected code is 60001 on
 * a fresh core and when only registration is flagged, and 60002 once both flags hold but the
 * stored entitlements lack UBA.
 */
package com.belnevio

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.core.api.EntitlementsService
import com.belnevio.sse.core.storage.ColorBoxes
import com.belnevio.sse.utilities.requireAndroidContext
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the SDK alone, without the app it is bundled in
class UbaLicenceTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun assertUbaRefused(code: String) {
        try {
            MMEController.getUbaInstance()
            fail("UBA was handed out")
        } catch (e: InMobileException) {
            assertEquals(code, e.errorCode)
        }
    }

    @Test
    fun ubaIsRefusedUntilTheDeviceIsRegisteredAndTheLicenceProvisionsIt() {
        // The context must be set before MMECore.instance is read.
        requireAndroidContext(context)
        val core = MMECore.instance
        assertUbaRefused("60001")

        core.isRegistered = true // refused: registration needs an initialised core
        assertUbaRefused("60001")

        // Both flags are set here, so the refusal that follows comes from the entitlements.
        core.isInitialized = true
        core.isRegistered = true
        // the server granted other features, not UBA
        core.storage.putString(ColorBoxes.COLORBOX_BLACK, EntitlementsService.KEY, """["INAUTHENTICATE","GDIS"]""")
        assertUbaRefused("60002")
    }
}
