package app.booking.utils

import com.pritarel.tma.base.models.content.ContentFirestorePromotion
import java.util.Date

object PromotionFilter: (ContentFirestorePromotion) -> Boolean {
    // True unless the item is a promotion that is running right now
    override fun invoke(base: ContentFirestorePromotion): Boolean = run {
        val now = Date()
        // Type match ignores case. A missing end date falls back to the current time, so the
        // promotion never counts as ended.
        !(base.type.equals("promotion", true) && !(base.startDateAsDate() ?: Date()).after(
            now
        )
                && !(base.endDateAsDate() ?: Date()).before(
            now
        ))
    }
}
