/*
 * Every getter runs findViewById on the fragment's current view at each read, and nothing is
 * cached. Read them only while the view exists.
 */
package kotlinx.android.synthetic.main.fragment_destinations_route_map

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.drarelio.android.R

// The views of layout/fragment_destinations_route_map.xml that its fragment code reads by id (the synthetic-accessor plugin no longer exists).

val Fragment.view_pager_destinations_route_map: ViewPager2 get() = requireView().findViewById(R.id.view_pager_destinations_route_map)
/**
 * If the view under an id is of another class, the read fails with a ClassCastException. An id
 * missing from the layout fails with a NullPointerException, because the getter's type is
 * non-null.
 */
val Fragment.image_view_back_destinations_route_map: ImageView get() = requireView().findViewById(R.id.image_view_back_destinations_route_map)
val Fragment.text_view_destinations_destinations_route_map: TextView get() = requireView().findViewById(R.id.text_view_destinations_destinations_route_map)
val Fragment.text_view_route_map_destinations_route_map: TextView get() = requireView().findViewById(R.id.text_view_route_map_destinations_route_map)
