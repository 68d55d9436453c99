package app.booking.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.AddonType
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.booking.BookingCard

/**
 * One BookingCardHolder per card of a My Trips tab (upcoming or flown); the card's buttons report
 * to [listener].
 */
class BookingCardAdapter(
    val mainViewModel: MainViewModel,
    val bookingDetailViewModel: BookingDetailViewModel,
    val cartViewModel: CartViewModel,
    bookings: List<BookingCard>,
    val listener: BookingActionListener?,
    val isFlown: Boolean
) : RecyclerView.Adapter<BookingCardAdapter.CardViewHolder>() {

    /** What the card's buttons ask for; each screen overrides the actions it offers. */
    interface BookingActionListener {
        fun onCheckInClicked(booking: BookingCard) {}
        fun onPaymentClicked(booking: BookingCard) {}
        fun onBoardingPassClicked(booking: BookingCard) {}
        fun onItineraryClicked(booking: BookingCard) {}
        /** An upsell row's tap; My Booking handles it as [onAddonClicked]. */
        fun onAddonSelected(addonCategory: AddonType, booking: BookingCard) = onAddonClicked(addonCategory, booking)
        fun onAddonClicked(addonCategory: AddonType, booking: BookingCard) {}
        fun onMakePayment(booking: BookingCard) {}
        fun onBookingCardAction(booking: BookingCard) {}
        fun onBookingCardDetails(booking: BookingCard) {}
        fun onBookingCardOptions(booking: BookingCard) {}
        fun onBookingCardSelected(booking: BookingCard) {}
        fun onBookingCardClick(booking: BookingCard) {}
        fun onSeatManageClick(booking: BookingCard) {}
        /** "Manage" outside the check-in window opens the booking, as the card's manage button does. */
        fun onManageTravelDocumentsClick(booking: BookingCard) = onItineraryClicked(booking)
    }

    class CardViewHolder(val holder: BookingCardHolder) : RecyclerView.ViewHolder(holder.itemView)

    var bookings: List<BookingCard> = bookings
        private set

    fun setBookings(bookings: List<BookingCard>) {
        this.bookings = bookings
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = bookings.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(
            BookingCardHolder(
                viewModel = bookingDetailViewModel,
                bookingCards = bookings,
                inflater = LayoutInflater.from(parent.context),
                parent = parent,
                isCompact = isFlown,
                listener = listener
            )
        )

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        holder.holder.bind(bookings, position, bookingDetailViewModel.stationRepository)
    }
}
