/*
 * Each getter searches the fragment's current view with findViewById on every read and keeps
 * nothing. requireView throws before the view is created or after it is destroyed.
 */
package kotlinx.android.synthetic.main.fragment_my_account

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R

// The views of layout/fragment_my_account.xml that its fragment code reads by id (the synthetic-accessor plugin no longer exists).

val Fragment.tName: TextView get() = requireView().findViewById(R.id.tName)
val Fragment.tAddNew: TextView get() = requireView().findViewById(R.id.tAddNew)
val Fragment.tFamilyFriend: TextView get() = requireView().findViewById(R.id.tFamilyFriend)
/**
 * layout_name, layout_password and layout_saved_card are plain Views. Only base View members are
 * available on them without a cast.
 */
val Fragment.layout_name: View get() = requireView().findViewById(R.id.layout_name)
val Fragment.layout_password: View get() = requireView().findViewById(R.id.layout_password)
val Fragment.layout_saved_card: View get() = requireView().findViewById(R.id.layout_saved_card)
/**
 * The RecyclerView is returned as it is. Its adapter and layout manager are set by the fragment,
 * not here.
 */
val Fragment.my_account_profile_list: RecyclerView get() = requireView().findViewById(R.id.my_account_profile_list)
/**
 * An id absent from the inflated layout makes this non-null getter throw a NullPointerException at
 * the read.
 */
val Fragment.linear_layout_passport_number_expiry_date_my_account: View get() = requireView().findViewById(R.id.linear_layout_passport_number_expiry_date_my_account)
val Fragment.text_view_passport_number_my_account: TextView get() = requireView().findViewById(R.id.text_view_passport_number_my_account)
val Fragment.text_view_expiry_date_my_account: TextView get() = requireView().findViewById(R.id.text_view_expiry_date_my_account)
