/*
 * Shows meal options in a RecyclerView: meals flagged unavailable come first, offered meals
 * follow, and one disclaimer row closes the list. MealViewHolder fills each meal row from the
 * PickerViewModel's repositories with name, price, image and dietary tag icons. When the meal's
 * code matches a meal already chosen for segments, the row also shows a subtotal and builds a
 * nested breakdown per journey and segment. onViewRecycled clears that breakdown so a reused row
 * starts empty. Each row's click listener is built from onMealSelect, the meal and whether it came
 * from the unavailable list.
 */
package eldeza

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.addon.picker.SelectionItemView
import app.booking.utils.NetworkStatus
import app.booking.utils.formatPrice
import app.booking.utils.formatSsrPrice
import app.booking.utils.isAfterNewMealDate
import app.booking.utils.isFerrySegment
import app.http.ImageLoader
import com.google.gson.Gson
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.pritarel.tma.base.models.ssr.SSR
import java.math.BigDecimal

class MealListAdapter(
    private val inflater: LayoutInflater,
    private val ssrs: ArrayList<SSR>,
    private val unavailableSsr: ArrayList<SSR>,
    private val viewModel: PickerViewModel,
    private val onMealSelect: (SSR, Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type of the single footer row; meal rows use 0, and both getItemViewType and
     * onCreateViewHolder rely on that split.
     */
    private val bottomViewType = 1

    /**
     * One row per unavailable meal, one per offered meal, plus the footer; with two unavailable
     * and three offered meals the count is 6.
     */
    override fun getItemCount(): Int {
        return ssrs.size + unavailableSsr.size + 1
    }

    /**
     * Every position before the combined list size is a meal row, so only the final position gets
     * the footer type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < ssrs.size + unavailableSsr.size) 0 else bottomViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not a meal row is treated as the footer, and its cast assumes the
        // footer layout's root view is a TextView.
        when (holder) {
            is MealViewHolder -> {
                // Unavailable meals take the first positions and offered meals follow, so offered
                // indices are shifted back by the unavailable count: with two unavailable meals,
                // position 3 binds ssrs[1].
                if (position < unavailableSsr.size) {
                    holder.bindMeal(
                        ssr = unavailableSsr[position],
                        viewModel = viewModel,
                        isUnavailable = true,
                        onMealSelect = onMealSelect
                    )
                } else {
                    holder.bindMeal(
                        ssr = ssrs[position-unavailableSsr.size],
                        viewModel = viewModel,
                        isUnavailable = false,
                        onMealSelect = onMealSelect
                    )
                }
            }
            else -> {
                ((holder as BottomTextViewHolder).itemView as TextView).setText(R.string.addons_meal_bottom_disclaimer)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        when (viewType) {
            // Type 0 inflates a meal row; every other type, in practice bottomViewType, inflates
            // the footer.
            0 -> MealViewHolder(inflater.inflate(R.layout.item_meal_listing, parent, false))
            else ->  BottomTextViewHolder(inflater.inflate(R.layout.item_meal_bottom_text, parent, false))
        }

    /**
     * bindMeal appends a fresh segment breakdown to layout_segment each time a selected meal is
     * bound, so the children are dropped here; otherwise a reused row would show the old breakdown
     * next to the new one.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is MealViewHolder) {
            holder.itemView.findViewById<LinearLayout>(R.id.layout_segment)?.removeAllViews()
        }
    }

    /**
     * Binds one meal row. bindMeal sets every toggled view in both the selected and unselected
     * branches because the same holder is reused for different meals.
     */
    private class MealViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Assigned only when the bound meal is selected, to the container inflated for the
         * per-journey breakdown.
         */
        lateinit var segmentsLayout: ViewGroup

        fun bindMeal(
            ssr: SSR,
            viewModel: PickerViewModel,
            isUnavailable: Boolean,
            onMealSelect: (SSR, Boolean) -> Unit
        ) {
            itemView.apply {
                val tMealName = findViewById<TextView>(R.id.tMealName)
                val tMealPrice = findViewById<TextView>(R.id.tMealPrice)
                val tMealSubtotal = findViewById<TextView>(R.id.tMealSubtotal)
                val tNotAvailable = findViewById<TextView>(R.id.tNotAvailable)
                val iMeal = findViewById<ImageView>(R.id.iMeal)
                val iIsSelected = findViewById<ImageView>(R.id.iIsSelected)
                val iNotAvailableArrow = findViewById<ImageView>(R.id.iNotAvailableArrow)
                val iPork = findViewById<ImageView>(R.id.iPork)
                val iPreOrder = findViewById<ImageView>(R.id.iPreOrder)
                val iVegetarian = findViewById<ImageView>(R.id.iVegetarian)
                val layout_total = findViewById<View>(R.id.layout_total)
                val divider = findViewById<View>(R.id.divider)
                // The name is read from a localization key built from the meal code, so code ABC
                // reads ssr_name_ABC. The price uses only the first reference and shows -- when
                // there is no reference or it has no price.
                tMealName.text = viewModel.localizationRepository.getString("ssr_name_${ssr.code}")
                tMealPrice.text = ssr.references.firstOrNull()?.price?.let {
                    it.formatSsrPrice(
                        viewModel.currenciesRepository
                    )
                } ?: "--"

                // Loads the image path for this meal code into iMeal, showing the meal placeholder
                // until it arrives.
                val mealPath = viewModel.ssrRepository.getImage(ssr.code)
                ImageLoader.with(itemView.context)
                    .load(mealPath)
                    .placeholder(R.drawable.ic_meal)
                    .into(iMeal)

                val mealRef = ssr.code

                // The listener receives the same unavailable flag that onBindViewHolder chose from
                // the list this meal came from.
                setOnClickListener(MealClickListener(onMealSelect, ssr, isUnavailable))

                // The row counts as selected when any meal chosen for segments carries the same
                // code. The selected branch swaps the unit price for a subtotal and a segment
                // breakdown.
                if (!viewModel.getMealsForSegments().none { mel ->
                        mel.code == mealRef
                    }) {
                    iIsSelected.visibility = VISIBLE
                    tMealPrice.visibility = GONE
                    layout_total.visibility = VISIBLE
                    divider.visibility = View.VISIBLE

                    val prices = viewModel.getMealsForSegments().filter { element ->
                        element.code == mealRef
                    }

                    // Sums price total times quantity over every reference of every matching
                    // selection: references of 5.00 x 2 and 5.00 x 1 give 15.00. Each such
                    // reference must carry a price, or the !! throws.
                    val total = prices.flatMap { it.references }.sumOf {
                        it.price!!.total.multiply(BigDecimal(it.quantity))
                    }
                    // Rounding is looked up for the current currency, and the same currency code
                    // prefixes the formatted amount.
                    val roundingFactor = viewModel.getRoundingFactor(viewModel.getCurrency())
                    tMealSubtotal.text =
                        """${viewModel.getCurrency()} ${total.formatPrice(roundingFactor)}"""

                    // A new breakdown container is added to layout_segment on every selected bind;
                    // onViewRecycled is what removes it.
                    val lay = itemView.findViewById<LinearLayout>(R.id.layout_segment)
                    segmentsLayout =
                        LayoutInflater.from(lay.context)
                            .inflate(R.layout.addon_selection_layout, lay, false) as ViewGroup
                    lay.addView(segmentsLayout)
                    // Collects one status and meal count per segment, in journey and segment
                    // order, to decide afterwards whether to show the not-available warning.
                    val simpleList = mutableListOf<Pair<NetworkStatus, Int>>()
                    val unavailableString = NetworkStatus.unavailable

                    viewModel.bookingRepository.cartRequest.journeys.forEachIndexed { jindex, journey ->
                        val layoutJourney =
                            LayoutInflater.from(lay.context).inflate(
                                R.layout.addon_selection_journey,
                                segmentsLayout.findViewById<LinearLayout>(R.id.addon_selection_layout),
                                false
                            ) as ViewGroup

                        // True for every journey except the first; it is passed as the last
                        // argument to bindSelection.
                        val isFirstJourney = jindex != 0

                        // For each segment, counts this meal's group and code on that journey and
                        // segment, then renders one SelectionItemView under the journey layout.
                        journey.segments.forEach { seg ->
                            val noOfSsrs =
                                viewModel.countSsrs(ssr.group, journey.reference, seg.reference, ssr.code)
                            val segLayout = SelectionItemView(lay.context)
                            val isFerry = viewModel.stationRepository.isFerrySegment(seg)

                            // childCount before adding is this segment's zero-based index within
                            // the journey, since each segment view is added only after it is
                            // bound.
                            segLayout.bindSelection(
                                "meal",
                                seg,
                                journey,
                                layoutJourney.childCount,
                                false,
                                isFerry,
                                isFirstJourney
                            )

                            // A segment is not applicable when none of the meal's references names
                            // it, and refreshStatus receives that inverted flag together with the
                            // count.
                            val isApplicable = ssr.references.any { it.segmentReference == seg.reference }
                            segLayout.refreshStatus(noOfSsrs, !isApplicable)

                            // Unavailable meals split by departure. Segments where
                            // isAfterNewMealDate is true are greyed, lose the edit icon, get an
                            // asterisk and are recorded as unavailable; the others are recorded as
                            // unavailable_exisitng. Offered meals are recorded as normal.
                            if (isUnavailable) {
                                val isPastDate = viewModel.arbitraryValueRepository.isAfterNewMealDate(seg.actualDeparture)
                                if (isPastDate) {
                                    if (isUnavailable) {
                                        segLayout.findViewById<TextView>(R.id.selection_title).setTextColor(
                                            ContextCompat.getColor(
                                                segLayout.context,
                                                R.color.gray_inactive
                                            )
                                        )
                                        segLayout.findViewById<TextView>(R.id.selection_subtitle).setTextColor(
                                            ContextCompat.getColor(
                                                segLayout.context,
                                                R.color.gray_inactive
                                            )
                                        )
                                        segLayout.findViewById<AppCompatImageView>(R.id.selection_icon).imageTintList =
                                            ContextCompat.getColorStateList(
                                                segLayout.context,
                                                R.color.gray_inactive
                                            )

                                        segLayout.findViewById<AppCompatImageView>(R.id.selection_edit).visibility = View.GONE

                                        segLayout.findViewById<TextView>(R.id.selection_title).apply {
                                            // Appends an asterisk to the title that bindSelection
                                            // already set, so this must run after binding.
                                            text = "$text*"
                                        }
                                    } else {
                                        segLayout.findViewById<TextView>(R.id.selection_title).setTextColor(
                                            ContextCompat.getColor(
                                                segLayout.context,
                                                R.color.black
                                            )
                                        )
                                        segLayout.findViewById<TextView>(R.id.selection_subtitle).setTextColor(
                                            ContextCompat.getColor(
                                                segLayout.context,
                                                R.color.text_gray
                                            )
                                        )
                                    }

                                    simpleList.add(
                                        Pair(
                                            NetworkStatus.unavailable,
                                            noOfSsrs
                                        )
                                    )
                                } else {
                                    simpleList.add(
                                        Pair(
                                            NetworkStatus.unavailable_exisitng,
                                            noOfSsrs
                                        )
                                    )
                                }
                            } else {
                                simpleList.add(Pair(NetworkStatus.normal, noOfSsrs))
                            }

                            layoutJourney.addView(segLayout)
                        }

                        // Each journey's layout is attached only after all of its segments have
                        // been added.
                        segmentsLayout.findViewById<LinearLayout>(R.id.addon_selection_layout)
                            .addView(layoutJourney)
                    }

                    Gson().toJson(simpleList)
                    // The warning shows only if some segment is recorded as unavailable and holds
                    // at least one of this meal. An unavailable meal counted 0 on every such
                    // segment, or any offered meal, leaves it hidden.
                    if (simpleList.any { it.first == unavailableString && it.second > 0 }) {
                        tNotAvailable.visibility = VISIBLE
                        iNotAvailableArrow.visibility = VISIBLE
                    } else {
                        tNotAvailable.visibility = GONE
                        iNotAvailableArrow.visibility = GONE
                    }
                } else {
                    // Unselected rows reset every view the selected branch may have shown, since
                    // the holder may last have displayed a selected meal.
                    tNotAvailable.visibility = GONE
                    iNotAvailableArrow.visibility = GONE
                    iIsSelected.visibility = GONE
                    tMealPrice.visibility = VISIBLE
                    layout_total.visibility = GONE
                    divider.visibility = View.GONE
                }

                // Each dietary icon shows only when the meal's tags contain that exact tag string.
                iPork.visibility = if (ssr.tags.contains("CONTAINS_PORK")) VISIBLE else GONE
                iPreOrder.visibility = if (ssr.tags.contains("PRE_ORDER")) VISIBLE else GONE
                iVegetarian.visibility = if (ssr.tags.contains("VEGETARIAN")) VISIBLE else GONE
            }
        }
    }

    /**
     * Footer row with no state of its own; onBindViewHolder sets its text.
     */
    private class BottomTextViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
