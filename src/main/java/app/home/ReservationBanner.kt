/*
 * Holds the reservation state for the home banner: check-in and payment flags, an image, a name
 * and optional content.
 */
package app.home

import com.pritarel.tma.base.models.content.ContentFirestore
import com.pritarel.tma.base.models.station.Images

/**
 * PromotionPagerAdapter reads hasReservation to decide whether the pager shows a single page.
 */
data class ReservationBanner(val hasReservation: Boolean = false,
                             val checkInOpen: Boolean = false,
                             val checkedIn: Boolean = false,
                             val pendingPayment: Boolean = false,
                             val bannerImage: Images = Images(),
                             val name: String? = "",
                             val firestoreContent: List<ContentFirestore>? = null)
