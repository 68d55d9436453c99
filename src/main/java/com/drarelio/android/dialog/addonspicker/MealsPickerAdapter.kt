/*
 * Builds one pager page per meal offer, showing a main meal row and, when one exists, an optional
 * extra row beneath it. Which meals and extras are picked lives in two in-memory collections on
 * the adapter: a set of main meal codes and a map from main code to chosen extra code. These can
 * be seeded from an earlier booking with setSelectedCodes and then changed with the two toggle
 * methods. Page rendering reads both collections, while taps on either radio only pass the page
 * position to the listener.
 */
package com.drarelio.android.dialog.addonspicker

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.drarelio.android.R
import com.drarelio.android.booking.models.AddonCategory
import com.drarelio.android.booking.models.LocSSR
import com.drarelio.android.booking.models.LocSegment
import com.drarelio.android.dao.AddonMealDAO
import com.drarelio.android.dao.ArbitraryDAO
import com.drarelio.android.dao.RemoteStringsDAO
import com.drarelio.android.dependencies.sessions.BookingSession
import com.squareup.picasso.Picasso

class MealsPickerAdapter(
    context: Context,
    session: BookingSession,
    items: List<LocSSR>,
    cat: AddonCategory,
    locSegment: LocSegment,
    private val addonMealsPickerListener: AddonMealsPickerListener,
    private val bottomMargin: Int
) : AddonsPickerViewPagerAdapter(context, session, items, cat, locSegment) {

    /**
     * Codes of the main meals currently picked; one entry per code, and adding it again changes
     * nothing.
     */
    private val selectedCodes: MutableSet<String> = HashSet()
    /**
     * Maps a main meal code to the single extra picked for it, so each main meal has at most one
     * extra.
     */
    private val selectedExtras = HashMap<String, String>()


    /**
     * Reads straight from the backing list, so a position outside 0 until the item count throws.
     */
    fun getItem(position: Int): LocSSR {
        return mItems[position]
    }

    /**
     * Acts as a toggle: calling it twice with the same code leaves the set as it was.
     */
    override fun setSelectedCode(code: String) {
        if (selectedCodes.contains(code)) {
            selectedCodes.remove(code)
        } else {
            selectedCodes.add(code)
        }
    }


    /**
     * Only adds, never clears, so it merges into any selection already held. A submeal without a
     * main code is skipped, and if two submeals share a main code the later one wins.
     */
    fun setSelectedCodes(locSSRs: List<LocSSR>) {
        for (locSSR in locSSRs) {
            if (locSSR.addonMeal.isSubmeal) {
                val main = locSSR.mainSSR
                if (main != null) {
                    selectedExtras[main] = locSSR.ssrCode
                }
            } else {
                selectedCodes.add(locSSR.ssrCode)
            }
        }
    }


    /**
     * Example: with "A" mapped to "X", passing ("A","X") or ("A",null) removes the entry, while
     * ("A","Y") maps "A" to "Y".
     */
    fun setSelectedExtraCode(ssrMain: String, ssrExtra: String?) {
        // Picking the already selected extra again clears it
        if (ssrExtra != null && ssrExtra != selectedExtras[ssrMain]) {
            selectedExtras.remove(ssrMain)
            selectedExtras[ssrMain] = ssrExtra
        } else {
            selectedExtras.remove(ssrMain)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        // Inflated without attaching, because the view is added by hand once it has been filled
        // in.
        val view = LayoutInflater.from(mContext)
            .inflate(com.drarelio.android.R.layout.addons_picker_list_item_meal, container, false)
        val holder = ViewHolder()
        holder.radio = view.findViewById<View>(com.drarelio.android.R.id.meal_item_checkbox) as ImageView
        holder.name = view.findViewById<View>(com.drarelio.android.R.id.meal_item_name) as TextView
        holder.subtitle = view.findViewById<View>(com.drarelio.android.R.id.meal_item_subtitle) as TextView
        holder.price = view.findViewById<View>(com.drarelio.android.R.id.meal_item_price) as TextView
        holder.promoLabel = view.findViewById<View>(com.drarelio.android.R.id.meal_item_promo_label) as TextView
        holder.description = view.findViewById<View>(com.drarelio.android.R.id.meal_item_desc) as TextView
        holder.icon = view.findViewById<View>(com.drarelio.android.R.id.meal_item_icon) as ImageView
        holder.llWrapper = view.findViewById<View>(com.drarelio.android.R.id.meal_item_ll_wrapper) as LinearLayout

        holder.llExtra = view.findViewById<View>(com.drarelio.android.R.id.addons_picker_list_item_ll_extra) as LinearLayout

        holder.radioExtra = view.findViewById<View>(com.drarelio.android.R.id.meal_item_extra_checkbox) as ImageView
        holder.nameExtra = view.findViewById<View>(com.drarelio.android.R.id.meal_item_extra_name) as TextView
        holder.subtitleExtra = view.findViewById<View>(com.drarelio.android.R.id.meal_item_extra_subtitle) as TextView
        holder.priceExtra = view.findViewById<View>(com.drarelio.android.R.id.meal_item_extra_price) as TextView
        holder.iconExtra = view.findViewById<View>(com.drarelio.android.R.id.meal_item_extra_icon) as ImageView
        holder.descriptionExtra = view.findViewById(com.drarelio.android.R.id.meal_item_extra_desc)

        // Keeps the holder on the view so the looked-up children travel with the page.
        view.tag = holder


        //Populate data
        val item = mItems[position]

        // Starts unselected so a null item never shows a checked radio.
        holder.radio!!.isSelected = false

        if (item != null) {


            holder.radio!!.isSelected = selectedCodes.contains(item.ssrCode)

            holder.name!!.text = item.name
            holder.price!!.text = mSession.priceFormatter.getFormattedPrice(item.price, item.currency)

            val promoLabel = holder.promoLabel
            setPromoLabel(promoLabel, item.ssrCode)

            if (item.addonMeal != null) {
                holder.description!!.text = AddonMealDAO.getDescription(item.addonMeal)
                // The icon is loaded only when a URL exists; otherwise whatever the layout holds
                // stays in place.
                if (item.addonMeal.imageURL != null) {
                    Picasso.get().load(item.addonMeal.imageURL).into(holder.icon)
                }
            }

            // Passes only the position, so the listener has to map it back to an item, for example
            // through getItem.
            holder.radio!!.setOnClickListener { addonMealsPickerListener.onMealPicked(position) }


            val itemExtra = item.addonMeal?.extra

            // The extra row is shown only when all three are present: the meal's extra reference,
            // a match from AddonMealDAO and a matching entry on the segment.
            if (itemExtra != null && AddonMealDAO.getItemExtra(itemExtra) != null && mLocSegment.getLocMealExtra(
                    item.addonMeal.extra
                ) != null
            ) {

                //Has Extra
                val locExtra = mLocSegment.getLocMealExtra(item.addonMeal.extra)!!
                val ssrCodesExtra = locExtra.ssrCode
                holder.llExtra!!.visibility = View.VISIBLE

                // The extra radio is only updated while its main meal is selected, so an extra
                // counts as chosen only together with its main meal.
                if (selectedCodes.contains(item.ssrCode)) {
                    // Compares the segment's extra code with the one stored under this main code
                    // in selectedExtras.
                    holder.radioExtra!!.isSelected = ssrCodesExtra == selectedExtras[item.ssrCode]
                }

                holder.nameExtra!!.text = locExtra.name
                holder.priceExtra!!.text =
                    mSession.priceFormatter.getFormattedPrice(locExtra.price, locExtra.currency)
                holder.descriptionExtra!!.text = AddonMealDAO.getDescription(locExtra.addonMeal)

                if (locExtra.addonMeal.imageURL != null) {
                    Picasso.get().load(locExtra.addonMeal.imageURL).into(holder.iconExtra)
                }

                holder.radioExtra!!.setOnClickListener { addonMealsPickerListener.onSubMealPicked(position) }

            } else {
                // Clears the extra row's text and image and then hides it, so no stale extra data
                // is shown for a meal without an extra.
                holder.nameExtra!!.text = ""
                holder.priceExtra!!.text = ""
                holder.descriptionExtra!!.text = ""
                holder.subtitleExtra!!.visibility = View.GONE
                holder.iconExtra!!.setImageDrawable(null)
                holder.llExtra!!.visibility = View.GONE
            }

        } else {
            // With no item, every text field and image on both rows is cleared, and the optional
            // views are hidden.
            holder.name!!.text = ""
            holder.price!!.text = ""
            holder.description!!.text = ""
            holder.subtitle!!.visibility = View.GONE
            holder.promoLabel!!.visibility = View.GONE
            holder.icon!!.setImageDrawable(null)
            holder.nameExtra!!.text = ""
            holder.priceExtra!!.text = ""
            holder.descriptionExtra!!.text = ""
            holder.subtitleExtra!!.visibility = View.GONE
            holder.llExtra!!.visibility = View.GONE
            holder.iconExtra!!.setImageDrawable(null)
        }
        // Index 0 puts the page first among the container's children; the view is also returned,
        // as the pager needs.
        container.addView(view, 0)
        return view
    }

    /**
     * The label must be present in the layout, since the non-null assertion throws otherwise.
     * Whether it shows depends only on ArbitraryDAO.isPromoMeals for the code.
     */
    private fun setPromoLabel(promoLabel: TextView?, ssrCode: String) {
        //Promo label
        if (ArbitraryDAO.isPromoMeals(ssrCode)) {
            promoLabel!!.setText(R.string.meals_promo_label)
            promoLabel.visibility = View.VISIBLE
        } else {
            promoLabel!!.visibility = View.GONE
        }


    }

    /**
     * Shows the remote string only when it is non-empty and the code does not match
     * case-insensitively; otherwise the view is hidden.
     */
    private fun setSubTitle(subtitleExtra: TextView, ssrCode: String) {

        //Sub-Title
        val subTitle = RemoteStringsDAO.getString("meals_subtitle_with_water")

        //Hide Sub-Title for MLCW meals or when there is no sub-title
        if (!TextUtils.isEmpty(subTitle) && !ssrCode.equals("MLCW", ignoreCase = true)) {
            subtitleExtra.text = subTitle
            subtitleExtra.visibility = View.VISIBLE
        } else {
            subtitleExtra.visibility = View.GONE
        }
    }


    /**
     * Holds lookups that are all filled in by instantiateItem, which is why the code there reads
     * them with non-null assertions.
     */
    class ViewHolder {

        var radio: ImageView? = null
        var name: TextView? = null
        var subtitle: TextView? = null
        var price: TextView? = null
        var promoLabel: TextView? = null
        var description: TextView? = null
        var icon: ImageView? = null


        //Extra
        var llExtra: LinearLayout? = null
        var promoLabelExtra: TextView? = null
        var radioExtra: ImageView? = null
        var nameExtra: TextView? = null
        var subtitleExtra: TextView? = null
        var priceExtra: TextView? = null
        var descriptionExtra: TextView? = null
        var iconExtra: ImageView? = null

        var llWrapper: LinearLayout? = null
    }
}
