package eg

import android.widget.SearchView
import com.drarelio.android.ui.dialog.countrypicker.CountryPickerDialog

/**
 * Filters the picker's rows as the user types: a country stays when its name, ISO code or dial
 * code contains the query.
 */
class SearchQueryListener(private val dialog: CountryPickerDialog) : SearchView.OnQueryTextListener {
    // The adapter shows the dialog's own list, so the full list is kept apart before the first query.
    private val allCountries by lazy { ArrayList(dialog.visibleCountries) }

    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        val query = newText.orEmpty().trim()
        val adapter = dialog.viewAdapter
        // The full list is taken before the shown one is emptied.
        val all = allCountries
        adapter.countries.clear()
        adapter.countries.addAll(all.filter {
            it.name.contains(query, true) || it.isoCode.contains(query, true) || it.phoneCode.contains(query)
        })
        adapter.notifyDataSetChanged()
        return true
    }
}
