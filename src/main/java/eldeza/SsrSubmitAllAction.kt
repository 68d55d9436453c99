/*
 * Records a baggage SSR addition or removal on every listed segment, then redraws the holder's
 * counts and notifies the adapter callback. Segment index and counts come from shared Ref holders
 * and are read at call time, so later changes to them are picked up.
 */
package eldeza

import app.booking.ui.LocalBaggageStore
import kotlin.jvm.internal.Ref

internal class SsrSubmitAllAction(
    private val handler: PaxBaggageAdapter.PaxBaggageViewHolder,
    private val state: PaxBaggageAdapter,
    private val segIndex: Ref.IntRef,
    private val counts: Ref.ObjectRef<Map<String, Int>>,
    private val mode: Int,
) : (String, List<String>, Int) -> Unit {
    override fun invoke(ssrCode: String, refs: List<String>, deltaQty: Int) {
        for (segRef in refs) {
            // Each ref gets one piece whatever the size of deltaQty; a delta of 0 counts as a
            // removal.
            if (deltaQty > 0) {
                LocalBaggageStore.addNormal(state.tracker, ssrCode, mode, segRef)
            } else {
                state.tracker.decrementNormal(mode, ssrCode, segRef)
            }
        }
        // The tracker is updated first so this refresh and the callback below see the finished
        // state.
        handler.updateCounts(
            state.pieceLimit,
            segIndex.element,
            counts.element,
            state.tracker.hasPbSsr()
        )
        state.callback.invoke(state.tracker)
    }
}
