/*
 * Shows a full-size dialog that compares the fares of up to two products of
 * viewModel.selectedInbound, each shown as a tab with its booking class name and per-passenger
 * price. On creation it sorts the products by their first fare's booking class, builds the tabs
 * from the first two, and restores the tab index held in the activity-scoped view model's
 * selectedCompareTab. Tab clicks and the close control write the choice back to that field, so a
 * reopened dialog starts on the same tab. FareAdapter lists every fare info and greys out those
 * not in the current tab's booking class, rebinding whenever that class changes.
 */
package com.drarelio.android.ui.booking.selectflight

import android.app.Activity
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import app.databinding.CompareFaresBinding
import app.selectflight.FareOrderComparator
import app.booking.utils.formatPrice
import app.booking.utils.getFareImageRes
import app.booking.utils.getLocalizedValue
import app.booking.utils.setBoldLinkText
import app.http.ImageLoader

import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.content.BookingClass
import com.pritarel.tma.base.models.content.FareInfo
import com.pritarel.tma.base.models.shared.PaxPrice
import com.pritarel.tma.base.models.shared.Product
import com.pritarel.tma.base.models.utils.TMADateUtils

import android.widget.ImageView
import android.widget.TextView

import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

import kotlin.comparisons.compareValues

class CompareFareFragmentDialog : BaseDialogFragmentHilt() {

    companion object {
        val defaultTabIndex = 0
    }

    /**
     * Stays null when the repository has no active booking class, which turns every adapter?. call
     * below into a no-op.
     */
    internal var adapter: FareAdapter? = null
    private lateinit var binding: CompareFaresBinding
    private var bookingClasses: List<BookingClass> = emptyList()
    /**
     * Tracks which tab is current; updateBackground copies it into the binding, and onCreateView
     * reads it when the view is inflated.
     */
    private var secondTabSelected: Boolean = false
    /**
     * Scoped to the host activity, so selectedCompareTab outlives this dialog and is shared with
     * other screens of that activity.
     */
    private val viewModel: SelectFlightViewModel by activityViewModels()
    override fun analyticsViewName() = "fare_compare_view"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The current tab is stored before the dialog is popped, because saveSelectedTab reads the
        // tab views, which go away once the view is destroyed.
        findView<View>(R.id.dialog_right_control).setOnClickListener {
            saveSelectedTab()
            parentFragmentManager.popBackStack()
        }
        val allClasses = viewModel.contentRepository.bookingClasses
        bookingClasses = allClasses.filter { b -> b.active }
        if (bookingClasses.isNotEmpty()) {
            // Starts with the active class at the stored tab index, or the first active class if
            // that index is out of range. For example, a stored 2 with two active classes falls
            // back to index 0. The tab restore below usually replaces this class.
            adapter = FareAdapter(
                activity = requireActivity(),
                selectFlightViewModel = viewModel,
                bookingClass = bookingClasses.getOrElse(viewModel.selectedCompareTab) { bookingClasses[0] },
                fareInfos = viewModel.contentRepository.faresInfos
            )
            findView<RecyclerView>(R.id.fare_group_list).adapter = adapter
        }

        viewModel.selectedInbound.also { outbound ->
            findView<TextView>(R.id.origin_station).text = outbound.origin.uppercase(Locale.getDefault())
            findView<TextView>(R.id.destination_station).text = outbound.destination.uppercase(Locale.getDefault())
            findView<TextView>(R.id.origin_date).text = TMADateUtils.formatTime(outbound.departure, TMADateUtils.DATE_HOUR_MINUTES)
            findView<TextView>(R.id.destination_date).text = TMADateUtils.formatTime(outbound.arrival, TMADateUtils.DATE_HOUR_MINUTES)

            // sortWith mutates the products list in place, so the view model's journey keeps this
            // order afterwards. products[0] and index 1 then mean the first and second products by
            // FareComparator.
            if (outbound.products.size > 1) {
                outbound.products.sortWith(FareComparator())
            }

            // Needs at least one product with at least one fare. A null lookup leaves tab 1 with
            // the sold-out title and no click listener.
            val bookingClass1 = viewModel.contentRepository.getBookingClass(outbound.products[0].fares.first().bookingClass)
            val bookingClass2 = outbound.products.getOrNull(1)?.let { viewModel.contentRepository.getBookingClass(it.fares.first().bookingClass) }
            // A missing product gives null, so its tab shows the sold-out text.
            val price1 = outbound.products.getOrNull(0)?.displayPrice.applyLoginOffset()
            val price2 = outbound.products.getOrNull(1)?.displayPrice.applyLoginOffset()

            val currency = Currency.getInstance(viewModel.appCurrency)

            // The rounding factor for the app currency is passed to formatPrice for both tab
            // prices.
            val factor = currency?.let { viewModel.currenciesRepository.getRoundingFactor(it.currencyCode) }

            // The label is the subtitle string filled with the currency symbol and the formatted
            // total price, followed by the per-passenger suffix.
            findView<TextView>(R.id.tab_price_1).text =
                if (price1 != null)
                    "${getString(
                        R.string.fare_price_subtitle,
                        currency?.symbol ?: "",
                        price1.totalPrice?.formatPrice(factor)
                    )} ${context?.getString(R.string.flight_selection_pax)}"
                else
                    getString(R.string.flight_selection_sold_out)

            findView<TextView>(R.id.tab_price_2).text =
                if (price2 != null)
                    "${getString(
                        R.string.fare_price_subtitle,
                        currency?.symbol ?: "",
                        price2.totalPrice?.formatPrice(factor)
                    )} ${context?.getString(R.string.flight_selection_pax)}"
                else
                    getString(R.string.flight_selection_sold_out)

            findView<TextView>(R.id.tab_title_1).text = bookingClass1?.name ?: getString(R.string.flight_selection_sold_out)
            findView<TextView>(R.id.tab_title_2).text = bookingClass2?.name ?: getString(R.string.flight_selection_sold_out)

            // Listeners are attached only when both the price and the class exist, so a sold-out
            // tab ignores taps. Clicks pass true so that the choice is also saved to the view
            // model.
            if (price1 != null && bookingClass1 != null)
                findView<View>(R.id.tab1).setOnClickListener {
                    selectFirstTab(findView(R.id.tabs), true)
                    adapter?.setBookingClass(bookingClass1)
                }
            if (price2 != null && bookingClass2 != null)
                findView<View>(R.id.tab2).setOnClickListener {
                    selectSecondTab(findView(R.id.tabs), true)
                    adapter?.setBookingClass(bookingClass2)
                }

            // Restores the stored tab. Values 0 and 1 select their tab only if it is available,
            // and otherwise leave no tab marked. Any other value, such as the 2 that
            // saveSelectedTab stores when neither tab is selected, picks the first available tab
            // and then the second.
            when (viewModel.selectedCompareTab) {
                0 -> {
                    if (price1 != null && bookingClass1 != null) {
                        selectFirstTab(findView(R.id.tabs))
                        adapter?.setBookingClass(bookingClass1)
                    }
                }
                1 -> {
                    if (price2 != null && bookingClass2 != null) {
                        selectSecondTab(findView(R.id.tabs))
                        adapter?.setBookingClass(bookingClass2)
                    }
                }
                else -> {
                    if (price1 != null && bookingClass1 != null) {
                        selectFirstTab(findView(R.id.tabs))
                        adapter?.setBookingClass(bookingClass1)
                    } else if (price2 != null && bookingClass2 != null) {
                        selectSecondTab(findView(R.id.tabs))
                        adapter?.setBookingClass(bookingClass2)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, and isSecondSelected starts from the current
        // flag before any tab is chosen.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_compare_fares, null, false)
        binding.lifecycleOwner = this
        binding.isSecondSelected = secondTabSelected

        return binding.root
    }


    // Deducts the logged-in user's offer from a copy of the base price
    private fun PaxPrice?.applyLoginOffset(): PaxPrice? {
        // Works on a copy, so the view model's price object is left unchanged. With a logged-in
        // user and a balance of 15, a basePrice of 100 becomes 85. Otherwise the copy is returned
        // as is, and a null receiver gives null.
        val paxPrice = this?.copy()

        return if (viewModel.userRepository.isUserLoggedIn()
            && viewModel.balance != null
            && paxPrice != null
        ) {
            paxPrice.copy(basePrice = paxPrice.basePrice.subtract(viewModel.balance ?: BigDecimal.ZERO))
        } else {
            paxPrice
        }
    }

    /**
     * Applies the selected look to tab 1 and clears it from tab 2. updateAdapter is true only from
     * clicks, and in that case index 0 is also stored in the view model. This needs a live view,
     * since updateBackground and saveSelectedTab go through requireView.
     */
    fun selectFirstTab(it: LinearLayout, updateAdapter: Boolean = false) {
        it.findViewById<View>(R.id.tab1).isSelected = true
        it.findViewById<View>(R.id.tab2).isSelected = false
        it.findViewById<View>(R.id.tab_checkbox_1).visibility = View.VISIBLE
        it.findViewById<View>(R.id.tab_checkbox_2).visibility = View.GONE
        it.findViewById<TextView>(R.id.tab_title_1).typeface = Typeface.DEFAULT_BOLD
        it.findViewById<TextView>(R.id.tab_title_2).typeface = Typeface.DEFAULT

        secondTabSelected = false
        updateBackground()

        if (updateAdapter) {
            saveSelectedTab()
        }
    }

    /**
     * Does the same as selectFirstTab for tab 2. With updateAdapter set, it stores index 1.
     */
    fun selectSecondTab(it: LinearLayout, updateAdapter: Boolean = false) {
        it.findViewById<View>(R.id.tab1).isSelected = false
        it.findViewById<View>(R.id.tab2).isSelected = true
        it.findViewById<View>(R.id.tab_checkbox_1).visibility = View.GONE
        it.findViewById<View>(R.id.tab_checkbox_2).visibility = View.VISIBLE
        it.findViewById<TextView>(R.id.tab_title_1).typeface = Typeface.DEFAULT
        it.findViewById<TextView>(R.id.tab_title_2).typeface = Typeface.DEFAULT_BOLD

        secondTabSelected = true
        updateBackground()

        if (updateAdapter) {
            saveSelectedTab()
        }
    }

    override fun size() = DIALOG_SIZE.FULL

    /**
     * requireView throws outside the view's lifetime, so every helper that uses this must run
     * between onCreateView and onDestroyView.
     */
    private fun <T : View> findView(id: Int): T = requireView().findViewById(id)

    /**
     * Orders products by the booking class of each product's first fare, using compareValues,
     * which sorts null first. Every product must have at least one fare, or first() throws.
     */
    class FareComparator : Comparator<Product> {
        override fun compare(first: Product, second: Product): Int = compareValues(
            first.fares.first().bookingClass,
            second.fares.first().bookingClass
        )
    }

    /**
     * Keeps the binding flag in step with secondTabSelected and swaps the list border: blue for
     * tab 2, purple for tab 1.
     */
    fun updateBackground() {
        binding.isSecondSelected = secondTabSelected

        if (secondTabSelected) {
            findView<RecyclerView>(R.id.fare_group_list).background =
                ResourcesCompat.getDrawable(resources, R.drawable.compare_fares_border_blue, null)
        } else {
            findView<RecyclerView>(R.id.fare_group_list).background =
                ResourcesCompat.getDrawable(resources, R.drawable.compare_fares_border_purple, null)
        }
    }


    /**
     * Encodes the selection as 0 for tab 1, 1 for tab 2 and 2 when neither tab is selected.
     * onActivityCreated uses this value both as the adapter's starting class index and as the tab
     * to restore.
     */
    fun saveSelectedTab() {
        viewModel.selectedCompareTab =
            if (findView<LinearLayout>(R.id.tabs).findViewById<View>(R.id.tab1).isSelected)
                0
            else
                if (findView<LinearLayout>(R.id.tabs).findViewById<View>(R.id.tab2).isSelected)
                    1
                else
                    2
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class FareAdapter(
        private val activity: Activity,
        private val selectFlightViewModel: SelectFlightViewModel,
        private var bookingClass: BookingClass,
        private val fareInfos: ArrayList<FareInfo>
    ) : RecyclerView.Adapter<FareAdapter.FareViewHolder>() {

        /**
         * Holds the fare infos that are absent from the current booking class.
         * refreshUnselectedFares rebuilds it, and onBindViewHolder reads it to choose each row's
         * colours.
         */
        private val unselectedFares = arrayListOf<FareInfo>()

        class FareViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun getItemCount() = fareInfos.size

        /**
         * The row index addresses fareInfos sorted by FareOrderComparator, not the list's own
         * order, and this sort is redone on every bind.
         */
        override fun onBindViewHolder(holder: FareViewHolder, index: Int) {
            with(holder.itemView) {

                // Uses the description when it is non-empty, and the name otherwise.
                val getFareDescription: (FareInfo) -> String? = {
                    if (it.description != null && !it.description.isNullOrEmpty())
                        it.description
                    else
                        it.name
                }
                val fareInfo = fareInfos.sortedWith(FareOrderComparator())[index]
                // Fares outside the class get grey text and a faded tint, while included fares get
                // black text and a full tint. Booking class code F5, matched case-insensitively,
                // picks the blue/accent palette, and any other code picks the purple/primary one.
                if (unselectedFares.contains(fareInfo)) {
                    findViewById<TextView>(R.id.text_fare).setBoldLinkText(activity, getFareDescription(fareInfo) ?: "", listOf(selectFlightViewModel.arbitraryValueRepository.getLocalizedValue(activity, fareInfo.group ?: "")))
                    findViewById<TextView>(R.id.text_fare).setTextColor(ContextCompat.getColor(context, R.color.default_grey))
                    if (bookingClass.code.equals("F5",true)) findViewById<ImageView>(R.id.image_fare).setColorFilter(ContextCompat.getColor(context,R.color.hk_blue_50), PorterDuff.Mode.SRC_IN)
                    else findViewById<ImageView>(R.id.image_fare).setColorFilter(ContextCompat.getColor(context,R.color.hk_purple_50), PorterDuff.Mode.SRC_IN)
                    ImageLoader.with(context)
                        .load(fareInfo.getFareImageRes())
                        .into(findViewById<ImageView>(R.id.image_fare))
                } else {
                    findViewById<TextView>(R.id.text_fare).setBoldLinkText(activity, getFareDescription(fareInfo) ?: "", listOf(selectFlightViewModel.arbitraryValueRepository.getLocalizedValue(activity, fareInfo.group ?: "")))
                    findViewById<TextView>(R.id.text_fare).setTextColor(ContextCompat.getColor(context, R.color.black))
                    if (bookingClass.code.equals("F5",true)) findViewById<ImageView>(R.id.image_fare).setColorFilter(ContextCompat.getColor(context,R.color.colorAccent), PorterDuff.Mode.SRC_IN)
                    else findViewById<ImageView>(R.id.image_fare).setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
                    ImageLoader.with(context)
                        .load(fareInfo.getFareImageRes())
                        .into(findViewById<ImageView>(R.id.image_fare))
                }


            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FareViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.list_item_product_info,
                    parent,
                    false
                )
            )

        /**
         * This block runs after unselectedFares is initialised, because it is declared below that
         * property. The first bind therefore already sees the correct grey state.
         */
        init {
            refreshUnselectedFares()
        }

        /**
         * Clears the list first so that a repeated call does not duplicate entries. Membership is
         * decided by contains, and so by FareInfo equality.
         */
        fun refreshUnselectedFares() {
            unselectedFares.clear()
            fareInfos.forEach {
                if (!bookingClass.fares.contains(it)) {
                    unselectedFares.add(it)
                }
            }
        }

        fun setBookingClass(newBookingClass: BookingClass) {
            bookingClass = newBookingClass
            refreshUnselectedFares()
            // Any row's grey state may change with the class, so the whole list is rebound.
            notifyDataSetChanged()
        }
    }
}
