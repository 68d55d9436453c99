/*
 * Binds one cart row per passenger in a RecyclerView, showing the passenger's name, an icon chosen
 * by passenger type, a price total and a list of addon rows. Each row looks up its addon list in
 * ssrs by passenger number, falling back to the row position, and sums the prices of every entry
 * except OFFME ones. The first addon is rendered on its own; the rest are copied, sorted with
 * AddonComparator and appended after it. Every price goes through formatPrice with a rounding
 * factor that cartViewModel finds for the currency code.
 */
package app.cart

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.booking.utils.HKECartAddonItem as CartAddonItem
import app.booking.utils.formatPrice
import app.booking.utils.getFeeDisplayName
import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import java.math.BigDecimal
import java.util.Currency

class PassengerAdapter(context: FragmentActivity, val cartViewModel: CartViewModel, val passengers:List<Passenger>, ssrs:LinkedHashMap<Int, ArrayList<CartAddonItem>>, val currency: Currency?, val offMeEnabled:Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context:Context
    val ssrs:Map<Int, ArrayList<CartAddonItem>>
    // included addons sort first
    class AddonComparator:Comparator<CartAddonItem>{
        override fun compare(o1: CartAddonItem, o2: CartAddonItem): Int {
            return compareValues(!o1.included, !o2.included)
        }

    }
    class PassengerViewHolder(view:View):RecyclerView.ViewHolder(view)

    init {
        this.context = context
        this.ssrs = ssrs
    }


    override fun getItemCount(): Int {
        return passengers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        val passenger = passengers[position]
        // Entries are keyed by passengerNumber; a passenger without a number uses its row
        // position, so a null number at row 2 reads key 2.
        val ssrList = ssrs[passenger.passengerNumber ?: position]

        // With entries 30, 20 and OFFME 5 the sum is 50; a passenger with no list gets null here,
        // which becomes zero below.
        val ssrTotal = ssrList?.filter { it.name != "OFFME" }?.fold(BigDecimal.ZERO) {  // offme doesn't count towards total
            seed:BigDecimal, ssr -> seed.add(ssr.price) }
        val ssrTotalDecimal = ssrTotal ?: BigDecimal.ZERO
        val offMe = ssrList?.firstOrNull{it.name == "OFFME"}?.price ?: BigDecimal(0)

        // Stays null when the currency or its code is null, and formatPrice then receives a null
        // factor.
        val rounding = currency?.currencyCode?.let { cartViewModel.findRoundingFactor(it) }

        view.findViewById<TextView>(R.id.list_item_cart_passenger_text).text = passenger.getPaxName(context, passengers)

        // A zero total shows a dash; otherwise, when offMeEnabled, the OFFME price is taken off,
        // so the example above shows 45.
        view.findViewById<TextView>(R.id.list_item_cart_passenger_price).text = when {
            ssrTotalDecimal.compareTo(BigDecimal(0)) == 0->"-"
            offMeEnabled->context.getString(R.string.total_price_number,currency?.symbol, ssrTotalDecimal.subtract(offMe).formatPrice(rounding))
            else -> context.getString(R.string.total_price_number,currency?.symbol, ssrTotalDecimal.formatPrice(rounding))
        }

        // Add fare ssrs
        val addonsList = view.findViewById<LinearLayout>(R.id.list_item_cart_passenger_addons_list)
        // Rows are recycled, so addon views added for an earlier passenger must be cleared before
        // this passenger's are added.
        addonsList.removeAllViews()
        var addonView = LayoutInflater.from(context).inflate(R.layout.list_item_cart_addon, addonsList, false)
        // The first entry is treated as the fare addon; an included one shows the included label
        // instead of a price.
        val fareSsrAddon = ssrList?.firstOrNull()
        if (fareSsrAddon!=null) {
            addonView.findViewById<TextView>(R.id.addon_name).text = fareSsrAddon.name
            addonView.findViewById<TextView>(R.id.addon_price).text =
                    when {
                        fareSsrAddon.included -> context.getString(R.string.addons_addon_included)
                        fareSsrAddon.price.compareTo(BigDecimal(0)) == 0->"-"
                        else -> context.getString(R.string.total_price_number,currency?.symbol, fareSsrAddon.price.formatPrice(rounding))
                    }
            addonsList.addView(addonView)
        }

        // Add all addons; the first entry was shown above
        val otherAddons = ssrList?.drop(1)?.let { ArrayList(it) }
        if(otherAddons!=null) {
            if (otherAddons.size > 1) {
                otherAddons.sortWith(AddonComparator())
            }

            otherAddons.forEach {
                val addonView = LayoutInflater.from(context).inflate(R.layout.list_item_cart_addon, addonsList, false)
                // Included entries are indented and priced at zero, OFFME uses its display name
                // with the discount template, and a negative price shows a leading dash before its
                // absolute value, so -12 renders as a dash followed by 12.
                val (name, price) = when {
                    it.included -> Pair(context.getString(R.string.indent_fare,it.name), context.getString(R.string.total_price_number,currency?.symbol, "0"))
                    it.name == "OFFME" -> Pair(cartViewModel.contentRepository.getFeeDisplayName("OFFME"), context.getString(R.string.discount_price_template,currency?.symbol, it.price.formatPrice(rounding)))
                    else ->Pair(it.name,
                            when {
                                it.price.compareTo(BigDecimal(0)) == -1 -> "- ${context.getString(R.string.total_price_number,currency?.symbol, it.price.abs().formatPrice(rounding))}"
                                it.price.compareTo(BigDecimal(0)) == 0->"-"
                                else -> context.getString(R.string.total_price_number,currency?.symbol, it.price.formatPrice(rounding))
                            }
                    )
                }

                addonView.findViewById<TextView>(R.id.addon_name).text = name
                addonView.findViewById<TextView>(R.id.addon_price).text = price
                addonsList.addView(addonView)
            }
        }


        // paxType is compared with the enum names; any other value leaves the image view as it is.
        when(passenger.paxType) {
            TmaPaxType.ADT.name -> view.findViewById<ImageView>(R.id.list_item_cart_passenger_img).setImageResource(R.drawable.ic_adult)
            TmaPaxType.CHD.name -> view.findViewById<ImageView>(R.id.list_item_cart_passenger_img).setImageResource(R.drawable.ic_kid)
            TmaPaxType.INF.name -> view.findViewById<ImageView>(R.id.list_item_cart_passenger_img).setImageResource(R.drawable.ic_infant)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PassengerViewHolder(LayoutInflater.from(parent.context).inflate( R.layout.list_item_cart_passenger, parent, false))
    }
}
