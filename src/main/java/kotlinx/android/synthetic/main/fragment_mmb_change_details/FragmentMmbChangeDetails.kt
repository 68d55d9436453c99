package kotlinx.android.synthetic.main.fragment_mmb_change_details

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.drarelio.android.R

// The views of layout/fragment_mmb_change_details.xml that its fragment code reads by id (the synthetic-accessor plugin no longer exists).

val Fragment.linear_layout_mmb_change_details_container: LinearLayout get() = requireView().findViewById(R.id.linear_layout_mmb_change_details_container)
