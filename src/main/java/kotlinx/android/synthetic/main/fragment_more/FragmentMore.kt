/*
 * Each getter does a fresh findViewById on the fragment's current view at every read, and nothing
 * is stored between reads. Reading one before onCreateView has returned a view, or after the view
 * is destroyed, makes requireView throw IllegalStateException. Store a result in a local if it is
 * used several times in one method.
 */
package kotlinx.android.synthetic.main.fragment_more

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarelio.android.R

// The views of layout/fragment_more.xml that its fragment code reads by id (the synthetic-accessor plugin no longer exists).

val Fragment.text_view_toolbar_username_more: TextView get() = requireView().findViewById(R.id.text_view_toolbar_username_more)
/**
 * If an id is not in the inflated layout, findViewById returns null, and the non-null getter type
 * turns that into a NullPointerException at the read.
 */
val Fragment.image_view_toolbar_settings_more: ImageView get() = requireView().findViewById(R.id.image_view_toolbar_settings_more)
/**
 * holiday_packages_item_more and route_map_item_more are typed as plain View. Only View members
 * such as visibility and click listeners are reachable without a cast.
 */
val Fragment.holiday_packages_item_more: View get() = requireView().findViewById(R.id.holiday_packages_item_more)
val Fragment.route_map_item_more: View get() = requireView().findViewById(R.id.route_map_item_more)
/**
 * The TextView getters return the widget itself. If the view under the id is of another class, the
 * read fails with a ClassCastException.
 */
val Fragment.text_view_faqs_more: TextView get() = requireView().findViewById(R.id.text_view_faqs_more)
val Fragment.text_view_terms_and_conditions_more: TextView get() = requireView().findViewById(R.id.text_view_terms_and_conditions_more)
val Fragment.text_view_contact_us_more: TextView get() = requireView().findViewById(R.id.text_view_contact_us_more)
val Fragment.text_view_feedback_more: TextView get() = requireView().findViewById(R.id.text_view_feedback_more)
val Fragment.text_view_wechat_more: TextView get() = requireView().findViewById(R.id.text_view_wechat_more)
val Fragment.text_view_x_more: TextView get() = requireView().findViewById(R.id.text_view_x_more)
val Fragment.text_view_weibo_more: TextView get() = requireView().findViewById(R.id.text_view_weibo_more)
val Fragment.text_view_line_more: TextView get() = requireView().findViewById(R.id.text_view_line_more)
val Fragment.text_view_join_us_more: TextView get() = requireView().findViewById(R.id.text_view_join_us_more)
val Fragment.text_view_newsletter_more: TextView get() = requireView().findViewById(R.id.text_view_newsletter_more)
val Fragment.text_view_facebook_more: TextView get() = requireView().findViewById(R.id.text_view_facebook_more)
val Fragment.text_view_instagram_more: TextView get() = requireView().findViewById(R.id.text_view_instagram_more)
/**
 * vFeedbackDivider is looked up on its own, separately from text_view_feedback_more. Changing the
 * visibility of one does not change the other.
 */
val Fragment.vFeedbackDivider: View get() = requireView().findViewById(R.id.vFeedbackDivider)
