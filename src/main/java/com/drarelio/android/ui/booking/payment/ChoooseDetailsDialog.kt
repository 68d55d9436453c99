/*
 * Shows a dialog of carbon-offset information whose texts come from the activity-scoped
 * SharedViewModel: titles through getLocalizedString, descriptions through
 * arbitraryValueRepository.getLocalizedValueById. Three descriptions are parsed from HTML to plain
 * text and made clickable with buildClickableSpannable, and each click opens a
 * WebviewFragmentDialog with a localized site address. LinkMovementMethod is set on those same
 * three views so taps reach the spans. Views are looked up through findCachedView, whose cache is
 * emptied in onDestroyView.
 */
package com.drarelio.android.ui.booking.payment

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import compat.ContextColors
import com.drarelio.android.R
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import app.booking.utils.buildClickableSpannable
import app.booking.utils.getLocalizedValueById

class ChoooseDetailsDialog : BaseDialogFragmentHilt() {

    override fun size(): DIALOG_SIZE = DIALOG_SIZE.DYNAMIC

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the layout without a binding, so every view is reached by id through
        // findCachedView.
        return inflater.inflate(R.layout.dialog_chooose_details, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; without clearing, a recreated view would
        // have its texts written to the old, detached views.
        viewCache.clear()
    }

    /**
     * Keyed by view resource id; filled only by findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Looks up a view by id, caching the views that are found.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> findCachedView(id: Int): T? {
        // A found view is stored and returned at once; when findViewById gives null nothing is
        // stored, the code falls through to viewCache[id], returns null, and the lookup is tried
        // again on the next call. The cast to T is unchecked, so a wrong type fails only where the
        // result is used as T.
        if (!viewCache.containsKey(id)) {
            view?.findViewById<View>(id)?.let {
                viewCache[id] = it
                return it as T
            }
        }
        return viewCache[id] as T
    }

    /**
     * shared viewModel
     */
    private val viewModelDelegate = activityViewModels<SharedViewModel>()

    private val sharedViewModel: SharedViewModel
        get() = viewModelDelegate.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findCachedView<TextView>(R.id.title_text)?.text =
            requireContext().getString(R.string.carbon_offset)
        findCachedView<TextView>(R.id.cbos_offsetting_title)?.text =
            sharedViewModel.getLocalizedString("cbos_offsetting")
        // The replace turns a literal backslash-n into <br> before parsing, so "A\nB" becomes
        // "A<br>B" and then text with a real line break; toString then drops the HTML styling,
        // keeping only the text that buildClickableSpannable styles.
        findCachedView<TextView>(R.id.cbos_offsetting_description)?.text =
            Html.fromHtml(
                sharedViewModel.arbitraryValueRepository.getLocalizedValueById(
                    context = requireContext(),
                    key = "cbos_offsetting"
                ).replace("\\n","<br>"),
                Html.FROM_HTML_MODE_LEGACY
            ).toString().buildClickableSpannable(
                listOf {
                    // Opened through childFragmentManager, so the web dialog is managed by this
                    // dialog's fragment manager; the address comes from the "cbos_chooose_site"
                    // value.
                    WebviewFragmentDialog.newInstance(
                        1,
                        requireContext().getString(R.string.carbon_offset),
                        sharedViewModel.arbitraryValueRepository.getLocalizedValueById(
                            context = requireContext(),
                            key = "cbos_chooose_site"
                        )
                    ).show(childFragmentManager, WebviewFragmentDialog::class.java.simpleName)
                },
                boldText = ContextColors.getColor(requireContext(), R.color.chooose_red)
            )
        findCachedView<TextView>(R.id.cbos_footprint_calculation_title)?.text =
            sharedViewModel.getLocalizedString("cbos_footprint_calculation")
        // This description is not HTML-parsed, gets no click actions, and is not given
        // LinkMovementMethod below.
        findCachedView<TextView>(R.id.cbos_footprint_calculation_description)?.text =
            sharedViewModel.arbitraryValueRepository.getLocalizedValueById(
                context = requireContext(),
                key = "cbos_footprint_calculation"
            ).buildClickableSpannable()
        findCachedView<TextView>(R.id.cbos_contribution_title)?.text = sharedViewModel.getLocalizedString("cbos_contribution")
        findCachedView<TextView>(R.id.cbos_contribution_description)?.text =
            Html.fromHtml(
                sharedViewModel.arbitraryValueRepository.getLocalizedValueById(
                    context = requireContext(),
                    key = "cbos_contribution"
                ).replace("\\n","<br>"),
                Html.FROM_HTML_MODE_LEGACY
            ).toString().buildClickableSpannable(
                listOf {
                    // Same pattern as the offsetting description, opening the "cbos_climate_site"
                    // address.
                    WebviewFragmentDialog.newInstance(
                        1,
                        requireContext().getString(R.string.carbon_offset),
                        sharedViewModel.arbitraryValueRepository.getLocalizedValueById(
                            context = requireContext(),
                            key = "cbos_climate_site"
                        )
                    ).show(childFragmentManager, WebviewFragmentDialog::class.java.simpleName)
                },
                boldText = ContextColors.getColor(requireContext(), R.color.chooose_red)
            )
        findCachedView<TextView>(R.id.cbos_disclaimer)?.text = sharedViewModel.getLocalizedString("cbos_disclaimer")
        findCachedView<TextView>(R.id.cbos_disclaimer_description)?.text =
            Html.fromHtml(
                sharedViewModel.arbitraryValueRepository.getLocalizedValueById(
                    context = requireContext(),
                    key = "cbos_disclaimer"
                ).replace("\\n","<br>"),
                Html.FROM_HTML_MODE_LEGACY
            ).toString().buildClickableSpannable(
                listOf {
                    // Same pattern again, opening the "cbos_see_more" address.
                    WebviewFragmentDialog.newInstance(
                        1,
                        requireContext().getString(R.string.carbon_offset),
                        sharedViewModel.arbitraryValueRepository.getLocalizedValueById(
                            context = requireContext(),
                            key = "cbos_see_more"
                        )
                    ).show(childFragmentManager, WebviewFragmentDialog::class.java.simpleName)
                },
                boldText = ContextColors.getColor(requireContext(), R.color.chooose_red)
            )
        // Without LinkMovementMethod a TextView ignores taps on ClickableSpans, so the click
        // actions above would never run.
        findCachedView<TextView>(R.id.cbos_offsetting_description)?.movementMethod =
            LinkMovementMethod.getInstance()
        findCachedView<TextView>(R.id.cbos_contribution_description)?.movementMethod =
            LinkMovementMethod.getInstance()
        findCachedView<TextView>(R.id.cbos_disclaimer_description)?.movementMethod =
            LinkMovementMethod.getInstance()
        findCachedView<ImageButton>(R.id.close_button)?.setOnClickListener {
            dismiss()
        }
    }
}
