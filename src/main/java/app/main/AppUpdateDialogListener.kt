/*
 * Handles a dialog click in one of two ways chosen by type. A type of 0 opens the download URL of
 * a FirebaseAppVersion in a viewer, started from MainActivity. Any other type calls target, a
 * one-argument function, with the current element of data, a Ref.ObjectRef holder.
 */
package app.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.drarelio.android.ui.main.MainActivity
import com.pritarel.tma.base.models.content.FirebaseAppVersion
import kotlin.jvm.internal.Ref

class AppUpdateDialogListener(
    private val type: Int,
    private val target: Any,
    private val data: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                target as MainActivity
                data as FirebaseAppVersion
                target.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.url)))
                return
            }
            else -> {
                target as (Any?) -> Unit
                data as Ref.ObjectRef<*>
                target(data.element)
                return
            }
        }
    }

}
