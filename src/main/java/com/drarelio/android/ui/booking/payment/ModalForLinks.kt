/*
 * Dialog that inflates the links_modal layout through data binding and closes itself from its
 * cancel button. The binding is assigned in onCreateView and read with safe calls in
 * onViewCreated. It is null until the view has been created.
 */
package com.drarelio.android.ui.booking.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ActionFooterBinding
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt

class ModalForLinks : BaseDialogFragmentHilt() {
    val viewCache = LinkedHashMap<Int, View>()

    private var binding: ActionFooterBinding? = null

    override fun size(): DIALOG_SIZE = DIALOG_SIZE.DYNAMIC

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // DataBindingUtil.inflate returns the generated ActionFooterBinding for this layout, and
        // its root becomes the fragment's view.
        binding = DataBindingUtil.inflate(inflater, R.layout.links_modal, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dismissing is the only action these listeners perform.
        binding?.cancelButton?.setOnClickListener {
            dismiss()
        }

        binding?.fareRulesText?.setOnClickListener {
        }

        binding?.privacyText?.setOnClickListener {
        }

        binding?.specialAssistanceText?.setOnClickListener {
        }

        binding?.conditionsText?.setOnClickListener {
        }
    }

    /** Called with the title of the link that was tapped. */
    var onClickListener: (String) -> Unit = {}
}
