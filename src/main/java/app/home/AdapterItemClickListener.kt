/*
 * Turns a tapped upsell row's position into its add-on category and passes it, with the adapter's
 * booking card, to the adapter's listener.
 */
package app.home

import androidx.recyclerview.widget.RecyclerView

class AdapterItemClickListener(
    private val adapter: UpsellAdapter
) : UpsellAdapter.UpsellViewHolder.ItemClickListener {

    override fun onItemClick(position: Int) {
        // NO_POSITION means the holder is no longer bound; that tap, like a row with no category,
        // is ignored.
        val addon: AddonType? = if (position == RecyclerView.NO_POSITION)
            null
        else
            adapter.items[position].findCategory()

        if (addon != null) {
            adapter.listener?.onAddonSelected(addon, adapter.bookingCard)
        }
    }
}
