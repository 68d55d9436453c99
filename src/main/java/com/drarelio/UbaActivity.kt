/*
 * Shows the activity_uba layout, pads its root view for the system bars, and launches the Uba view
 * inside this activity via UbaLauncher. The Uba instance comes from MMEController. Each launch
 * failure is caught and only logged, so the activity stays open showing just its layout. onStop
 * unbinds the view whenever an instance was obtained.
 */
package com.drarelio

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.drarelio.android.R
import com.belnevio.MMEController
import com.belnevio.SDKLicenseException
import com.belnevio.SdkNotRegisteredException
import com.belnevio.uba.Uba
import com.belnevio.uba.UbaUrlNotSetException
import mme.UbaLauncher
import mme.UbaViewBinder

class UbaActivity : AppCompatActivity() {

  private var uba: Uba? = null

  /**
   * Padding equals the system bar insets on each side. The insets are returned unconsumed, so
   * child views still receive them.
   */
  private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
    return insets
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_uba)

    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
      applyWindowInsets(v, insets)
    }

    // Each of the four exceptions is caught separately and logged, with none rethrown.
    try {
      uba = MMEController.getUbaInstance()
      // A null instance launches nothing, leaving only the layout.
      if (uba != null) {
        Log.d("UbaActivity", "UbaActivity button click")
        UbaLauncher.launch(
          uba!!,
          this,
          null,
          "InMobileMMEModule-NativeView-AOS",
          200
        )
      }
    } catch (e: SdkNotRegisteredException) {
      e.printStackTrace()
      Log.d("UBA", "SDK not registered")
    } catch (e: SDKLicenseException) {
      e.printStackTrace()
      Log.d("UBA", "UBA is not Licensed")
    } catch (e: UbaUrlNotSetException) {
      e.printStackTrace()
      Log.d("UBA", "UBA url is not set in AndroidManifest")
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }
  }

  /**
   * Unbinds only if getUbaInstance returned an instance. If it threw or returned null, uba stays
   * null and this does nothing.
   */
  override fun onStop() {
    super.onStop()
    uba?.let { UbaViewBinder.unbind(it, this) }
  }
}
