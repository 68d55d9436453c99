/*
 * Each property searches the fragment's view on every read. Before the view exists, or after it is
 * destroyed, requireView throws.
 */
package kotlinx.android.synthetic.main.bs_country_picker

import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R

val Fragment.search_view: SearchView
    get() = requireView().findViewById(R.id.search_view)

val Fragment.list_countries: RecyclerView
    get() = requireView().findViewById(R.id.list_countries)
