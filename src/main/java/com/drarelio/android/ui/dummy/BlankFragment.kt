/*
 * Inflates the fragment_blank layout as this fragment's view, passing false so the fragment
 * machinery, not the inflater, attaches it to the container.
 */
package com.drarelio.android.ui.dummy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseFragmentHilt

class BlankFragment : BaseFragmentHilt() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_blank, container, false)
    }
}
