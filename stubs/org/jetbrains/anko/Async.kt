// Stand-in for Anko's async helpers (not served by a registry): the context a background block
// gets, and uiThread, which runs a block on the main thread while the receiver is still there.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) f(ref) else Handler(Looper.getMainLooper()).post { f(ref) }
    return true
}

/** Runs [task] on a background thread; inside it, [uiThread] reaches the receiver while it is still there. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): java.util.concurrent.Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return java.util.concurrent.Executors.newSingleThreadExecutor().submit<Unit> { context.task() }
}
