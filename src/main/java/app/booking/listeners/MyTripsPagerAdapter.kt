/*
 * Backs a two-page pager of booking cards, with page 0 for upcoming trips and page 1 for flown
 * ones, each holding a RecyclerView fed by its own BookingCardAdapter. Callers push data through
 * updateBookings, which merges incoming cards into the current lists, sorts them by first-segment
 * departure, hands them to the adapters and refreshes the upcoming count title; clearBookings
 * empties both. The title view is captured only when page 0 is instantiated, so title updates
 * reach nothing before that. The caller sets selectedTab, which decides whether the count is
 * shown.
 */
package app.booking.listeners

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.booking.cards.BookingCardAdapter
import app.booking.utils.buildClickableSpannable
import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.booking.BookingCard

class MyTripsPagerAdapter(
        val context: Context,
        upBookings: List<BookingCard>,
        flownBooking: List<BookingCard>,
        mainViewModel: MainViewModel,
        mmbViewModel: BookingDetailViewModel,
        myTripsViewModel: MMBViewModel,
        cartViewModel: CartViewModel,
        listener: BookingCardAdapter.BookingActionListener?,
        val onClickSearch: () -> Unit
) : PagerAdapter() {

    /**
     * Both lists are replaced, never mutated in place, by updateBookings and clearBookings.
     */
    var upcomingBookings: List<BookingCard> = upBookings
    var flownBookings: List<BookingCard> = flownBooking
    /**
     * The adapters start with the constructor lists; later lists reach them only through
     * setBookings.
     */
    val upcomingAdapter = BookingCardAdapter(mainViewModel, mmbViewModel, cartViewModel, upBookings, listener, isFlown = false)
    val flownAdapter = BookingCardAdapter(mainViewModel, mmbViewModel, cartViewModel, flownBooking, listener, isFlown = true)
    val tabTitles = listOf(
            context.getString(R.string.my_trips_upcoming),
            context.getString(R.string.my_trips_flown)
    )

    /**
     * The title handling follows selectedTab, while the message text follows the page position
     * that instantiateItem receives.
     */
    var selectedTab = 0
    /**
     * Set to page 0's title TextView each time that page is instantiated; null until then.
     */
    var upcomingTitleView: TextView? = null

    /**
     * Always two pages, so a position indexes tabTitles directly.
     */
    override fun getCount(): Int = 2

    /**
     * instantiateItem returns the inflated layout itself as the page key, so an identity check is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getPageTitle(position: Int): CharSequence = tabTitles[position]

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.my_booking_tabview, collection, false) as ViewGroup

        // Text with a link that starts a booking search; the flown tab says so when it has no bookings
        val message = if(position == 0) {
            // Page 0 shows the find-booking text whether or not it has bookings; only page 1
            // switches to the no-bookings text when its list is empty.
            if (upcomingBookings.isNotEmpty()) context.getString(R.string.my_trips_find_booking) else context.getString(R.string.my_trips_find_booking)
        } else {
            if (flownBookings.isNotEmpty()) context.getString(R.string.my_trips_find_booking) else context.getString(R.string.my_trips_no_bookings)
        }

        val spannableReadMore = message.buildClickableSpannable(
                listOf(onClickSearch)
        )

        layout.findViewById<TextView>(R.id.my_booking_tabpage_no_bookings).text = spannableReadMore

        // LinkMovementMethod lets the clickable span in this TextView receive taps.
        layout.findViewById<TextView>(R.id.my_booking_tabpage_no_bookings).movementMethod = LinkMovementMethod.getInstance()

        when (position) {
            0 -> {
                if (upcomingBookings.isNotEmpty()) {
                    layout.findViewById<TextView>(com.belnevio.R.id.title).visibility = View.VISIBLE
                    // For example, 3 upcoming cards give "3 " followed by the upcoming-flights
                    // string.
                    layout.findViewById<TextView>(com.belnevio.R.id.title).text = "${upcomingBookings.size} ${context.getString(R.string.my_trips_upcoming_flights)}"
                } else {
                    layout.findViewById<TextView>(com.belnevio.R.id.title).visibility = View.GONE
                }

                layout.findViewById<RecyclerView>(R.id.my_booking_tabpage_list).adapter = upcomingAdapter
                upcomingTitleView = layout.findViewById(com.belnevio.R.id.title)
            }
            1 -> {
                // For the flown page only the title's visibility is toggled; its text is never set
                // here.
                if (flownBookings.isNotEmpty()) {
                    layout.findViewById<TextView>(com.belnevio.R.id.title).visibility = View.VISIBLE
                } else {
                    layout.findViewById<TextView>(com.belnevio.R.id.title).visibility = View.GONE
                }
                layout.findViewById<RecyclerView>(R.id.my_booking_tabpage_list).adapter = flownAdapter
            }
        }

        // Forces the freshly attached adapter to draw whatever list it currently holds.
        layout.findViewById<RecyclerView>(R.id.my_booking_tabpage_list).adapter?.notifyDataSetChanged()
        // The page must be added to the container here, since the layout itself is returned as the
        // page key.
        collection.addView(layout)

        return layout
    }

    fun clearBookings() {
        upcomingBookings = emptyList()
        flownBookings = emptyList()

        upcomingAdapter.setBookings(upcomingBookings)
        flownAdapter.setBookings(flownBookings)

        updateTitle()
    }

    /**
     * Upcoming cards are upserted: an incoming card that matches an existing one on both reference
     * and journey reference replaces it, otherwise it is appended. For example, current [A, B]
     * with incoming [B', C] gives [A, B', C] before sorting. Flown cards are only appended when no
     * match exists, so an existing flown card is kept as is. Cards missing from the input are
     * never removed.
     */
    fun updateBookings(incomingBookings: List<BookingCard>, flownBookings: List<BookingCard>) {
        // Upcoming
        val localUpcomingList = upcomingBookings.toMutableList()
        incomingBookings.forEach { incomingItem ->
            val foundIndex = localUpcomingList.indexOfFirst {
                it.reference == incomingItem.reference && it.journey.reference == incomingItem.journey.reference
            }
            when (foundIndex) {
                -1 -> localUpcomingList.add(incomingItem)
                else -> localUpcomingList[foundIndex] = incomingItem
            }
        }

        // The comparator calls first() on each journey's segments, so a card with no segments
        // throws NoSuchElementException.
        upcomingBookings = localUpcomingList
                .sortedWith(UpcomingDateComparator())

        upcomingAdapter.setBookings(upcomingBookings)

        // Flown
        val localFlownList = this.flownBookings.toMutableList()
        flownBookings.forEach { incomingItem ->
            val foundIndex = localFlownList.indexOfFirst {
                it.reference == incomingItem.reference && it.journey.reference == incomingItem.journey.reference
            }
            if (foundIndex == -1) {
                localFlownList.add(incomingItem)
            }
        }

        this.flownBookings = localFlownList
                .sortedWith(FlownDateComparator())

        flownAdapter.setBookings(this.flownBookings)

        updateTitle()
    }

    fun createTabView(pos: Int): View {
        val tabView = LayoutInflater.from(context).inflate(R.layout.my_trips_tab_layout, null)
        tabView.findViewById<TextView>(R.id.my_trips_tab_text).text = tabTitles[pos]
        return tabView
    }

    /**
     * The views built by createTabView here are discarded; only upcomingTitleView changes.
     */
    fun updateTitle() {
        if (selectedTab == 0) {
            createTabView(0)

            if (upcomingBookings.isEmpty()) {
                upcomingTitleView?.visibility = View.GONE
            } else {
                upcomingTitleView?.visibility = View.VISIBLE
                upcomingTitleView?.text = "${upcomingBookings.size} ${context.getString(R.string.my_trips_upcoming_flights)}"
            }
        } else {
            createTabView(1)

            // On any tab other than 0, the upcoming count is hidden.
            upcomingTitleView?.visibility = View.GONE
        }
    }

    /** Redraws both pages and the upcoming count after the trips changed. */
    fun refresh() {
        notifyDataSetChanged()
        updateTitle()
    }
}
