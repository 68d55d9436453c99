/*
 * Adapts one object to four callback interfaces, casting target to the type each callback expects:
 * a main activity for bottom navigation, a localization repository for an RxJava error consumer, a
 * network resource for an RxJava mapping function, and a settings fragment for a preference click.
 * A callback whose expected type does not match the target throws ClassCastException. Navigation
 * selection goes through the activity's navigation adapter, copies the stored currency into the
 * search form, restarts or leaves the booking flow as the booking state requires, and then updates
 * the home fragment and the booking control for the tab.
 */
package app.callbacks

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.lifecycle.viewModelScope
import app.main.cartRepriceSuspend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.drarelio.android.R
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.drarelio.android.ui.home.HomeFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.settings.SettingsFragmentPreferences
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import io.reactivex.functions.Consumer as Listener
import io.reactivex.functions.Function as Listener2
import retrofit2.Response as ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ListenerAdapter(val target: Any) :
  Preference.OnPreferenceClickListener,
  BottomNavigationView.OnNavigationItemSelectedListener,
  Listener<Any>,
  Listener2<Any, Any> {

  override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = target as MainActivity
        val selected = activity.mMainNavigationAdapter.selectTab(item.itemId)
        val tabId = item.itemId
        // Only the book-trip tab syncs the currency and checks the booking flow; every other tab
        // clears the layout's behavior instead.
        if (tabId == R.id.tab_book_trip) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            // An unset currency preference reads as "" and leaves the search's currency as it is.
            val currency = prefs.getString(
                activity.getString(R.string.preference_currency), ""
            )!!
            // The form changes, and the booking state is acted on, only when the stored currency
            // differs: stored EUR against form USD sets the form to EUR and then follows the
            // branch.
            if (currency.isNotEmpty() && activity.sharedViewModel.getSearchFlightForm().currency != currency) {
                activity.sharedViewModel.getSearchFlightForm().currency = currency
                val mainState = activity.mainViewModel.getBookingState().value
                // Branch index of the booking state, -1 when there is none
                val branch = if (mainState == null) {
                    -1
                } else {
                    MainActivity.WhenMappings.`$SwitchMap$com$pritarel$tma$base$models$booking$BookingState`[mainState.ordinal]
                }
                // Branch 2 pops a fragment and resets the session, 3 and 4 reprice and restart,
                // and 5 exits the flow; any other value, including -1, does nothing more.
                when (branch) {
                    2 -> {
                        activity.mMainNavigationAdapter.popFragment()
                        activity.resetBookingSession()
                    }
                    3, 4 -> {
                        val model = activity.mainViewModel
                        // The reprice runs on the IO dispatcher in the view model's scope and is
                        // not awaited, so restartFlow runs at once and may finish before the
                        // reprice.
                        model.viewModelScope.launch(Dispatchers.IO) { cartRepriceSuspend(model) }
                        activity.restartFlow()
                    }
                    5 -> activity.exitFlow()
                }
            }
            val frag = activity.mMainNavigationAdapter.navigator?.currentFragment()
            // Apart from the currency check, a SEARCH_FLIGHT booking state with some other
            // fragment showing restarts the flow.
            if (activity.mainViewModel.bookingRepository.bookingState.value == BookingState.SEARCH_FLIGHT && frag !is SearchFlightFragment) {
                activity.restartFlow()
            }
        } else {
            activity.layoutParams.behavior = null
        }
        if (activity.mMainNavigationAdapter.selectedTab == 0) {
            val hf = activity.mMainNavigationAdapter.navigator?.currentFragment()
            if (hf is HomeFragment) {
                hf.onHomeTabSelected()
            }
        }
        // The booking control is refreshed on tab 1 and hidden on every other tab.
        if (activity.mMainNavigationAdapter.selectedTab == 1) {
            activity.updateBookingControl()
        } else {
            activity.findCachedViewById(R.id.layout_booking_control).visibility = View.GONE
        }
        // The result of selectTab decides whether the navigation view marks the item as selected.
        return selected
  }

  override fun accept(throwable: Any) {
        // Stream errors are passed to the repository's failure handler together with the
        // repository itself.
        LocalizationRepository.loadFireStoreLocalizationsFailed(target as LocalizationRepository, throwable as Throwable)
  }

  override fun apply(apiResult: Any): Any {
        // The raw value is cast to a Retrofit Response and mapped by the resource's list handler.
        @Suppress("UNCHECKED_CAST")
        return (target as NetworkBoundFlowableResource<Any?>).handleListResult(apiResult as ApiResult<Any?>)
  }

  override fun onPreferenceClick(preference: Preference): Boolean {
        val fragment = target as SettingsFragmentPreferences
        val intent = Intent()
        val uri = Uri.fromParts(
            "package", fragment.requireActivity().packageName, null
        )
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = uri
        // This opens the system app details screen for this package; a fragment without a context
        // starts nothing, but the click is still reported as handled.
        fragment.context?.startActivity(intent)
        return true
  }
}
