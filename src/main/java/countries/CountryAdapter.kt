package countries

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eg.CountrySelectListener

/**
 * The country picker's rows: the name, with the dial code after it when showPrefix is set. The
 * list is the dialog's own, so filtering it and notifying changes the rows.
 */
class CountryAdapter(
    val countries: MutableList<Country>,
    private val listener: CountrySelectListener,
    private val showPrefix: Boolean
) : RecyclerView.Adapter<CountryAdapter.ViewHolder>() {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val country = countries[position]
        holder.text.text = if (showPrefix) "${country.name} (+${country.phoneCode})" else country.name
        holder.text.setOnClickListener { listener.onCountrySelected(country) }
    }

    override fun getItemCount(): Int = countries.size
}
