// Stand-in for the renamed MultiDex installer: hands the work on to androidx.multidex.
package dex

import android.content.Context
import androidx.multidex.MultiDex
import java.io.File

object DexInstaller {
    @JvmStatic
    var installed = false

    @JvmStatic
    fun install(context: Context, sourceApk: File, dataDir: File) {
        MultiDex.install(context)
        installed = true
    }
}
