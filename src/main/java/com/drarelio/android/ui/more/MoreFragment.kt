/*
 * The screen lists holiday packages, a route map, help and social links, and hands each entry's
 * click to a separate action object built with this fragment. It shows the first profile's first
 * name from the activity-shared MainViewModel, or the login label when no profile is loaded. A
 * DestinationsRouteMapFragment is built with the same view model. A route or promo picked through
 * the listener callbacks closes that map, rewrites the shared search form and restarts the booking
 * flow in MainActivity. Showing the fragment again after it was hidden sends a view-tracking
 * event.
 */
package com.drarelio.android.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import config.FeatureFlags
import app.more.ContactUsClick
import app.more.ActivityCheckClick
import app.more.JoinUsClick
import app.more.MoreDestinationContentAction
import app.more.MoreDestinationsRouteMapClickAction
import app.more.MoreFacebookClickAction
import app.more.MoreFaqsClickAction
import app.more.MoreHolidayPackagesClickAction
import app.more.MoreInstagramClickAction
import app.more.MoreLineClickAction
import app.more.MoreNewsletterClickAction
import app.more.MoreWechatClickAction
import app.more.MoreWeiboClickAction
import app.more.MoreXClickAction
import app.more.TermsLinkClick
import app.home.RouteSelectionListener
import listeners.ContentDialogListener
import app.tracking.TrackingSession
import app.booking.utils.getLocalizedValueByName
import app.booking.utils.LocaleCodes
import com.drarelio.android.R
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.fragments.BaseFragmentHilt
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.utils.setOnSingleClickListener
import kotlinx.android.synthetic.main.fragment_more.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MoreFragment: BaseFragmentHilt(), RouteSelectionListener, ContentDialogListener {

    /**
     * Scoped to the host activity, so this fragment, MainActivity and the route map fragment all
     * work on one view model and one search form.
     */
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Assigned only in onActivityCreated. onRouteChanged reads it, so a route callback arriving
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var destinationsRouteMapFragment: DestinationsRouteMapFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observed with the view's lifecycle owner, so the observer is dropped when the view is
        // destroyed. A null result, null data or an empty profile list all fall back to the login
        // string.
        mainViewModel.userRepository.userResult.observe(viewLifecycleOwner) { result ->
            val profiles = result?.data?.profiles
            val name = if (!profiles.isNullOrEmpty()) {
                profiles.first().name.first
            } else {
                getString(R.string.login_login)
            }

            text_view_toolbar_username_more.text = name
        }

        // This listener is built around this fragment, which implements ContentDialogListener.
        // Content picked inside the map can therefore reach onPromoSelected.
        val stationListener = MoreDestinationContentAction(this)
        destinationsRouteMapFragment = DestinationsRouteMapFragment().apply {
            // Keeps the map fragment instance across configuration changes instead of recreating
            // it.
            retainInstance = true
            this.mainViewModel = this@MoreFragment.mainViewModel
            this.stationListener = stationListener
        }

        // Both rows inflate one item layout, so their child views share ids. Each lookup is scoped
        // to its row so that filling one row cannot touch the other.
        holiday_packages_item_more.findViewById<AppCompatImageView>(R.id.app_compat_image_view_item_more)
            .setImageResource(R.drawable.holiday_package_image)
        holiday_packages_item_more.findViewById<AppCompatImageView>(R.id.app_compat_image_view_icon_more)
            .setImageResource(R.drawable.ic_ufly_holidays)
        holiday_packages_item_more.findViewById<TextView>(R.id.text_view_item_more).text =
            getString(R.string.more_holiday_packages_title)

        route_map_item_more.findViewById<AppCompatImageView>(R.id.app_compat_image_view_item_more)
            .setImageResource(R.drawable.route_map_image)
        route_map_item_more.findViewById<AppCompatImageView>(R.id.app_compat_image_view_icon_more)
            .setImageResource(R.drawable.route_map_icon)
        route_map_item_more.findViewById<TextView>(R.id.text_view_item_more).text =
            getString(R.string.more_route_map_title)

        // The username and the settings icon lead to the same profile tab.
        text_view_toolbar_username_more.setOnClickListener {
            (requireActivity() as MainActivity).goToTabFragment(MainActivity.ProfileNavTabs)
        }

        image_view_toolbar_settings_more.setOnClickListener {
            (requireActivity() as MainActivity).goToTabFragment(MainActivity.ProfileNavTabs)
        }

        holiday_packages_item_more.setOnSingleClickListener(
            MoreHolidayPackagesClickAction(this)
        )

        route_map_item_more.setOnSingleClickListener(
            MoreDestinationsRouteMapClickAction(this)
        )

        text_view_faqs_more.setOnSingleClickListener(
            MoreFaqsClickAction(this)
        )

        text_view_terms_and_conditions_more.setOnSingleClickListener(
            TermsLinkClick(this)
        )

        text_view_contact_us_more.setOnSingleClickListener(
            ContactUsClick(this)
        )

        // With the flag off, the feedback entry and its divider are both removed from layout and
        // no click action is attached.
        if (FeatureFlags.feedbackEnabled) {
            text_view_feedback_more.visibility = View.VISIBLE
            vFeedbackDivider.visibility = View.VISIBLE

            text_view_feedback_more.setOnSingleClickListener(
                ActivityCheckClick(this)
            )
        } else {
            text_view_feedback_more.visibility = View.GONE
            vFeedbackDivider.visibility = View.GONE
        }

        // The Japanese locale shows X and LINE instead of WeChat and Weibo
        val currentLocale = LocaleCodes.getUpperLanguageCode(requireContext())
        // The match is exact against the upper-case code. For "JA", X and LINE show while WeChat
        // and Weibo hide. Any other code, such as "EN", gives the reverse. The safe calls do
        // nothing for a view that is not found.
        text_view_wechat_more?.isVisible = currentLocale != "JA"
        text_view_x_more?.isVisible = currentLocale == "JA"
        text_view_weibo_more?.isVisible = currentLocale != "JA"
        text_view_line_more?.isVisible = currentLocale == "JA"
        // Click actions are attached to all social entries, hidden ones included. Visibility alone
        // decides which can be tapped.
        text_view_join_us_more?.setOnSingleClickListener(
            JoinUsClick(this)
        )
        text_view_newsletter_more?.setOnSingleClickListener(
            MoreNewsletterClickAction(this)
        )
        text_view_facebook_more?.setOnSingleClickListener(
            MoreFacebookClickAction(this)
        )
        text_view_instagram_more?.setOnSingleClickListener(
            MoreInstagramClickAction(this)
        )
        text_view_wechat_more?.setOnSingleClickListener(
            MoreWechatClickAction(this)
        )
        text_view_x_more?.setOnSingleClickListener(
            MoreXClickAction(this)
        )
        text_view_weibo_more?.setOnSingleClickListener(
            MoreWeiboClickAction(this)
        )
        text_view_line_more?.setOnSingleClickListener(
            MoreLineClickAction(this)
        )
    }

    /**
     * This runs only when the hidden state flips, not on the first display. The event is sent each
     * time the fragment is shown again. The session takes the upper-case language code, the view
     * model's currency and the "more_view" name, and addView records one view into the events that
     * are sent.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mainViewModel.apply {
                val moreViewEvents = TrackingSession(
                    LocaleCodes.getUpperLanguageCode(requireContext()),
                    getCurrency(),
                    "more_view"
                ).also { session ->
                    session.addView()
                }.events

                // Launched in the view model's scope on the IO dispatcher, so the send is not tied
                // to this fragment's view and stays off the main thread.
                viewModelScope.launch(Dispatchers.IO) {
                    app.main.SendSitecoreEventsCoroutine(this@apply, moreViewEvents)()
                }
            }
        }
    }

    companion object {

        const val zeroValue = 0

    }

    /**
     * The tag lookup stops repeated taps from stacking a second dialog. The mode argument is only
     * used to look up a localized value that becomes the dialog's key. The dialog's own mode is
     * always set to 1.
     */
    fun showWebviewDialog(mode: String, title: String) {
        if (childFragmentManager.findFragmentByTag("WebviewFragmentDialog") == null) {
            val key = mainViewModel.arbitraryValueRepository.getLocalizedValueByName(requireContext(), mode)
            WebviewFragmentDialog().apply {
                retainInstance = true
                this.title = title
                this.key = key
                this.mode = 1
                show(
                    this@MoreFragment.childFragmentManager,
                    "WebviewFragmentDialog"
                )
            }
        }
    }

    /** Book on a destination's content starts a search to it, as a route picked on the map does. */
    override fun onPromoSelected(code: String, promoCode: String) = onRouteChanged(code, promoCode)

    /**
     * The map is dismissed only if it is currently added, so this also works when the pick did not
     * come from the map.
     */
    override fun onRouteChanged(link: String, promoCode: String) {
        if (destinationsRouteMapFragment.isAdded) {
            destinationsRouteMapFragment.dismiss()
        }
        var m_link = link
        // Picking the current origin as the route clears the destination. With origin "ABC" and
        // link "ABC", the destination becomes "".
        if (mainViewModel.getSearchFlightForm().origin == m_link) {
            m_link = ""
        }
        SearchFlightForm(
            origin = mainViewModel.getSearchFlightForm().origin,
            destination = m_link,
            promoCode = promoCode
        ).run {
            // Dates from an earlier search are cleared before the new form's fields are copied in,
            // so they cannot carry over.
            mainViewModel.getSearchFlightForm().selectedDates.clear()
            (requireActivity() as MainActivity).showBookTripTab()
            mainViewModel.getSearchFlightForm().apply {
                origin = this@run.origin
                destination = this@run.destination
                ticket.`import`(this@run.ticket)
                this.promoCode = this@run.promoCode
                if (this@run.selectedDates.isNotEmpty()) {
                    selectedDates.addAll(this@run.selectedDates)
                }
                // The trip counts as a return only when more than one date remains after the copy.
                // One date or none gives a one-way search.
                isReturn = selectedDates.size > 1
            }
            (requireActivity() as MainActivity).restartFlow()
        } ?: run {
            mainViewModel.getSearchFlightForm().destination = m_link
            (requireActivity() as MainActivity).restartFlow()
        }
    }

}
