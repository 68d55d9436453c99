package app.login

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/**
 * Every override except h returns immediately, so only h has any effect.
 */
class ProfileSwipeCallback(private val listener: SwipeListener) : androidx.recyclerview.widget.l_2.g() {
  override fun d(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, isCurrentlyActive: Boolean) {
    return
  }

  override fun e(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
    return
  }

  override fun f(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
    return
  }

  override fun a(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
    return
  }

  override fun g() {
    return
  }

  /**
   * viewHolder.d() runs before the listener is notified. The Int argument is unused.
   */
  override fun h(viewHolder: RecyclerView.ViewHolder, i: Int) {
    viewHolder.d()
    listener.onSwiped(viewHolder)
  }

  interface SwipeListener {
    fun onSwiped(viewHolder: RecyclerView.ViewHolder)
  }
}
