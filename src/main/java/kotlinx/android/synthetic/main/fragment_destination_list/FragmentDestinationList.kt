package kotlinx.android.synthetic.main.fragment_destination_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R

// The views of layout/fragment_destination_list.xml that its fragment code reads by id (the synthetic-accessor plugin no longer exists).

val Fragment.recycler_view_destinations_destination_list: RecyclerView get() = requireView().findViewById(R.id.recycler_view_destinations_destination_list)
