/*
 * Shows one row for each non-infant passenger on the journey named by journeyRef. Each row has 20
 * kg and 32 kg piece steppers and a line for included or bundled baggage. At construction, the
 * cart's baggage SSRs are loaded into a shared LocalBaggageStore. In the booking flow they are all
 * marked as not bought. In any other flow, the original cart's SSRs are marked as bought, and only
 * the cart references missing from the original cart are added as new. Binding reads the counts
 * from that store. Each stepper step writes a delta into the store, hands the store to the
 * callback, and limits both steppers again so the row stays within pieceLimit.
 */
package eldeza

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.picker.BaggageSelectionView
import com.drarelio.android.ui.booking.addons.picker.PickerViewModel
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.ssr.SSR

import app.booking.ui.BaggageType
import app.booking.ui.LocalBaggageStore

import app.cart.getPaxName

/**
 * The flow chooses how the cart's SSRs are registered. The ssrs list supplies the 20 kg and 32 kg
 * options and their POPULAR tags.
 */
class PaxBaggageAdapter(
    private val vm: PickerViewModel,
    private val ssrs: List<SSR>,
    private val inflater: LayoutInflater,
    context: Context,
    private val flow: TMAFlowType,
    callback: BaggageSelectionCallback
) : RecyclerView.Adapter<PaxBaggageAdapter.PaxBaggageViewHolder>() {
    /**
     * Is called with the whole tracker after every stepper step, not with the single change.
     */
    internal val callback: (LocalBaggageStore) -> Unit = callback
    /**
     * Passed as initialTotal to every updateCounts call, so it caps included plus selected pieces
     * per passenger per row.
     */
    val pieceLimit: Int = 2

    /**
     * Holds the views of one row. Its updateCounts is called on bind and again after each step.
     */
    class PaxBaggageViewHolder(val root: View) :
        RecyclerView.ViewHolder(root) {
        val nameText: TextView = root.findViewById(R.id.tPaxName)
        val includedSelector: BaggageSelectionView = root.findViewById(R.id.bagIncluded)
        val bag20Selector: BaggageSelectionView = root.findViewById(R.id.bag20)
        val bag32Selector: BaggageSelectionView = root.findViewById(R.id.bag32)
        val pieceTotalText: TextView = root.findViewById(R.id.tTotalPiece)
        val dividerView: View = root.findViewById(R.id.divider)

        // Limits each stepper by the pieces still free and the already bought ones, then shows the total
        fun updateCounts(
            initialTotal: Int,
            includedNum: Int,
            boughtNums: Map<String, Int>,
            has20InBundle: Boolean
        ) {
            // Read before either stepper is refreshed, so the total text uses the counts as they
            // were when this call began.
            val currentNum = bag20Selector.num + bag32Selector.num
            // The maximum is the pieces left after the included ones and the other stepper. For
            // example, with pieceLimit 2, 1 included and 32 kg at 0, the maximum is 1.
            val newMax20 = initialTotal - includedNum - bag32Selector.num
            // The minimum is the number already bought, and 0 when there is no entry.
            val newMin20 = boughtNums["PC20"] ?: 0

            bag20Selector.min = newMin20
            bag20Selector.max = newMax20
            bag20Selector.refreshStepper()
            // Uses the 20 kg count after it is refreshed. With pieceLimit 2, nothing included and
            // 20 kg at 1, the 32 kg maximum is 1.
            val newMax32 = initialTotal - includedNum - bag20Selector.num
            val newMin32 = boughtNums["PC32"] ?: 0
            bag32Selector.min = newMin32
            bag32Selector.max = newMax32
            bag32Selector.refreshStepper()

            // True when the tracker holds any PB code. The running total is then hidden.
            if (has20InBundle) {
                pieceTotalText.visibility = View.GONE
            } else {
                pieceTotalText.visibility = View.VISIBLE
                // The total adds the included pieces, so 1 included and 1 selected shows 2.
                pieceTotalText.text = itemView.context.getString(
                    R.string.addon_baggage_total_piece,
                    (currentNum+includedNum).toString()
                )
            }

        }
    }

    /**
     * Filled once in init and never changed, so rows and positions stay fixed for the adapter's
     * life.
     */
    private val passengers= arrayListOf<Passenger>()
    // Reference of the journey shown, set by the owner of the adapter
    var journeyRef:String = ""
    /**
     * Shared by all rows. Every count in onBindViewHolder is read from it, and every step writes
     * to it.
     */
    internal val tracker: LocalBaggageStore = LocalBaggageStore()
    init {
        // Infants get no row and are not counted by getItemCount.
        val paxes =
            vm.passengers.filterNot { it.paxType == TmaPaxType.INF.name }
        passengers.addAll(paxes)
        if (flow == TMAFlowType.BOOKING) {
            // The group name is matched ignoring case.
            val localSsrs = vm.fetchCart().ssrs.filter { it.group.equals("baggage",true) }
            // Register baggage SSRs into the tracker
            registerReferences(localSsrs, false)
        } else {
            // When there is no original cart, this list is empty, so every cart reference counts
            // as newly selected.
            val initialSsrs = vm.bookingRepository.originalCart?.ssrs?.filter { it.group.equals("baggage",true) } ?: emptyList()
            val availableSsrs = arrayListOf<SSR>()
            vm.fetchCart().ssrs.filter { it.group.equals("baggage",true) }.forEach { ssr ->
                val copied = ssr.copySSR()
                // Matches on SSR code only. The reference filter below then narrows by segment and
                // passenger.
                val initialOption = initialSsrs.find { it.code == ssr.code }
                if (initialOption != null) {
                    // For example, if the cart has PC20 for passenger 1 on segments A and B, and
                    // the original has it on A, the copy keeps only B.
                    initialOption.references.forEach { removeRef ->
                        copied.references.removeIf {
                            it.segmentReference == removeRef.segmentReference &&
                                    it.passengerNumber == removeRef.passengerNumber
                        }
                    }
                }
                // SSRs left with no references are dropped, so only new selections are registered
                // as not bought.
                if (copied.references.size > 0) {
                    availableSsrs.add(copied)
                }
            }
            // Register baggage SSRs into the tracker
            registerReferences(initialSsrs, true)
            registerReferences(availableSsrs, false)
        }
    }

    /**
     * Each reference adds its quantity through addOrIncrement. A null passenger number becomes -1
     * and a null segment becomes "--".
     */
    fun registerReferences(list: List<SSR>, included: Boolean) {
        list.forEach {
            it.references.forEach { ref ->
                if (ref.isIncludedInBundle) {
                    // Bundle references are always registered as bought, whatever the included
                    // flag says.
                    tracker.addOrIncrement(
                        paxNum = ref.passengerNumber ?: -1,
                        amount = ref.quantity,
                        baggageType = BaggageType.InBundle,
                        ssrReference = ref,
                        ssrCode = it.code,
                        segmentRef = ref.segmentReference ?: "--",
                        isBoughtFlag = true
                    )
                } else {
                    // Other references count as bought only when the caller passes included as
                    // true.
                    tracker.addOrIncrement(
                        paxNum = ref.passengerNumber ?: -1,
                        amount = ref.quantity,
                        baggageType = BaggageType.normal,
                        ssrReference = ref,
                        ssrCode = it.code,
                        segmentRef = ref.segmentReference ?: "--",
                        isBoughtFlag = included
                    )
                }

            }
        }
    }

    override fun getItemCount(): Int {
        return passengers.size
    }


    override fun onBindViewHolder(holder: PaxBaggageViewHolder, i: Int) {
        val p = passengers[i]
        holder.nameText.text = p.getPaxName(holder.root.context, vm.passengers)
        var allBought: Int
        // A null passenger number gives -1, the same key registerReferences uses, so those entries
        // still match.
        val paxCode = p.passengerNumber ?: -1
        var bought20s: Map<String, Int>
        // Baggage already bought for this pax on the current journey
        val boughtNums = mutableMapOf<String, Int>()
        // Only the first segment group is summed, so a journey does not double the count. With 1
        // PC20 bought on each of two segments, the result is 1, not 2.
        boughtNums["PC20"] = tracker.entries
            .filter { ssr ->
                ssr.ssrCode == "PC20" &&
                        journeyRef.contains(ssr.segmentRef) &&
                        ssr.paxNum == paxCode &&
                        ssr.baggageType == BaggageType.normal &&
                        ssr.isBought
            }
            .groupBy { it.segmentRef }
            .toList()
            .getOrNull(0)
            ?.second
            ?.sumOf { it.amount } ?: 0
        boughtNums["PC32"] = tracker.entries
            .filter { ssr ->
                ssr.ssrCode == "PC32" &&
                        journeyRef.contains(ssr.segmentRef) &&
                        ssr.paxNum == paxCode &&
                        ssr.baggageType == BaggageType.normal &&
                        ssr.isBought
            }
            .groupBy { it.segmentRef }
            .toList()
            .getOrNull(0)
            ?.second
            ?.sumOf { it.amount } ?: 0
        // Despite its name, this holds both the PC20 and PC32 counts. The step callbacks below
        // capture it as bound.
        bought20s = boughtNums

        // Baggage included in the bundle for this pax on the current journey
        val includedNums = mutableMapOf<String, Int>()
        // Bundle pieces are counted with countSsr on the InBundle type, per code.
        includedNums["PC20"] = tracker.countSsr("PC20", paxCode, journeyRef, BaggageType.InBundle)
        includedNums["PC32"] = tracker.countSsr("PC32", paxCode, journeyRef, BaggageType.InBundle)
        // Sums the bundle pieces. Every updateCounts call for this row uses this sum as
        // includedNum.
        allBought = includedNums.values.sumOf { it }
        // The map keeps insertion order, so PC20 wins over PC32 when both are in the bundle.
        val bundlePair = includedNums.filter {
            it.value > 0
        }.map { it.key to it.value }.firstOrNull()
        if (bundlePair != null) {
            holder.includedSelector.visibility = View.VISIBLE
            // The included row is display only, so its callback does nothing.
            holder.includedSelector.bindBaggageOption(
                journeyRef = journeyRef,
                ssrCode = bundlePair.first,
                isBaggageIncluded = true,
                popularBaggage = false,
                popularText = vm.getString("ssr_tag_POPULAR"),
                vm = vm,
                num = bundlePair.second,
                callback = { _, _, _ -> }
            )
        } else {
            // With no bundle pieces, falls back to any PB entry for this passenger on the journey,
            // bought or not. The first segment group is used.
            val includedOption = tracker.entries
                .filter { ssr ->
                    ssr.ssrCode.startsWith("PB") &&
                            journeyRef.contains(ssr.segmentRef) &&
                            ssr.paxNum == paxCode
                }
                .groupBy { it.segmentRef }
                .toList()
                .getOrNull(0)
                ?.second
                ?.let { selected ->
                    val sum = selected.sumOf { it.amount }
                    // Pairs the first entry's code with the group's summed amount.
                    selected.firstOrNull()?.let { Pair(it.ssrCode, sum) }
                }
            if (includedOption != null) {
                holder.includedSelector.visibility = View.VISIBLE
                holder.includedSelector.bindBaggageOption(
                    journeyRef = journeyRef,
                    ssrCode = includedOption.first,
                    isBaggageIncluded = false,
                    popularBaggage = false,
                    popularText = vm.getString("ssr_tag_POPULAR"),
                    vm = vm,
                    num = includedOption.second,
                    callback = { _, _, _ -> }
                )
            } else {
                // Hidden when there is neither a bundle piece nor a PB entry.
                holder.includedSelector.visibility = View.GONE
            }
        }

        // Null when no cart journey has this reference. Every option lookup below then finds
        // nothing.
        val segments =
            vm.fetchCart().journeys.find { it.reference == journeyRef }?.segments?.map { it.reference }
        // Find 32kg option
        val ssr32 = ssrs.find {
            // When segments is null or no reference lies on them, ssr32 is null and the stepper is
            // bound with the code "-".
            it.code == "PC32" && it.references.any {
                segments?.contains(it.segmentReference) ?: false
            }
        }
        // Preselect the amount already selected
        val preselectedAmount32 = tracker.countSsr(
            ssrCode = "PC32",
            paxNum = paxCode,
            journeyRef = journeyRef,
            baggageType = BaggageType.normal
        )
        // A null SSR or null tags gives false, not null.
        val isPopular32 = ssr32?.tags?.contains("POPULAR") == true
        // Bind 32kg option
        holder.bag32Selector.bindBaggageOption(
            journeyRef = journeyRef,
            ssrCode = ssr32?.code ?: "-",
            isBaggageIncluded = false,
            popularBaggage = isPopular32,
            popularText = vm.getString("ssr_tag_POPULAR"),
            vm = vm,
            num = preselectedAmount32,
            callback = { ssrCode, segmentRefs, delta ->
                // The step is the passenger's new choice on each segment of the journey.
                segmentRefs.forEach { tracker.addOrIncrement(paxCode, delta, BaggageType.normal, null, ssrCode, it, false) }
                // The owner is then notified, and the steppers are re-limited using allBought and
                // bought20s as captured when the row was bound.
                callback(tracker)
                holder.updateCounts(
                    initialTotal = pieceLimit,
                    includedNum = allBought,
                    boughtNums = bought20s,
                    has20InBundle = tracker.hasPbSsr()
                )
            }
        )

        // Find 20kg option
        val ssr20 = ssrs.find {
            // Same lookup as for 32 kg. When no option matches, the stepper gets "-".
            it.code == "PC20" && it.references.any {
                segments?.contains(it.segmentReference) ?: false
            }
        }
        // Preselect the amount already selected
        val preselectedAmount20 = tracker.countSsr(
            ssrCode = "PC20",
            paxNum = paxCode,
            journeyRef = journeyRef,
            baggageType = BaggageType.normal
        )
        // Null-safe in the same way as the 32 kg flag.
        val isPopular20 = ssr20?.tags?.contains("POPULAR") == true

        // Bind 20kg option
        holder.bag20Selector.bindBaggageOption(
            journeyRef = journeyRef,
            ssrCode = ssr20?.code ?: "-",
            isBaggageIncluded = false,
            popularBaggage = isPopular20,
            popularText = vm.getString("ssr_tag_POPULAR"),
            vm = vm,
            num = preselectedAmount20,
            callback = { ssrCode, segmentRefs, delta ->
                // The step is the passenger's new choice on each segment of the journey.
                segmentRefs.forEach { tracker.addOrIncrement(paxCode, delta, BaggageType.normal, null, ssrCode, it, false) }
                callback(tracker)
                holder.updateCounts(
                    initialTotal = pieceLimit,
                    includedNum = allBought,
                    boughtNums = bought20s,
                    has20InBundle = tracker.hasPbSsr()
                )
            }
        )
        // Applies the limits once on bind, before any step, so a rebound row starts with correct
        // bounds.
        holder.updateCounts(
            initialTotal = pieceLimit,
            includedNum = allBought,
            boughtNums = bought20s,
            has20InBundle = tracker.hasPbSsr()
        )
        // The last row hides its divider. INVISIBLE keeps the space, while GONE would remove it.
        if (i == itemCount-1) {
            holder.dividerView.visibility = View.INVISIBLE
        } else {
            holder.dividerView.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PaxBaggageViewHolder {
        // attachToRoot is false, because RecyclerView attaches the row itself.
        return PaxBaggageViewHolder(inflater.inflate(R.layout.list_item_pax_baggage,parent,false))
    }
}
