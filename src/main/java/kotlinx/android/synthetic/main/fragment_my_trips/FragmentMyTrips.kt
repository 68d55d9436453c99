/*
 * Each getter finds its view on the fragment's current view at every read, and requireView throws
 * outside the view's lifetime. The toolbar getter here extends Fragment, while another package
 * declares a toolbar getter on Activity with the same name. The import decides which one a file
 * uses.
 */
package kotlinx.android.synthetic.main.fragment_my_trips

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.drarelio.android.R
import com.google.android.material.tabs.TabLayout

// The views of layout/fragment_my_trips.xml that its fragment code reads by id (the synthetic-accessor plugin no longer exists).

val Fragment.toolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)
val Fragment.toolbar_profile_name: TextView get() = requireView().findViewById(R.id.toolbar_profile_name)
val Fragment.toolbar_profile_icon: ImageView get() = requireView().findViewById(R.id.toolbar_profile_icon)
val Fragment.toolbar_add_trip: View get() = requireView().findViewById(R.id.toolbar_add_trip)
val Fragment.login_sign_up_container: FrameLayout get() = requireView().findViewById(R.id.login_sign_up_container)
val Fragment.layout_username: View get() = requireView().findViewById(R.id.layout_username)
/**
 * my_trips_pager is the older androidx ViewPager, not a ViewPager2, so any adapter given to it
 * must be a PagerAdapter.
 */
val Fragment.my_trips_pager: ViewPager get() = requireView().findViewById(R.id.my_trips_pager)
val Fragment.my_trips_tabs: TabLayout get() = requireView().findViewById(R.id.my_trips_tabs)
/**
 * The SwipeRefreshLayout is returned as it is. Its refresh listener and spinner state are left to
 * callers.
 */
val Fragment.my_trips_swiperefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.my_trips_swiperefresh)
