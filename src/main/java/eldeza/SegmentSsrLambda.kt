/*
 * Works entirely through the passed picker: its view model stores the per-segment choice, its
 * getSsrGroup, ssr and subGroup supply the codes, and its rows and updateTotalPrice redraw the
 * result, so the writes finish before labels are read.
 */
package eldeza

import com.drarelio.android.ui.booking.addons.picker.JourneyCheckboxPicker
import com.pritarel.tma.base.models.shared.Journey

/**
 * Applies the selection to every segment of [journey], then refreshes the
 * picker's row labels and total price.
 */
class SegmentSsrLambda(
    val journey: Journey,
    val picker: JourneyCheckboxPicker,
    val passengerIndex: Int?,
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        // The view model takes a quantity, so true becomes 1 and false 0; a null passengerIndex is
        // sent as passenger 0.
        val isSelectedInt = if (isSelected) 1 else 0
        for (segment in journey.segments) {
            picker.viewModel.updateSsrReference(
                picker.getSsrGroup(),
                passengerIndex ?: 0,
                journey.reference,
                segment.reference,
                isSelectedInt,
                picker.ssr?.code,
            )
        }
        // Every row is relabelled, not only this journey's, each by its own paxNum and
        // journeyReference.
        for (row in picker.checkboxRows) {
            row.setIndicatorText(
                picker.viewModel.getQuantityLabel(
                    picker.subGroup?.code ?: "",
                    row.paxNum,
                    null,
                    row.journeyReference,
                    null,
                )
            )
        }
        picker.updateTotalPrice()
    }
}
