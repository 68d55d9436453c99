/*
 * Applies one baggage SSR change to the local tracker for each segment reference, then refreshes
 * the view holder's counts and hands the tracker to the adapter's callback. The segment index and
 * counts are Ref holders, so their values are read when the action runs, not when it is built.
 */
package eldeza

import app.booking.ui.LocalBaggageStore
import kotlin.jvm.internal.Ref

internal class SsrSubmitAction(
    private val handler: PaxBaggageAdapter.PaxBaggageViewHolder,
    private val state: PaxBaggageAdapter,
    private val segIndex: Ref.IntRef,
    private val counts: Ref.ObjectRef<Map<String, Int>>,
    private val mode: Int,
) : (String, List<String>, Int) -> Unit {
    override fun invoke(ssrCode: String, segRefs: List<String>, quantity: Int) {
        for (segRef in segRefs) {
            // Only the sign matters: quantity 3 with two refs makes two single addNormal calls,
            // and 0 takes the decrement branch.
            if (quantity > 0) {
                LocalBaggageStore.addNormal(state.tracker, ssrCode, mode, segRef)
            } else {
                state.tracker.decrementNormal(mode, ssrCode, segRef)
            }
        }
        // Runs after the loop so hasPbSsr and the counts see every tracker change made above.
        handler.updateCounts(
            state.pieceLimit,
            segIndex.element,
            counts.element,
            state.tracker.hasPbSsr()
        )
        state.callback.invoke(state.tracker)
    }
}
