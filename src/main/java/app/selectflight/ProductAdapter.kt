/*
 * Lists the products of one journey as fare-class cards. Each card shows a name, colour and price,
 * plus a nested FareItemAdapter for that class's fares. A row tap, through DispatchClickListener
 * mode 0, and the nested fare callback both lead to selectProduct. selectProduct either selects at
 * once or first shows a no-cabin-bag confirmation dialog. The selected product is kept in
 * selectedProduct, and binding compares each product to it by identity to tint that card's
 * background.
 */
package app.selectflight

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.utils.buildClickableSpannable
import app.booking.utils.ffgoCodes
import app.booking.utils.formatPrice
import com.drarelio.android.R
import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import com.pritarel.tma.base.models.content.BookingClass
import com.pritarel.tma.base.models.shared.Product
import java.util.Currency
import unnamed.DialogClickListener
import unnamed.SwitchClickListener2

/**
 * products is public because DispatchClickListener reads products[position] on a row tap.
 */
class ProductAdapter(
    private val flightViewModel: SelectFlightViewModel,
    val products: ArrayList<Product>,
    private val inflater: LayoutInflater,
    private val context: Context,
    private val onProductClick: JourneyProductAction
) : RecyclerView.Adapter<ProductAdapter.FareClassViewHolder>() {

    /**
     * Set only inside selectProduct's onClickEvent. Setting it does not notify the adapter, so a
     * card's tint changes only when that card is bound again.
     */
    internal var selectedProduct: Product? = null

    class FareClassViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val emptyView: View = itemView.findViewById(R.id.emptyView)
        val popularFareBadge: ConstraintLayout = itemView.findViewById(R.id.popular_fare_badge)
        val popularFareText: TextView = itemView.findViewById(R.id.popular_fare_text)
        val fareBackground: LinearLayout = itemView.findViewById(R.id.fare_background)
        val fareName: TextView = itemView.findViewById(R.id.tFareName)
        val fareItemList: RecyclerView = itemView.findViewById(R.id.fareItemList)
        val farePrice: TextView = itemView.findViewById(R.id.tFarePrice)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: FareClassViewHolder, position: Int) {
        // The class code comes from the first fare's bookingClass. With no fares, "--" is looked
        // up, and a null result is handled everywhere below.
        val fareCode = products[position].fares.firstOrNull()?.bookingClass ?: "--"
        val bookingClass = flightViewModel.contentRepository.getBookingClass(fareCode)
        val ccy = flightViewModel.appCurrency
        // The currency's rounding factor is passed to formatPrice as the number of decimals. A
        // null total price gives an empty string.
        val decimals = flightViewModel.currenciesRepository.getRoundingFactor(ccy)

        val formattedPrice = products[position].displayPrice.totalPrice?.formatPrice(decimals)?.toString() ?: ""
        val currency=  flightViewModel.appCurrency
        // Currency.getInstance throws IllegalArgumentException if appCurrency is not an ISO 4217
        // code. currencyCode then returns that same code.
        val localizedCurrency = Currency.getInstance(currency).currencyCode

        val fareColor = flightViewModel.getFareColor(context, bookingClass?.code)

        holder.fareName.text = bookingClass?.name ?: "---"
        holder.fareName.setTextColor(fareColor)

        // The text is the currency code, a space, then the formatted amount. With no total price
        // it is only the code and a trailing space.
        holder.farePrice.text = "$localizedCurrency $formattedPrice"

        // A new layout manager and nested adapter are built on every bind. A missing class is
        // replaced by an empty BookingClass() so the fare list still binds. The trailing lambda
        // becomes onFareClick and selects this card's product.
        val layoutManager =  LinearLayoutManager(context)
        holder.fareItemList.layoutManager = layoutManager
        val fareItemAdapter = FareItemAdapter(bookingClass ?: BookingClass(),
            inflater,
            context,
            flightViewModel
        )
        {selectProduct(bookingClass, products[position])}
        holder.fareItemList.adapter = fareItemAdapter

        holder.itemView.setOnClickListener(
            DispatchClickListener(position, 0, this, bookingClass)
        )

        // Highlight the selected product in the fare colour
        val hash = System.identityHashCode(selectedProduct)
        val hashPosition = System.identityHashCode(products[position])
        // mutate() gives this card its own drawable state, so tinting it does not tint other cards
        // that use the same resource.
        var background = ContextCompat.getDrawable(context, R.drawable.bg_fare_selection)?.mutate()
        background?.let {
            if (hashPosition == hash) {
                it.setTint(fareColor)
            } else {
                it.setTint(ContextCompat.getColor(context, R.color.white))
            }
        }

        holder.fareBackground.background = background

        // benefitsHeaders is used as a localization key. A missing class, a missing key or a blank
        // localized string all lead to the empty-badge branch.
        val popularFareText = (bookingClass?.benefitsHeaders?.let {
            flightViewModel.localizationRepository.getString(
                it
            )
        }  ?: "")
        val isFareEmpty = popularFareText.isBlank()

        // When blank, the spacer is removed (GONE) but the badge is only hidden (INVISIBLE), so
        // the badge's space is kept.
        if(isFareEmpty) {
            holder.emptyView.visibility = View.GONE
            holder.popularFareBadge.visibility = View.INVISIBLE
        } else {
            holder.popularFareBadge.visibility = View.VISIBLE
            holder.emptyView.visibility = View.VISIBLE
            holder.popularFareText.text = popularFareText
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FareClassViewHolder {
        val root = inflater.inflate(R.layout.list_item_fare_class, parent, false)
        return FareClassViewHolder(root)
    }

    /**
     * onClickEvent first records the selection, then calls onProductClick, which forwards the
     * product together with its journey.
     */
    fun selectProduct(bookingClass: BookingClass?, product: Product) {
        fun onClickEvent() {
            selectedProduct = product
            onProductClick(product)
        }

        // These booking classes have no cabin bag, so ask for confirmation first
        if(ffgoCodes.contains(bookingClass?.code ?: "--")) {
            val build = AlertDialog.Builder(context)
            val dialog = build.create()
            val v = LayoutInflater.from(context).inflate(R.layout.dialog_image_confirmation, null)

            v.findViewById<Button>(R.id.button_confirm).let {
                it.text = context.getString(R.string.general_popup_confirm)
                it.setOnClickListener(
                    DialogClickListener(0,
                        dialog,
                        ::onClickEvent
                    )
                )
            }

            v.findViewById<Button>(R.id.button_cancel).let {
                it.setOnClickListener(
                    SwitchClickListener2(dialog, 0)
                )
                it.text = context.getString(R.string.error_back)
            }

            v.findViewById<TextView>(R.id.dialog_title).text = context.getString(R.string.flight_selection_no_cabin_bag_title)

            v.findViewById<TextView>(R.id.dialog_message).let {
                val messageStr = context.getString(R.string.flight_selection_no_cabin_bag_msg)
                it.text = messageStr.buildClickableSpannable()
            }

            dialog.apply {
                setView(v)
                // Not cancelable, so the back key and taps outside the dialog do not dismiss it.
                setCancelable(false)
            }
                .run { show() }
        } else {
            // Classes not in ffgoCodes select immediately, with no dialog.
            onClickEvent()
        }

    }
}
