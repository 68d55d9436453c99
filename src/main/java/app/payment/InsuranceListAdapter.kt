/*
 * Shows insurance listings in a RecyclerView, each row with its text styled by setBoldLinkText in
 * hk_blue and its image loaded by Glide. Only the first three listings appear until displayArray
 * flips isCollapsed, after which every listing appears. Each flip redraws the whole list.
 */
package app.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drarelio.android.R
import com.pritarel.tma.base.models.insurance.Listing
import app.booking.utils.setBoldLinkText

class InsuranceListAdapter(val listings: List<Listing>) :
    RecyclerView.Adapter<InsuranceListAdapter.InsuranceViewHolder>() {

    var isCollapsed = false

    /**
     * Example with 5 listings: isCollapsed false gives 3 rows, true gives 5. With 2 listings, both
     * states give 2.
     */
    override fun getItemCount() = if (isCollapsed) listings.size else if (listings.size >= 3) 3 else listings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsuranceViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_payment_insurance, parent, false)
        return InsuranceViewHolder(v)
    }

    override fun onBindViewHolder(holder: InsuranceViewHolder, position: Int) {
        val listing = listings[position]
        // The colour is resolved on each bind from the row's own context.
        val color = ContextCompat.getColor(holder.textView.context, R.color.hk_blue)

        // The safe cast passes null when the view's context is not an Activity.
        holder.textView.setBoldLinkText(
            activity = holder.textView.context as? android.app.Activity,
            string = listing.text,
            highlightColor = color
        )

        with(holder.imageView) {
            Glide.with(context)
                .load(listing.image)
                .placeholder(R.drawable.placeholder_small_round)
                .into(this)
        }
    }

    /**
     * Loading the placeholder into the same view replaces the listing's image request, so a reused
     * row does not show the previous image.
     */
    override fun onViewRecycled(holder: InsuranceViewHolder) {
        with(holder.imageView) {
            Glide.with(context)
                .load(R.drawable.placeholder_small_round)
                .into(this)
        }
    }

    @Suppress("WeakerAccess")
    class InsuranceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder, not on every bind.
         */
        val vRoot = itemView.findViewById<View>(R.id.vRoot)
        val imageView = itemView.findViewById<ImageView>(R.id.iIns)
        val textView = itemView.findViewById<TextView>(R.id.tIns)
    }


    /** "Read more": shows every listing, or back to the first three. */
    fun displayArray() {
        isCollapsed = !isCollapsed
        // A full refresh is used because the item count jumps between three and the full size.
        notifyDataSetChanged()
    }
}
