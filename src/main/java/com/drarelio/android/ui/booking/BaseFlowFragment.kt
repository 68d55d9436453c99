/*
 * Base for booking, check-in and extras screens: once the view exists it reads the subclass's flow
 * type and inflates the matching flow bar into flow_bar_container. It then installs the toolbar
 * and status bar color, casts flow_progress_view to the progress view class for that flow,
 * highlights getCurrentState() and registers itself for tab clicks. A later tab click
 * re-highlights the tapped state. Views are looked up through the shared viewCache, which fills
 * lazily and empties in onDestroyView.
 */
package com.drarelio.android.ui.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.base.BaseHiltActivity
import com.drarelio.android.R
import com.drarelio.android.ui.base.HkeBaseFragment
import com.drarelio.android.ui.booking.mmb.checkin.CheckInProgressView
import com.drarelio.android.ui.booking.mmb.extra.ExtrasProgressView
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.widgets.BaseProgressView
import androidx.core.content.ContextCompat

abstract class BaseFlowFragment : HkeBaseFragment(),
    BaseProgressView.OnProgressTabClickListener<BookingState> {
    abstract fun getCurrentState():BookingState
    abstract fun getFlowType():TMAFlowType

    @JvmField
    var flowType:TMAFlowType = TMAFlowType.BOOKING

    // Views looked up in the fragment's root view, keyed by id: HkeBaseFragment's viewCache

    open fun findCachedView(id: Int): View? {
        // A cache hit returns at once; on a miss the root view is searched, and only a found view
        // is stored. A missing id is therefore searched again on every call, and before the view
        // exists the result is null.
        var cached = viewCache[id]
        if (cached != null) return cached
        cached = view?.findViewById<View>(id)
        cached?.let { viewCache[id] = it }
        return cached
    }

    override fun clearViewCache() {
        // The cached views belong to the destroyed hierarchy, so keeping them would hand out
        // detached views after the view is recreated.
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // flowType keeps its BOOKING default until this point, and both switches below and
        // onTabClicked read the value set here.
        flowType = getFlowType()
        when(flowType) {
            // The layout is inflated against the container but with attachToRoot false, so addView
            // does the single attach; if the container id is absent the ?. chain skips the bar.
            TMAFlowType.BOOKING -> (findCachedView(R.id.flow_bar_container) as LinearLayout?)?.addView(
                LayoutInflater.from(context).inflate(R.layout.booking_flow_bar, findCachedView(R.id.flow_bar_container) as LinearLayout?, false)
            )
            TMAFlowType.CHECKIN -> (findCachedView(R.id.flow_bar_container) as LinearLayout?)?.addView(
                LayoutInflater.from(context).inflate(R.layout.flow_bar_checkin, findCachedView(R.id.flow_bar_container) as LinearLayout?, false)
            )
            TMAFlowType.ADD_EXTRAS -> (findCachedView(R.id.flow_bar_container) as LinearLayout?)?.addView(
                LayoutInflater.from(context).inflate(R.layout.flow_bar_extras, findCachedView(R.id.flow_bar_container) as LinearLayout?, false)
            )
            else -> {}
        }
        setupToolbar()
        // A layout without a progress view returns here, which also skips the tab_back listener
        // further down.
        val progressView = view.findViewById<View>(R.id.flow_progress_view) ?: return
        when(flowType) {
            // These casts are unchecked, so the progress view in the layout must be the class that
            // matches flowType.
            TMAFlowType.BOOKING -> {
                (progressView as BookingProgressView).also {
                    it.highlight(getCurrentState())
                    it.setOnBookingTabClickListener(this)
                }
            }
            TMAFlowType.CHECKIN -> {
                (progressView as CheckInProgressView).also {
                    it.highlight(getCurrentState())
                    it.setOnBookingTabClickListener(this)
                }
            }
            TMAFlowType.ADD_EXTRAS -> {
                (progressView as ExtrasProgressView).also {
                    it.highlight(getCurrentState())
                    it.setOnBookingTabClickListener(this)
                }
            }
            else -> {}
        }

        (findCachedView(R.id.tab_back) as FrameLayout?)?.setOnClickListener {
        }
    }

    private fun setupToolbar() {
        // The hard cast requires the host activity to be a BaseHiltActivity; any other host throws
        // here.
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        (requireActivity() as BaseHiltActivity).setSupportActionBar(findCachedView(R.id.flow_toolbar) as Toolbar?)
    }

    /**
     * The safe cast makes this a no-op when the host is not a BaseHiltActivity.
     */
    fun hideProgress() {
        ( requireActivity() as? BaseHiltActivity)?.showProgressDialog(false)
    }

    override fun onTabClicked(state: BookingState) {
        // The view is looked up directly rather than through findCachedView, and the click only
        // changes the highlight.
        val progressView = view?.findViewById<View>(R.id.flow_progress_view)
        when(flowType) {
            TMAFlowType.BOOKING -> {
                (progressView as BookingProgressView).highlight(state)
            }
            TMAFlowType.ADD_EXTRAS -> {
                (progressView as ExtrasProgressView).highlight(state)
            }
            TMAFlowType.CHECKIN -> {
                (progressView as CheckInProgressView).highlight(state)
            }
            else -> {}
        }
    }

    override fun onTabClicked(direction: BaseProgressView.Direction) {

    }

    /**
     * Because onViewCreated does not run again when a hidden fragment is shown, the status bar
     * color and action bar are reapplied here.
     */
    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden) {
            setupToolbar()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
