/*
 * Every getter runs findViewById on the fragment's view at each read, with no caching. hkiaCard
 * and bModular are the only nullable ones. The rest are non-null and go through requireView, so
 * they throw when the fragment has no view, and throw a NullPointerException when their id is not
 * yet in the hierarchy.
 */
package kotlinx.android.synthetic.main.fragment_my_trips_details

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.drarelio.android.R
import com.google.android.material.tabs.TabLayout

// The views of layout/fragment_my_trips_details.xml (and of the upsell view added into it) that its
// fragment code reads by id (the synthetic-accessor plugin no longer exists).

val Fragment.indicated_pager_my_trips: ViewPager get() = requireView().findViewById(R.id.indicated_pager_my_trips)
val Fragment.tab_layout: TabLayout get() = requireView().findViewById(R.id.tab_layout)
val Fragment.full_destination_image: ImageView get() = requireView().findViewById(R.id.full_destination_image)
val Fragment.upsell_container: FrameLayout get() = requireView().findViewById(R.id.upsell_container)
/**
 * If this id belongs only to the added upsell view, reading it before that view is inside
 * upsell_container gives a null from findViewById, which this non-null getter turns into a
 * NullPointerException.
 */
val Fragment.upsell_view_linear_layout: LinearLayout get() = requireView().findViewById(R.id.upsell_view_linear_layout)
/**
 * hkiaCard and bModular use view? instead of requireView. They return null both when the fragment
 * has no view and when the id is not found, so callers must check for null before using them.
 */
val Fragment.hkiaCard: View? get() = view?.findViewById(R.id.hkiaCard)
val Fragment.bModular: View? get() = view?.findViewById(R.id.bModular)
val Fragment.text_view_manage_my_booking_my_trips: TextView get() = requireView().findViewById(R.id.text_view_manage_my_booking_my_trips)
val Fragment.card_view_change_flight_date_my_trips: View get() = requireView().findViewById(R.id.card_view_change_flight_date_my_trips)
val Fragment.card_view_change_passenger_details_my_trips: View get() = requireView().findViewById(R.id.card_view_change_passenger_details_my_trips)
/**
 * The outbound and inbound containers are separate LinearLayouts, so adding children to one leaves
 * the other unchanged.
 */
val Fragment.linear_layout_journey_container_outbound: LinearLayout get() = requireView().findViewById(R.id.linear_layout_journey_container_outbound)
val Fragment.linear_layout_journey_container_inbound: LinearLayout get() = requireView().findViewById(R.id.linear_layout_journey_container_inbound)
val Fragment.text_view_return_my_trips: TextView get() = requireView().findViewById(R.id.text_view_return_my_trips)
val Fragment.linear_layout_payment_history_container: LinearLayout get() = requireView().findViewById(R.id.linear_layout_payment_history_container)
