/*
 * Each getter searches the fragment's live view on every read, with no caching, so reading one
 * repeatedly repeats the tree search. requireView throws outside the view's lifetime.
 */
package kotlinx.android.synthetic.main.fragment_dialog_newsletter

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarelio.android.R

// The views of layout/fragment_dialog_newsletter.xml that its fragment code reads by id (the synthetic-accessor plugin no longer exists).

val Fragment.tEmail: EditText get() = requireView().findViewById(R.id.tEmail)
val Fragment.bSubscribe: Button get() = requireView().findViewById(R.id.bSubscribe)
/**
 * lEmail and dialog_right_control are typed only as View, so without a cast callers reach only the
 * base View members, such as visibility and click listeners.
 */
val Fragment.lEmail: View get() = requireView().findViewById(R.id.lEmail)
val Fragment.tNewsletterTittle: TextView get() = requireView().findViewById(R.id.tNewsletterTittle)
val Fragment.dialog_title: TextView get() = requireView().findViewById(R.id.dialog_title)
val Fragment.dialog_imgbtn_left: ImageView get() = requireView().findViewById(R.id.dialog_imgbtn_left)
val Fragment.dialog_right_control: View get() = requireView().findViewById(R.id.dialog_right_control)
