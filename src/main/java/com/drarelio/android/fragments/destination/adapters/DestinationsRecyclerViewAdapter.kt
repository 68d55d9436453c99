/*
 * Backs the destination grid. Each row is bound through data binding with its station and with
 * this adapter as the click listener. A click opens DetailsActivity with that station's code as
 * the arrival station. setDataSet swaps in a whole new list and redraws every row.
 */
package com.drarelio.android.fragments.destination.adapters

import android.content.Intent
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.drarelio.android.activities.DetailsActivity
import com.drarelio.android.databinding.ItemDestinationBinding
import com.drarelio.android.fragments.destination.listeners.DestinationItemClickListener
import com.drarelio.android.models.json.Station

class DestinationsRecyclerViewAdapter(private var items: List<Station>) :
    RecyclerView.Adapter<DestinationsRecyclerViewAdapter.DestinationViewHolder>(), DestinationItemClickListener {

    /**
     * Positions outside 0 until getItemCount throw, because this indexes the list directly.
     */
    fun getItem(position: Int): Station = items[position]

    override fun getItemCount(): Int = items.size

    override fun onDestinationItemClick(view: View, destination: Station) {
        val arrivalStation = destination.code
        // The result is delivered to the Activity behind the item view's context, tagged with
        // request code 101.
        val intent = Intent(view.context, DetailsActivity::class.java)
        intent.putExtra("detailsChoice", 2)
        intent.putExtra("ARR_STATION", arrivalStation)
        (view.context as Activity).startActivityForResult(intent, 101)
    }

    fun setDataSet(items: List<Station>) {
        this.items = items
        // There is no diffing, so every visible row rebinds even when only one station changed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DestinationViewHolder, position: Int) {
        holder.view.destination = getItem(position)
        // With the adapter as listener, a click in the bound layout reaches onDestinationItemClick
        // together with this row's station.
        holder.view.listener = this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestinationViewHolder =
            DestinationViewHolder(DataBindingUtil.inflate<ItemDestinationBinding>(LayoutInflater.from(parent.context), R.layout.item_destination, parent, false))

    /**
     * Holds the binding, and the binding's root serves as the item view.
     */
    class DestinationViewHolder(var view: ItemDestinationBinding) : RecyclerView.ViewHolder(view.root)
}
