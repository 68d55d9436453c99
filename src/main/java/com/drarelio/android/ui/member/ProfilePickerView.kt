/*
 * Shows a full-size bottom sheet that lists the member's saved profiles, offers an add-profile
 * action and hosts a LoginSignUpFragment in a child container. onCreateView inflates the layout
 * and wires the title bar. onViewCreated then places the login fragment, and onActivityCreated
 * sets up the list's animator, dividers and swipe helper. onResume loads the profiles and installs
 * a fresh adapter, whose item tap opens MemberActivity and sets dismissRequested, which onDismiss
 * checks before calling onDismissCallback.
 */
package com.drarelio.android.ui.member

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import app.login.ProfilePickerAdapter
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.drarelio.android.ui.main.LoginSignUpFragment
import com.drarelio.android.ui.main.MainActivity
import app.login.ProfileSwipeCallback
import org.jetbrains.anko.intentFor

class ProfilePickerView : BaseBottomSheet(), ProfileSwipeCallback.SwipeListener {


    override fun onSwiped(viewHolder: RecyclerView.ViewHolder?) {

    }

    override fun getTitle(): String? {
        return title
    }

    lateinit var loginSignUpFragment: LoginSignUpFragment

    /**
     * This runs after onCreateView and onViewCreated, so requireView() already returns the
     * inflated root here. The list has no adapter yet; onResume supplies it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.profile_picker_list).itemAnimator = DefaultItemAnimator()

        requireView().findViewById<RecyclerView>(R.id.profile_picker_list).addItemDecoration(
            DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL
            )
        )
        val touchCallback =
            ProfileSwipeCallback(this)
        val touchHelper = ItemTouchHelper(touchCallback)
        touchHelper.attachToRecyclerView(requireView().findViewById(R.id.profile_picker_list))
    }

    @JvmField
    var title: String? = null

    /**
     * onDismiss invokes this only when dismissRequested is true, so closing the sheet before any
     * profile has been tapped does not call it.
     */
    var onDismissCallback: (() -> Unit)? = null

    lateinit var root: View

    private val viewModel: LoginViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = inflater.inflate(R.layout.profile_picker_view, container, false)

        root.findViewById<ImageView>(R.id.titlebar_bs_btn_left).visibility = View.VISIBLE
        root.findViewById<ImageView>(R.id.titlebar_bs_btn_left).setOnClickListener { dismiss() }

        root.findViewById<TextView>(R.id.titlebar_bs_btn_right).visibility = View.GONE

        root.findViewById<TextView>(R.id.add_profile)
            .setOnClickListener { MemberActivity.addMember(requireActivity() as MainActivity) }

        setFullSize()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissRequested) onDismissCallback?.invoke()
    }

    internal var dismissRequested: Boolean = false

    companion object {
        const val defaultCode = 0
    }

    override fun onResume() {
        super.onResume()

        // The list is reloaded on every resume, so returning from MemberActivity shows current
        // profiles. The header passes the profile count into the string resource's format, so
        // three profiles pass 3.
        val allProfiles = viewModel.userRepository.getAllUserProfiles(false)
        requireView().findViewById<TextView>(R.id.profile_picker_list_header).text =
            getString(R.string.profile_family_friends).format(allProfiles.size)
        requireView().findViewById<RecyclerView>(R.id.profile_picker_list).adapter =
            ProfilePickerAdapter(allProfiles) {
                // Setting dismissRequested after the activity starts is what lets a later
                // onDismiss fire onDismissCallback.
                val main = requireActivity() as MainActivity

                main.startActivity(main.intentFor<MemberActivity>())

                main.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                dismissRequested = true
            }

    }

    private object DismissAction : () -> Unit {
        override fun invoke() {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new LoginSignUpFragment is built each time the view is created. replace() swaps out
        // any fragment already in login_sign_up_container, so a recreated view does not stack
        // copies.
        loginSignUpFragment = LoginSignUpFragment().apply {
            callback = DismissAction
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.login_sign_up_container, loginSignUpFragment, null)
            .commit()
    }
}
