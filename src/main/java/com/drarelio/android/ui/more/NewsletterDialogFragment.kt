/*
 * A full-size dialog collects an email for newsletter sign-up. The back arrow dismisses it, and
 * the right control is hidden. The subscribe button enables only for input passing a loose shape
 * check, and its click goes to ClickDispatcher. The outcome arrives through newsLetterResult on a
 * MainViewModel that the caller must assign before the view is created.
 */
package com.drarelio.android.ui.more

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.addons.ClickDispatcher
import com.drarelio.android.R
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import kotlinx.android.synthetic.main.fragment_dialog_newsletter.*

class NewsletterDialogFragment : BaseDialogFragmentHilt() {

    // When left null, no result observer is registered, so the title never changes to thanks or
    // refusal.
    var mainViewModel: MainViewModel? = null

    override fun size(): BaseDialogFragmentHilt.DIALOG_SIZE = BaseDialogFragmentHilt.DIALOG_SIZE.FULL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_newsletter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (dialog_imgbtn_left as AppCompatImageView)
            .setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_white))
        dialog_imgbtn_left?.setOnClickListener { dismiss() }
        dialog_right_control?.isInvisible = true
        dialog_title?.text = getString(R.string.more_newsletter_title)

        tEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                text?.let {
                    bSubscribe.isEnabled =
                        text.length > 4 && text.contains("@") && text.contains(".")
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Null events are ignored and false (the server refused) keeps the form with the refusal.
        // Posting null after handling keeps the thanks state from being applied again when observed
        // later.
        mainViewModel?.newsLetterResult?.observe(viewLifecycleOwner) { event ->
            if (event == false) tNewsletterTittle.text = getString(R.string.newsletter_refused)
            // Only a true result shows thanks and hides both the button and the email field, so
            // the form cannot be sent again.
            event?.takeIf { it }?.let {
                tNewsletterTittle.text = getString(R.string.newsletter_thanks)
                bSubscribe.isVisible = false
                lEmail.isVisible = false
                mainViewModel?.newsLetterResult?.postValue(false)
                mainViewModel?.newsLetterResult?.postValue(null)
            }
        }
        bSubscribe.setOnClickListener(ClickDispatcher(this, 13))
    }

    companion object { const val ZERO_VALUE = 0 }
}
