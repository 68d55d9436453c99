/*
 * Lists taxes and charges in a RecyclerView, one row per entry, with a label built from the
 * entry's count and display name. The price on each row totals every entry that shares the row's
 * code. Display names come from cartViewModel's content repository, looked up by the entry's key
 * or, failing that, its code. Amounts are formatted with the rounding factor found for the
 * currency code.
 */
package app.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.booking.utils.formatPrice
import app.booking.utils.getFeeDisplayName
import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.pritarel.tma.base.models.flight.TaxesAndService
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Currency

class TaxAdapter(val cartViewModel: CartViewModel, items:ArrayList<TaxesAndService>, val currency: Currency?):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val taxes:List<TaxesAndService> = items

    /**
     * Codes compared against the row's key in onBindViewHolder.
     */
    val feeCodes = listOf("PFCC", "PFWW", "PFUP", "PFAP")

    class TaxViewHolder(view:View):RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return taxes.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tax = taxes[position]
        // The key wins when present and the code is only the fallback, while the grouping below
        // still matches on code alone.
        val taxKey = tax.key ?: tax.code
        val taxName = cartViewModel.contentRepository.getFeeDisplayName(taxKey)
        val isFeeCode = feeCodes.contains(taxKey)
        if (isFeeCode) {
            holder.itemView.findViewById<TextView>(R.id.textViewListItemText).text = holder.itemView.context.getString(R.string.shopping_cart_type_text, tax.count, taxName)
        }else if(taxKey=="CN"){
            holder.itemView.findViewById<TextView>(R.id.textViewListItemText).text = holder.itemView.context.getString(R.string.shopping_cart_type_text, tax.count, taxName)
        } else {
            holder.itemView.findViewById<TextView>(R.id.textViewListItemText).text = holder.itemView.context.getString(R.string.shopping_cart_type_text, tax.count, taxName)
        }

        // group taxes and charges of the same type
        var sum = BigDecimal(0)
        // Matches each entry's code against this entry's code, so two entries coded alike with amounts 10 and
        // 15 both show 25.
        taxes.filter {
            it.code == tax.code
        }.forEach() {
            sum += it.amount
        }
        // Null when the currency is absent, in which case the price text also carries no currency
        // symbol.
        val rounding = currency?.currencyCode?.let { cartViewModel.findRoundingFactor(it) }
        holder.itemView.findViewById<TextView>(R.id.textViewListItemPrice).text = "${currency?.symbol ?: ""} ${sum.formatPrice(rounding)}"


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TaxViewHolder(LayoutInflater.from(parent.context).inflate( R.layout.list_item_cart_tax, parent, false))
    }


}
