package app.booking.airport

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.pritarel.tma.base.models.currencies.Currency

/**
 * The currency list of CurrencyDialogFragment: one checkable row a currency, "HKD - Hong Kong
 * Dollar", the selected one checked; a tapped one is stored as the user's currency. filter keeps the rows whose code or name holds the query.
 */
class CurrencyDialogAdapter(
    private val inflater: LayoutInflater,
    var selectedCurrency: Currency?,
    private val onClick: (Currency) -> Unit
) : RecyclerView.Adapter<CurrencyDialogAdapter.CurrencyViewHolder>() {

    var currencies: List<Currency> = emptyList()
    var filteredCurrencies: MutableList<Currency> = mutableListOf()

    fun refresh() = notifyDataSetChanged()

    fun filter(query: String) {
        filteredCurrencies = currencies.filter {
            it.currencyCode3C.contains(query, true) || it.name.contains(query, true)
        }.toMutableList()
        refresh()
    }

    override fun getItemCount() = filteredCurrencies.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CurrencyViewHolder(inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false))

    override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
        val currency = filteredCurrencies[position]
        val row = holder.itemView as CheckedTextView
        row.text = if (currency.name.isEmpty()) currency.currencyCode3C else "${currency.currencyCode3C} - ${currency.name}"
        row.isChecked = currency.currencyCode3C == selectedCurrency?.currencyCode3C
        row.setOnClickListener {
            // The pick is the user's currency, kept where the search and the Book tab read it.
            PreferenceManager.getDefaultSharedPreferences(row.context).edit()
                .putString(row.context.getString(R.string.preference_currency), currency.currencyCode3C).apply()
            onClick(currency)
        }
    }

    class CurrencyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
