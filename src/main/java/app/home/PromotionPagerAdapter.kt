/*
 * Feeds the home promotion pager with one fragment per page, and each fragment gets the same
 * reservation banner and click callback. An active reservation collapses the pager to a single
 * page; otherwise it shows one page per promotion.
 */
package app.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.drarelio.android.ui.home.PromotionItem
import com.pritarel.tma.base.models.content.ContentFirestorePromotion
import com.pritarel.tma.base.models.station.Images

class PromotionPagerAdapter(fragmentManager: FragmentManager,
                            private val onClick: (ContentFirestorePromotion) -> Unit): FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Callers fill this list after construction; the page count reads it on each call.
     */
    val promotions = ArrayList<ContentFirestorePromotion>()

    /**
     * The default banner has hasReservation false, so promotions drive the page count until a
     * banner is assigned.
     */
    var reservationBanner = ReservationBanner(
        bannerImage = Images("", "", ""),
        name = ""
    )


    // a reservation banner takes the place of all promotions
    override fun getCount(): Int {
    return if (reservationBanner.hasReservation) 1 else promotions.size
  }

    override fun getItem(position: Int): Fragment {
        // With a banner and no promotions, the count is 1 and page 0 gets a default
        // ContentFirestorePromotion. With a banner and some promotions, page 0 gets promotions[0].
        val promotionData = if (promotions.isEmpty()) ContentFirestorePromotion() else promotions[position]
        return PromotionItem().apply {
            promotion = promotionData
            booking = reservationBanner
            onItemClick = onClick
        }
    }
}
