/*
 * Shows add-on upsell cards for one booking: each row has a title, info, button text, an image and
 * a price area that is hidden while collapsed is true. updatePrices computes each upsell's price
 * from SSR availability and redraws every row. Taps on a row's button reach
 * AdapterItemClickListener, which reads items, bookingCard and listener back from this adapter.
 * Because collapsed is only read during binding, changing it takes effect after the next redraw.
 */
package app.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.booking.cards.BookingCardAdapter
import com.bumptech.glide.Glide
import com.drarelio.android.R
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRAvailability
import com.pritarel.tma.base.models.ssr.SSRPrice
import com.pritarel.tma.base.models.ssr.SSRReference
import java.math.BigDecimal

class UpsellAdapter(
    val context: Context,
    upsells: List<Upsell>,
    var bookingCard: BookingCard,
    var booking: Booking,
    val listener: BookingCardAdapter.BookingActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds its own list, filled from the constructor argument; the Upsell objects themselves are
     * shared, and updatePrices writes their price.
     */
    val items: MutableList<Upsell> = mutableListOf()
    var collapsed = true

    init {
        items.addAll(upsells)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val upsell: Upsell = items[position]
        val itemHolder: UpsellViewHolder = holder as UpsellViewHolder
        // A null or empty price, including one that updatePrices left null, shows "-".
        val priceText: String? = (if (upsell.price.isNullOrEmpty()) "-" else upsell.price)
        val infoText: String? = upsell.info
        val titleText: String? = upsell.title
        val buttonText: String? = upsell.buttonText
        val imageUrl: String? = upsell.image
        val noImage: Boolean? = imageUrl.isNullOrEmpty()
        val itemView: View = holder.itemView
        val imageView: ImageView = itemHolder.image

        itemHolder.price.setText(priceText)
        itemHolder.info.setText(infoText)
        itemHolder.title.setText(titleText)
        itemHolder.button.setText(buttonText)

        if (noImage == true) {
            // Fall back to a built-in icon for the add-on category
            val addon: AddonType? = upsell.findCategory()
            // INSURANCE_TRAVEL, INSURANCE_COVID and a null category all fall to the travel
            // protection icon.
            val drawable: Int = when (addon) {
                AddonType.BAGGAGE -> R.drawable.ic_manage_addons_purple
                AddonType.MEAL -> R.drawable.ic_meal
                AddonType.SEAT -> R.drawable.ic_seat_purple
                AddonType.PRIORITY_CHECK_IN -> R.drawable.ic_u_first
                AddonType.SPORTS -> R.drawable.ic_sports_equipment
                else -> R.drawable.ic_travel_protection
            }
            Glide.with(itemView.getContext())
                .load(drawable)
                .placeholder(R.drawable.placeholder_small_round)
                .into(imageView)
        } else {
            Glide.with(itemView.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.placeholder_small_round)
                .into(imageView)
        }

        if (collapsed) {
            itemHolder.divider.visibility = View.GONE
            itemHolder.priceLayout.visibility = View.GONE
        } else {
            itemHolder.divider.visibility = View.VISIBLE
            itemHolder.priceLayout.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, idx: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_upsell, parent, false)

        // Each holder gets its own click listener bound to this adapter, so it always reads the
        // current items.
        return UpsellViewHolder(itemView, AdapterItemClickListener(this))
    }

    /** Redraws the rows as they are, before SSR prices have loaded. */
    fun refreshItems() = notifyDataSetChanged()

    // Shows the lowest price among the matching SSRs, or "-" when it is not above zero
    fun updatePrices(availability: SSRAvailability?) {

        for (upsell in items) {
            var price: String? = null

            // The category "seats" (compared case-sensitively) matches SSR group "seat_discount";
            // any other category matches a group with the same name, ignoring case. Sorting by
            // code makes the first reference in code order win a tie for lowest price.
            val ssrs: List<SSR>? = availability?.ssrs?.let { ssrs ->
                ssrs.filter { if (upsell.category.equals("seats")) it.group.equals("seat_discount", true) else it.group.equals(upsell.category, true) }
                    .sortedWith(SsrCodeComparator())
            }

            // Flattens the references of all matching SSRs into one list; it is null when
            // availability or its ssrs is null.
            val references: List<SSRReference>? = ssrs?.let {
                val refs: MutableList<SSRReference> = mutableListOf()
                for (ssr in ssrs) {
                    refs.addAll(ssr.references)
                }
                refs
            }

            // When no SSR matches, references is empty or null and price stays null, which binding
            // also shows as "-".
            if (references != null) {
                // Compares totals as Double: for totals 12.50, 8 and 0 the lowest is 0, so the row
                // shows "-".
                val lowestRef: SSRReference? = references.minByOrNull { it.price.total.toDouble() }

                if (lowestRef != null) {
                    val ssrPrice: SSRPrice? = lowestRef.price

                    if (ssrPrice != null) {
                        if (ssrPrice.total > BigDecimal.ZERO) {
                            price = ssrPrice.displayPrice()
                        } else {
                            price = "-"
                        }
                    }
                }
            }

            // Overwrites any earlier price, including with null.
            upsell.price = price
        }

        notifyDataSetChanged()
    }

    class SsrCodeComparator : Comparator<SSR> {
        override fun compare(a: SSR, b: SSR): Int {
            return compareValues(a.code, b.code)
        }
    }

    class UpsellViewHolder(
        item: View,
        mListener: AdapterItemClickListener
    ) : RecyclerView.ViewHolder(item) {

        companion object {
            const val TYPE = 0
        }

        val image: ImageView = item.findViewById(R.id.addon_image)
        val title: TextView = item.findViewById(R.id.addon_title)
        val info: TextView = item.findViewById(R.id.addon_info)
        val price: TextView = item.findViewById(R.id.addon_price)
        val button: Button = item.findViewById(R.id.addon_button)
        val priceLayout: LinearLayout = item.findViewById(R.id.layoutPrice)
        val divider: View = item.findViewById(R.id.divider)

        init {
            // adapterPosition can be NO_POSITION once the row is unbound; AdapterItemClickListener
            // ignores that case.
            button.setOnClickListener { mListener.onItemClick(adapterPosition) }
        }

        interface ItemClickListener {
            fun onItemClick(position: Int)
        }
    }
}
