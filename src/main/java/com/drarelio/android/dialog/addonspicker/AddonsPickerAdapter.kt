/*
 * Feeds a list of add-on SSRs into list rows, each showing a selection marker, a name and a price.
 * Rows are inflated once and reused through a ViewHolder kept in the view's tag. Baggage rows take
 * their name from an AddonDAO lookup by code, except the NO_BAG entry. They show an included label
 * for origin-selected bags and a journey-based price otherwise. Other categories show the SSR's
 * own name and price, and a row is marked selected when its code equals selectedCode, which
 * callers set before refreshing.
 */
package com.drarelio.android.dialog.addonspicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.drarelio.android.R
import com.drarelio.android.booking.models.AddonCategory
import com.drarelio.android.booking.models.LocSSR
import com.drarelio.android.booking.models.LocSegment
import com.drarelio.android.dao.AddonDAO
import com.drarelio.android.dependencies.sessions.BookingSession

/**
 * Add-ons dialog's ListView adapter
 */
class AddonsPickerAdapter(
        protected var mContext: Context,
        protected var mSession: BookingSession,
        items: List<LocSSR>,
        protected var mCat: AddonCategory,
        protected var mLocSegment: LocSegment) : BaseAdapter() {

    /******************************************************************************************************
     * Fields
     */
    var selectedCode: String? = null

    /**
     * Filled in init with a new ArrayList of the given items, so the adapter keeps its own list.
     */
    protected var mItems: List<LocSSR>
    protected var mInflater: LayoutInflater

    /**
     * Holds Views for each ListView item
     */
    class ViewHolder {
        var radio: ImageView? = null
        var text: TextView? = null
        var price: TextView? = null
    }

    init {
        this.mItems = ArrayList(items)
        this.mInflater = LayoutInflater.from(mContext)
    }

    /******************************************************************************************************
     * BaseAdapter Implementation
     */
    override fun getCount(): Int {
        return mItems.size
    }

    override fun getItem(position: Int): LocSSR {
        return mItems[position]
    }

    override fun getItemId(position: Int): Long {
        // A row's id is simply its position.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        val holder: ViewHolder
        // For a new row, inflate it and cache its child views in a holder; for a recycled row,
        // reuse the holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.addons_picker_list_item, parent, false)

            holder = ViewHolder()
            holder.radio = convertView!!.findViewById<View>(R.id.baggage_checkbox) as ImageView
            holder.text = convertView.findViewById<View>(R.id.baggage_name) as TextView
            holder.price = convertView.findViewById<View>(R.id.baggage_price) as TextView

            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val ssr = mItems[position]
        // Cleared first because a recycled row still carries the previous row's selection.
        holder.radio!!.isSelected = false
        if (ssr != null) {
            val ssrCode = ssr.ssrCode
            when (mCat) {
                AddonCategory.BAGGAGE -> {
                    // The NO_BAG entry uses its own name; every other baggage name comes from
                    // AddonDAO by code.
                    if ("NO_BAG" == ssrCode) {
                        holder.text!!.text = ssr.name
                    } else {
                        holder.text!!.text = AddonDAO.getNameByCode(ssrCode)
                    }

                    if (ssr.isOriginSelected) {
                        holder.price!!.setText(R.string.addons_addon_included)
                    } else {
                        holder.price!!.text = mSession.priceFormatter.getFormattedPrice(ssr.journeyBasedPrice, ssr.currency)
                    }
                }
                else -> {
                    holder.text!!.text = ssr.name
                    holder.price!!.text = mSession.priceFormatter.getFormattedPrice(ssr.price, ssr.currency)
                }
            }

            // Only rows whose code equals selectedCode show as selected.
            holder.radio!!.isSelected = ssrCode == selectedCode
        } else {
            // A null item gets blank name and price.
            holder.text!!.text = ""
            holder.price!!.text = ""
        }

        return convertView
    }
}
