/*
 * Renders one baggage option as a row with a weight label, a price and a plus/minus stepper around
 * a count. bindBaggageOption picks one of three states from the SSR code: an editable 20kg or 32kg
 * row, a fixed already-purchased row, or a hidden row. For an editable row it prices the option
 * from the view model's repository and records the journey's segment references. It then wires the
 * stepper buttons to listeners that receive this view, the callback and the code, and calls
 * refreshStepper, which enables each button by comparing num with min and max. The view accessors
 * at the end call findViewById on every access.
 */
package com.drarelio.android.ui.booking.addons.picker

import eldeza.BaggageDecrementClickListener
import eldeza.BaggageIncrementClickListener
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.booking.utils.formatPrice
import app.booking.utils.pbCodes
import com.drarelio.android.R
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.ssr.SSRReference
import android.widget.ImageView
import android.widget.TextView
import java.math.BigDecimal
import java.util.Currency

class BaggageSelectionView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Count shown in tNum; bindBaggageOption overwrites it with the passed value, and
     * refreshStepper compares it with min and max.
     */
    var num = ZERO
    /**
     * Cleared and refilled on each bind, so it holds only the segment references of the journey
     * last bound, or nothing if no journey matched.
     */
    var segmentRefs = mutableListOf<String>()

    /**
     * Stepper bounds; bindBaggageOption sets max and min only for included baggage, otherwise they
     * keep their earlier values, starting at ZERO.
     */
    var max = ZERO
    var min = ZERO

    init {
        inflate(context, R.layout.view_new_baggage_selection, this)
    }

    fun bindBaggageOption(
        journeyRef: String,
        ssrCode: String,
        isBaggageIncluded: Boolean,
        popularBaggage: Boolean,
        popularText: String,
        vm: PickerViewModel,
        num: Int,
        callback: (String, List<String>, Int) -> Unit
    ) {
        // PC20 and PC32 are matched exactly; only the fallback upper-cases the code before
        // checking pbCodes, and any other code hides the whole row.
        when (ssrCode) {
            "PC20" -> {
                visibility = VISIBLE
                tBaggageName.text = "20kg"
            }
            "PC32" -> {
                visibility = VISIBLE
                tBaggageName.text = "32kg"
            }
            else -> {
                when (ssrCode.uppercase()) {
                    in pbCodes -> {
                        // Already purchased baggage: show its weight as a fixed, non-editable item
                        val weight = when (ssrCode) {
                            "PB20" -> {
                                "20kg"
                            }
                            "PB25" -> {
                                "25kg"
                            }
                            "PB30" -> {
                                "30kg"
                            }
                            else -> {
                                "40kg"
                            }
                        }
                        tBaggageName.text = weight
                        tPrice.text = context.getString(R.string.addon_baggage_purchased)
                        bPlus.visibility = INVISIBLE
                        bMinus.visibility = INVISIBLE
                        tNum.visibility = GONE
                        tPopular.visibility = GONE
                        iChecked.visibility = VISIBLE
                        // Returns before num is assigned and before the stepper is wired, so a
                        // purchased row gets no click listeners.
                        return
                    }
                    else -> {
                        visibility = GONE
                        return
                    }
                }
            }
        }
        bPlus.visibility = VISIBLE
        bMinus.visibility = VISIBLE
        tNum.visibility = VISIBLE
        iChecked.visibility = GONE
        this.num = num
        if (!isBaggageIncluded) {
            // If getCurrency returns an empty string, the let chain yields null and orEmpty leaves
            // the price label empty.
            tPrice.text = with(vm) {
                // The journey lookup ignores case; if no journey matches, segments is empty, no
                // reference passes the filter below and the total is zero.
                vm.bookingRepository.cartRequest.journeys.firstOrNull { it.reference.equals(journeyRef, true) }?.segments.orEmpty().let { segments ->
                    vm.getCurrency().takeIf { it.isNotEmpty() }?.let { currency ->
                        with(Currency.getInstance(currency)) {
                            val symbol = this.symbol
                            val roundingFactor = getRoundingFactor(currency)
                            // Sum the base prices of the first passenger's references on this journey's segments
                            val selectedItems = vm.bookingRepository.ssrAvailability.ssrs.firstOrNull { it.code == ssrCode }
                                ?.references?.filterNot {
                                    // Keeps only references with passengerNumber 0 whose
                                    // segmentReference is one of the journey's segments, e.g. base
                                    // prices 12.50 on each of two segments sum to 25.00, shown
                                    // after the currency symbol.
                                    it.passengerNumber != 0 || segments.none { segment: Segment -> segment.reference == it.segmentReference }
                                }
                            val baggageTotal = selectedItems?.fold(BigDecimal.valueOf(0)) { acc: BigDecimal, reference: SSRReference ->
                                acc.add(reference.price?.basePrice)
                            } ?: BigDecimal.ZERO
                            "$symbol ${baggageTotal.formatPrice(roundingFactor)}"
                        }
                    }.orEmpty()
                }
            }
        } else {
            tPrice.text = context.getString(R.string.addon_baggage_included)
            // Included baggage locks the count: with min and max both equal to num, the first
            // branch of refreshStepper disables both buttons.
            min = num
            max = num
        }
        // Uses the same case-insensitive journey match as the price, so the stored references are
        // the segments that were priced.
        segmentRefs.clear()
        segmentRefs.addAll(vm.bookingRepository.cartRequest.journeys.firstOrNull { it.reference.equals(journeyRef, true) }?.segments.orEmpty().map { it.reference })
        tNum.text = num.toString()
        // Both listeners get this view, so they can read and change num, min, max and segmentRefs
        // on it.
        bPlus.setOnClickListener(BaggageIncrementClickListener(this, callback, ssrCode))
        bMinus.setOnClickListener(BaggageDecrementClickListener(this, callback, ssrCode))
        if (popularBaggage) {
            tPopular.visibility = VISIBLE
            tPopular.text = popularText
        } else {
            tPopular.visibility = GONE
        }
        refreshStepper()
    }

    fun refreshStepper() {
        tNum.text = num.toString()
        when {
            // The range max..min is non-empty only when max <= min, so this branch fires when the
            // bounds meet or cross around num, e.g. min = max = 1 with num 1 disables both; with
            // max 3 and min 0 the range is empty and the later branches decide.
            num in max..min -> {
                bPlus.isEnabled = false
                bMinus.isEnabled = false
            }
            // With max 3 and min 0: num 3 disables only plus, num 0 disables only minus, and num 1
            // or 2 reaches the else branch and enables both.
            num >= max -> {
                bPlus.isEnabled = false
                bMinus.isEnabled = true
            }
            num <= min -> {
                bPlus.isEnabled = true
                bMinus.isEnabled = false
            }
            else -> {
                bPlus.isEnabled = true
                bMinus.isEnabled = true
            }
        }
    }

    companion object {
        private const val ZERO = 0
    }
}

// The views of layout/view_new_baggage_selection that this row reads by id (the synthetic-accessor
// plugin no longer exists).
private val BaggageSelectionView.bPlus: TextView get() = findViewById(R.id.bPlus)
/**
 * Nothing is cached, so bindBaggageOption and refreshStepper repeat the lookup each time they
 * touch one of these views.
 */
private val BaggageSelectionView.bMinus: TextView get() = findViewById(R.id.bMinus)
private val BaggageSelectionView.tNum: TextView get() = findViewById(R.id.tNum)
private val BaggageSelectionView.tPopular: TextView get() = findViewById(R.id.tPopular)
private val BaggageSelectionView.tPrice: TextView get() = findViewById(R.id.tPrice)
private val BaggageSelectionView.tBaggageName: TextView get() = findViewById(R.id.tBaggageName)
private val BaggageSelectionView.iChecked: ImageView get() = findViewById(R.id.iChecked)
