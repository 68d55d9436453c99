/*
 * Drives a horizontally scrolling strip of day pages, five visible at once, that starts at today
 * and runs forward, each page showing a date and either a low fare, a loading spinner or a
 * no-flight marker. Two parallel 736-slot arrays hold each day's search item and low fare, indexed
 * by days since today's midnight plus two. Every page view is tagged with that same index so
 * findViewWithTag can find it again. Callers feed data in through fetchAround, setItem and
 * setLowFares, which update the arrays and then call bindPage to redraw the matching page if it
 * exists. The adapter also listens to its own pager, turning a page selection into a highlighted
 * middle page and callbacks to the date and fare-gap listeners.
 */
package app.selectflight

import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.booking.utils.formatPrice
import app.booking.utils.isRemoteConfigEnabled
import com.drarelio.android.R
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.flight.LowFarePrice
import com.pritarel.tma.base.models.flight.SearchItem
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.utils.datepicker.TmaDateTimeHelper
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale

class FlightDatePagerAdapter(private val sharedViewModel: SharedViewModel, private val viewPager: ViewPager, private val inflater: LayoutInflater, private val inbound: Boolean) : PagerAdapter(), View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Scratch calendar shared by the date arithmetic in several methods; each use overwrites its
     * time, so its value carries no meaning between calls.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Today's local midnight at construction time; slot index 2 stands for this day.
     */
    private val startDate: Date
    /**
     * Number of padding slots before today; with five pages visible it also puts the selected day
     * in the middle, two pages to the right of the pager's current item.
     */
    private val centerOffset = 2

    var dateSelectedListener: DateSelectedListener? = null
    var fareGapListener: FareGapListener? = null

    /**
     * Slot index of the highlighted day, or -1 until the first page selection or scrollToDate.
     */
    private var selectedPosition = -1

    // It will hold the search item of each day.
    // The index in this array is the number of days between the item date and today, plus centerOffset.
    private var items: Array<SearchItem?>

    // It will hold the lowest fare of each day, indexed like items.
    private val lowFares: Array<LowFarePrice?>

    /**
     * Notified with the selected day's date when a page selection passes shouldNotifyListener as
     * true.
     */
    interface DateSelectedListener {
        fun onDateSelected(date: Date)
    }

    /**
     * Receives the selected date and whether a fare is missing within two days on the left side or
     * on the right side.
     */
    interface FareGapListener {
        fun onFareGap(date: Date, left: Boolean, right: Boolean)
    }

    init {
        calendar.time = Date()
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        this.startDate = calendar.time

        // Same length as items (2 * 2 + 732 = 736), so both arrays share one slot index.
        this.lowFares = arrayOfNulls(736)
        this.items = arrayOfNulls(centerOffset * 2 + 732)

        // fill the first two and last two indexes with empty items
        this.items[0] = SearchItem()
        this.items[1] = SearchItem()
        this.items[this.items.size - 1] = SearchItem()
        this.items[this.items.size - 2] = SearchItem()
        // Registers this adapter as its own pager's listener, so onPageSelected runs on every
        // selection in the pager.
        viewPager.addOnPageChangeListener(this)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Each page takes a fifth of the pager width, so NUM_VISIBLE_DATES pages fit on screen
     * together.
     */
    override fun getPageWidth(position: Int): Float {
        return 1f / NUM_VISIBLE_DATES.toFloat()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val pagerItem = inflater.inflate(R.layout.list_item_select_flight_viewpager, viewPager, false)
        // This position tag is how every other method finds the page through findViewWithTag.
        pagerItem.tag = position

        pagerItem.findViewById<ImageView>(R.id.no_flight_icon).visibility = View.GONE

        val first = centerOffset
        // The last dated slot is 2 / 2 + 732 = 733, so slots 2 to 733 get a date and a click
        // handler, while slots 0, 1, 734 and 735 stay blank and unclickable.
        val last = centerOffset / 2 + 732
        if (position in first..last) {
            bindPage(pagerItem, position)
            // Set date
            calendar.time = startDate
            // Slot 2 shows today; slot 9 shows the day one week later.
            calendar.add(Calendar.DAY_OF_MONTH, position - centerOffset)
            pagerItem.findViewById<TextView>(R.id.pager_date).text = SimpleDateFormat("EEE dd MMM", Locale.getDefault()).format(calendar.time)

            pagerItem.setOnClickListener(this)

            // Restores the highlight when the selected day's page is created again after scrolling
            // back on screen.
            if (selectedPosition == position) {
                pagerItem.isSelected = true
            }
        } else {
            pagerItem.setOnClickListener(null)
            pagerItem.findViewById<FrameLayout>(R.id.price_spinner).visibility = View.GONE
            pagerItem.findViewById<TextView>(R.id.pager_price).text = ""
            pagerItem.findViewById<TextView>(R.id.pager_date).text = ""
        }

        viewPager.addView(pagerItem)

        return pagerItem
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Marks five consecutive slots as fetching and rebinds them so they show a spinner, centred on
     * the given date shifted by dist days. Example: today with dist 3 gives slots 3 to 7, while
     * today with dist -4 gives -4 to 0, which all clamp to slot 0. Slots at or past the array end
     * are skipped, and missing items are created as empty SearchItems. With force false every slot
     * is marked; with force true only slots with no stored fare are marked.
     */
    fun fetchAround(date: Date, dist: Int, force: Boolean) {
        val daysFromStart = daysFromStart(date)


        val values = IntArray(centerOffset * 2 + 1)
        values[0] = daysFromStart + centerOffset + dist - 2
        values[1] = daysFromStart + centerOffset + dist - 1
        values[2] = daysFromStart + centerOffset + dist - 0
        values[3] = daysFromStart + centerOffset + dist + 1
        values[4] = daysFromStart + centerOffset + dist + 2
        for (i in 0 until values.size) {
            if (values[i] < 0) {
                values[i] = 0
            }
        }
        for (i in values) {
            if (i < items.size) {
                val currentItem = items[i]
                if (currentItem == null) {
                    items[i] = SearchItem()
                }
                if (!force || lowFares[i] == null) {
                    items[i]?.isFetching = true
                    // Null when that day's page is not instantiated; bindPage then returns early.
                    val page = viewPager.findViewWithTag<View>(i)
                    bindPage(page, i)
                }
            }
        }
    }

    fun refreshVisibleItems() {
        // stop fetching and rebind every stored item
        items.forEachIndexed { index, item ->
            if (item != null) {
                if (item.isFetching) {
                    item.isFetching = false
                }
                // Pages that are not currently instantiated are skipped by bindPage's null check.
                bindPage(viewPager.findViewWithTag<View>(index), index)
            }

        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // noop
    }

    override fun onClick(v: View) {
        // Clicking the page tagged 7 sets current item 5, which makes onPageSelected(5) select
        // slot 7, so the clicked day moves to the middle.
        val tagIndex = v.tag as Int - centerOffset
        viewPager.setCurrentItem(tagIndex)
    }

    /**
     * Truncates the date to midnight in the shared calendar, then counts days from startDate with
     * TmaDateTimeHelper.daysBetween; adding centerOffset to the result gives the slot index.
     */
    fun daysFromStart(date: Date): Int {
        calendar.time = date
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.HOUR_OF_DAY, 0)

        val nowCal = Calendar.getInstance()
        nowCal.time = startDate
        return TmaDateTimeHelper.daysBetween(startDate, calendar.time)
    }

    /**
     * Rebuilds the selected date as startDate plus selectedPosition - 2 days. The neighbour
     * lookups need selectedPosition between 2 and 733 so that indexes from -2 to +2 stay inside
     * the 736 slots, so it must not run while selectedPosition is -1.
     */
    fun notifyDateChanged(shouldNotifyListener: Boolean) {
        val tagIndex = selectedPosition
        calendar.time = startDate
        calendar.add(Calendar.DAY_OF_MONTH, tagIndex - centerOffset)
        val date = calendar.time

        // A side counts as a gap when either of its two neighbouring days has no stored fare; the
        // fare-gap listener fires for any gap regardless of shouldNotifyListener.
        val fareGapLeft = lowFares[selectedPosition - 2] == null || lowFares[selectedPosition - 1] == null
        val fareGapRight = lowFares[selectedPosition + 2] == null || lowFares[selectedPosition + 1] == null

        if (fareGapLeft || fareGapRight) {
            if (fareGapListener != null) {
                fareGapListener!!.onFareGap(date, fareGapLeft, fareGapRight)
            }
        }
        if (shouldNotifyListener && dateSelectedListener != null) {
            dateSelectedListener!!.onDateSelected(date)
        }
    }

    /**
     * Stores the search item for the given date and rebinds its page.
     */
    fun setItem(item: SearchItem, highlightDate: Date) {
        // The resulting slot is not range-checked, so highlightDate must lie between two days
        // before today and 733 days after it.
        val daysFromStart = daysFromStart(highlightDate)
        val tagIndex = daysFromStart + centerOffset

        // update pager item
        item.isFetching = false
        items[tagIndex] = item
        val page = viewPager.findViewWithTag<View>(tagIndex)
        bindPage(page, tagIndex)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * position is the pager's current item, the leftmost visible page; adding centerOffset gives
     * the slot of the middle page.
     */
    override fun onPageSelected(position: Int) {
        val newPosition = position + centerOffset
        // ignore positions outside the bookable range
        if (newPosition < centerOffset || newPosition > centerOffset / 2 + 732) {
            return
        }
        if (newPosition != selectedPosition) {
            // On the first selection the old slot is set to the new one, so the un-highlight step
            // below looks at the new page and leaves it alone because it is not yet marked
            // selected.
            if (selectedPosition == -1) {
                selectedPosition = newPosition
            }

            run {
                val view = viewPager.findViewWithTag<View>(selectedPosition)
                if (view != null && view.isSelected) {
                    view.isSelected = false
                    view.findViewById<TextView>(R.id.pager_date).isSelected = false
                    view.findViewById<TextView>(R.id.pager_price).isSelected = false
                    // An un-highlighted page goes back to text sizes of 10 and 12 sp.
                    view.findViewById<TextView>(R.id.pager_date).textSize = 10F
                    view.findViewById<TextView>(R.id.pager_price).textSize = 12F

                    // Alpha 0 makes the no-flight icon tint fully transparent; the selected page
                    // gets opaque white instead.
                    view.findViewById<ImageView>(R.id.no_flight_icon).setColorFilter(Color.argb(0, 255, 255, 255))
                }
            }

            val currentView = viewPager.findViewWithTag<View>(newPosition)
            if (currentView != null && !currentView.isSelected) {
                currentView.isSelected = true
                currentView.findViewById<TextView>(R.id.pager_date).isSelected = true
                currentView.findViewById<TextView>(R.id.pager_price).isSelected = true
                // On the selected page, the spinner is shown only when the
                // "select_flight_low_fare" remote config flag is enabled.
                if (sharedViewModel.arbitraryValueRepository.isRemoteConfigEnabled("select_flight_low_fare")) {
                    currentView.findViewById<FrameLayout>(R.id.price_spinner).visibility = View.VISIBLE
                } else {
                    currentView.findViewById<FrameLayout>(R.id.price_spinner).visibility = View.GONE
                }
                currentView.findViewById<ImageView>(R.id.no_flight_icon).setColorFilter(Color.argb(255, 255, 255, 255))
            }

            // Updated only after the old page is un-highlighted, because that step finds the page
            // by the previous value.
            selectedPosition = newPosition
        }

        // Runs even when the selection did not change, so the listeners hear about the same date
        // again.
        notifyDateChanged(true)
    }

    /**
     * Stores the given low fares with the given currency.
     * Unless replaceAll is set, all previously stored fares are cleared first.
     */
    fun setLowFares(newFares: ArrayList<LowFarePrice>, currency: String, replaceAll: Boolean) {
        val pager = viewPager
        // clear the stored fares and rebind their pages
        if (!replaceAll) {
            for (i in lowFares.indices) {
                if (lowFares[i] != null) {
                    lowFares[i] = null
                    // update pager item
                    val page = pager.findViewWithTag<View>(i)
                    bindPage(page, i)
                }
            }
        }

        for (fare in newFares) {
            fare.currency = currency
            fare.value = java.math.BigDecimal(fare.value.toString()).toDouble()
            // A fare whose date text fails to parse is skipped.
            val date = TMADateUtils.formatServerDepartureDate().parse(fare.date)
            if (date != null) {
                // A fare two days after today lands in slot 4; dates before today clamp to slot 0.
                var tag = daysFromStart(date) + centerOffset
                if (tag < 0) {
                    tag = 0
                }
                if (tag < items.size) {
                    val searchItem = items[tag]
                    // A fare is kept only when its day already has a search item, for example one
                    // created by fetchAround; otherwise it is dropped and nothing is rebound.
                    if (searchItem != null) {
                        // Storing the fare also ends that day's fetching state, so bindPage shows
                        // the price instead of the spinner.
                        searchItem.isFetching = false
                        lowFares[tag] = fare

                        // update pager item
                        val page = pager.findViewWithTag<View>(tag)
                        bindPage(page, tag)
                    }
                }
            }
        }
    }

    /**
     * Makes the date's slot the middle page by setting the pager's current item to its day count,
     * then records that slot as selected. Example: a date 10 days ahead gives current item 10 and
     * selectedPosition 12.
     */
    fun scrollToDate(date: Date) {
        calendar.timeInMillis = date.time
        val daysFromStart = daysFromStart(date)
        viewPager.setCurrentItem(daysFromStart)

        // For today on a first call, the posted onPageSelected(0) runs after this method has
        // already set selectedPosition to 2, so it skips the highlight step and only notifies the
        // listeners.
        if (daysFromStart == 0 && selectedPosition == -1) {
            Handler().post { onPageSelected(daysFromStart) }
        }

        selectedPosition = daysFromStart + centerOffset
    }

    /**
     * Redraws one page from items[tagIndex] and lowFares[tagIndex]; a null page, meaning that
     * day's page is not instantiated, is ignored.
     */
    fun bindPage(page: View?, tagIndex: Int) {
        if (page == null) {
            return
        }
        val item = items[tagIndex]
        // Counts flights for the direction this adapter shows, inbound or outbound.
        val availableFlights = if (inbound) {
            item?.searchResult?.inbound?.size ?: 0
        } else {
            item?.searchResult?.outbound?.size ?: 0
        }
        // The stored low fare is used only when the item equals a fresh SearchItem() or has
        // flights in this direction; a searched day with none gets an empty fare, which leads to
        // the no-flight display.
        var fare = if (item == SearchItem() || availableFlights != 0) {
            lowFares[tagIndex]
        } else {
            LowFarePrice()
        }
        if (fare == null) {
            // default to an empty fare with value 0
            fare = LowFarePrice()
        }

        if (item != null) {
            // Anchors the date's bottom (ConstraintSet side 4) to the price's top (side 3),
            // undoing the no-flight anchoring an earlier bind of the same page may have applied.
            val constraintSetLowFare = ConstraintSet()
            constraintSetLowFare.clone(page.findViewById<ConstraintLayout>(R.id.main_layout))
            constraintSetLowFare.connect(R.id.pager_date, 4, R.id.pager_price, 3)
            constraintSetLowFare.applyTo(page.findViewById<ConstraintLayout>(R.id.main_layout))

            if (sharedViewModel.arbitraryValueRepository.isRemoteConfigEnabled("select_flight_low_fare")) {
                page.findViewById<TextView>(R.id.pager_price).visibility = View.VISIBLE
            } else {
                page.findViewById<TextView>(R.id.pager_price).visibility = View.INVISIBLE
            }
            page.findViewById<ImageView>(R.id.no_flight_icon).visibility = View.GONE
            // While a day is fetching its price text is blanked, and the spinner follows the
            // remote config flag.
            if (item.isFetching) {
                if (sharedViewModel.arbitraryValueRepository.isRemoteConfigEnabled("select_flight_low_fare")) {
                    page.findViewById<FrameLayout>(R.id.price_spinner).visibility = View.VISIBLE
                } else {
                    page.findViewById<FrameLayout>(R.id.price_spinner).visibility = View.GONE
                }
                page.findViewById<TextView>(R.id.pager_price).text = ""
            } else {
                if (page.findViewById<FrameLayout>(R.id.price_spinner).visibility == View.VISIBLE) {
                    page.findViewById<FrameLayout>(R.id.price_spinner).visibility = View.GONE
                }
                if (fare.value > 0) {
                    // Only a three-letter code is passed to Currency.getInstance.
                    val currency = if (fare.currency.isNotEmpty() && fare.currency.length == 3) {
                        Currency.getInstance(fare.currency)
                    } else {
                        null
                    }
                    val code = fare.currency
                    // The rounding factor for this currency code comes from the currencies
                    // repository and is passed to formatPrice.
                    val currencyMajorUnit = sharedViewModel.currenciesRepository.getRoundingFactor(code)
                    page.findViewById<TextView>(R.id.pager_price).text = "" + currency?.symbol + " " + java.math.BigDecimal(fare.value.toString()).formatPrice(currencyMajorUnit)
                } else {
                    // A value of 0 or below re-anchors the date above the no-flight icon, hides
                    // the price, and shows the icon only when the flag is enabled.
                    val constraintSetNoFlight = ConstraintSet()
                    constraintSetNoFlight.clone(page.findViewById<ConstraintLayout>(R.id.main_layout))
                    constraintSetNoFlight.connect(R.id.pager_date, 4, R.id.no_flight_icon, 3)
                    constraintSetNoFlight.applyTo(page.findViewById<ConstraintLayout>(R.id.main_layout))

                    page.findViewById<TextView>(R.id.pager_price).visibility = View.GONE
                    if (sharedViewModel.arbitraryValueRepository.isRemoteConfigEnabled("select_flight_low_fare")) {
                        page.findViewById<ImageView>(R.id.no_flight_icon).visibility = View.VISIBLE
                    }
                    page.findViewById<TextView>(R.id.pager_price).text = page.context.getString(R.string.flight_selection_no_flight)
                }
            }
        } else {
            // Without a search item, the fare is shown unformatted after its currency symbol, or
            // blank when its value is not positive.
            if (fare.value > 0) {
                page.findViewById<TextView>(R.id.pager_price).text = "" + Currency.getInstance(fare.currency).symbol + " " + fare.value
            } else {
                page.findViewById<TextView>(R.id.pager_price).text = ""
            }
        }

        // A visible spinner always takes priority over any price text set above.
        if (page.findViewById<FrameLayout>(R.id.price_spinner).visibility == View.VISIBLE) {
            page.findViewById<TextView>(R.id.pager_price).text = ""
        }
        // Keeps the selected page's icon tint opaque white after rebinding.
        if (page.isSelected) {
            page.findViewById<ImageView>(R.id.no_flight_icon).setColorFilter(Color.argb(255, 255, 255, 255))
        }
    }

    companion object {
        /**
         * Five days are on screen at once; getPageWidth divides the pager width by this.
         */
        val NUM_VISIBLE_DATES = 5
    }
}
