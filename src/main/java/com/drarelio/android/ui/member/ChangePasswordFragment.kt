package com.drarelio.android.ui.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.addons.ClickDispatcher
import app.base.BaseHiltActivity
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseFragmentHilt

/**
 * The change-password form of the member area: current, new and confirmed password.
 */
class ChangePasswordFragment : BaseFragmentHilt() {

    val loginViewModel: LoginViewModel by activityViewModels()

    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * True when the screen opens right after a login rather than from the account screen.
     */
    var isEnterFromLogin = false

    fun setEnterType(fromLogin: Boolean) {
        isEnterFromLogin = fromLogin
    }

    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_change_password, container, false)

    /**
     * The button sends the three fields (ClickDispatcher 12 checks them first). A change that the
     * server makes goes back to the account; a refusal shows the server's message.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.button_change_password).setOnClickListener(ClickDispatcher(this, 12))
        loginViewModel.userEvent.observe(viewLifecycleOwner) { result ->
            val host = requireActivity() as BaseHiltActivity
            if (result.isSuccessful) {
                host.showPopupMessage(getString(R.string.change_password_title), getString(R.string.change_password_done))
                host.onBackPressed()
            } else {
                host.showPopupMessage(getString(R.string.change_password_title), result.error.message)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
