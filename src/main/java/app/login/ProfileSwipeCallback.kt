package app.login

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Turns a left swipe on a profile row into SwipeListener.onSwiped; rows cannot be dragged.
 */
class ProfileSwipeCallback(private val listener: SwipeListener) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
  override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    listener.onSwiped(viewHolder)
  }

  interface SwipeListener {
    fun onSwiped(viewHolder: RecyclerView.ViewHolder?)
  }
}
