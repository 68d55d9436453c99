package com.drarelio.android.ui.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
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

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
