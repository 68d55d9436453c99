/*
 * RecyclerView adapter that lists profiles as rows reading last name, then first name. A tap on a
 * row hands that row's Profile to the listener. RecyclerView inflates rows in onCreateViewHolder
 * and fills them per position in onBindViewHolder. items is read directly, so whoever changes it
 * must notify the adapter.
 */
package app.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.pritarel.tma.base.models.user.Profile

class ProfilePickerAdapter(val items: ArrayList<Profile>, private val listener: (Profile) -> Unit) : RecyclerView.Adapter<ProfilePickerAdapter.ProfileViewHolder>() {

  override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
    val item = items[position]
    with(holder) {
      itemView.apply {
        // Set again on each bind because a recycled row keeps the visibility it had in its earlier
        // use.
        visibility = View.VISIBLE

        val foregroundView: ConstraintLayout = findViewById(R.id.profile_picker_row_foreground)
        val backgroundView: ConstraintLayout = findViewById(R.id.profile_picker_row_background)
        findViewById<TextView>(R.id.profile_picker_row_name).apply { text = "${item.name.last} ${item.name.first}" }

        // Replaces the listener from any earlier bind, so a recycled row reports its current item
        // and not a stale one.
        setOnClickListener { listener(item) }
      }
    }
  }

  override fun getItemCount(): Int = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
    val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.profile_picker_row, parent, false)
    return ProfileViewHolder(inflatedView)
  }

  class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
