/*
 * Renders one page of the promotion pager, as either a reservation banner or a plain promotion.
 * When booking is set and has a reservation, it shows the banner image, picks one Firestore
 * content item from the booking's payment and check-in state, and fills the web view with that
 * item's HTML summary. Otherwise it shows the promotion's image and summary and forwards image
 * taps to onItemClick. The caller must assign these properties before the view is created, and
 * they are not saved in the fragment's state.
 */
package com.drarelio.android.ui.home

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import app.home.ReservationBanner
import com.drarelio.android.R
import com.drarelio.android.model.ContentType
import com.pritarel.tma.base.models.content.ContentFirestore
import com.pritarel.tma.base.models.content.ContentFirestorePromotion
import kotlinx.android.synthetic.main.pager_item_promotion.view.*

class PromotionItem : Fragment() {

    var promotion: ContentFirestorePromotion? = null
    var booking: ReservationBanner? = null
    var onItemClick: ((item: ContentFirestorePromotion) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.pager_item_promotion, container, false)
        // A booking takes precedence over promotion. A booking without a reservation falls through
        // to the promotion branch.
        if (booking != null && booking!!.hasReservation) {
            val asset = booking?.bannerImage
            if (asset != null) {
                // Only the SMALL asset is loaded. With no banner image, the image view keeps its
                // layout default.
                Glide.with(requireContext()).load(asset.SMALL)
                    .apply(RequestOptions.centerCropTransform().transform(CenterCrop(), FitCenter()))
                    .into(layout.list_item_promotion_image)
            }

            with(layout) {
                linear_web_view.gravity = Gravity.CENTER_VERTICAL
                linear_web_view.setPadding(0, 0, 0, 50)
            }

            val pendingPayment = booking!!.pendingPayment
            val checkedIn = booking!!.checkedIn
            val isOpenForCheckin = booking!!.checkInOpen

            var contentItem: ContentFirestore? = null

            val allContentItems = booking?.firestoreContent
            // Checks run in order: pending payment first, then open check-in while not checked in,
            // then open check-in while checked in (boarding), then check-in not open.
            if (pendingPayment) {
                contentItem = allContentItems?.firstOrNull { it.code == ContentType.MAKE_PAYMENT.value }
            } else if (!checkedIn && isOpenForCheckin) {
                contentItem = allContentItems?.firstOrNull { it.code == ContentType.CHECK_IN_OPEN.value }
            } else if (checkedIn && isOpenForCheckin) {
                contentItem = allContentItems?.firstOrNull { it.code == ContentType.BOARDING.value }
            } else if (!isOpenForCheckin) {
                // For example, a booking that is not pending, is checked in and has check-in
                // closed passes both open-check-in tests and lands here.
                contentItem = allContentItems?.firstOrNull { it.code == ContentType.CHECK_IN_NOT_OPEN.value }
            }
            // If no item has the matching code, contentItem stays null and nothing is loaded. The
            // booking name is HTML-escaped before it replaces the literal user_name text, so
            // characters such as < in a name show as text, not markup.
            contentItem?.let { item ->
                val summary = item.summary?.replace("user_name", TextUtils.htmlEncode(booking?.name ?: "")) ?: ""
                layout.html_webview.setBackgroundColor(Color.TRANSPARENT)
                layout.html_webview.settings.javaScriptEnabled = true
                layout.html_webview.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
            }
        } else {
            val item = promotion
            if (item != null) {
                val images = item.images
                if (!images.isNullOrEmpty()) {
                    // Every pass loads images[0] into the same image view, so only the first image
                    // appears.
                    images.forEach {
                        if (it.startsWith("http")) {
                            val replace = it.replace("http", "https")
                        }
                        Glide.with(requireContext())
                            .load(images[0])
                            .into(layout.list_item_promotion_image)
                    }
                }

                // A tap passes on the promotion captured when this view was built.
                layout.list_item_promotion_image.setOnClickListener {
                    onItemClick?.invoke(
                        item
                    )
                }

                with(layout) {
                    html_webview.setBackgroundColor(Color.TRANSPARENT)
                    html_webview.settings.javaScriptEnabled = true
                    // A null summary loads an empty page.
                    html_webview.loadDataWithBaseURL(
                        null,
                        item.summary ?: "",
                        "text/html",
                        "UTF-8",
                        null
                    );
                }
            }
        }
        return layout
    }
}
