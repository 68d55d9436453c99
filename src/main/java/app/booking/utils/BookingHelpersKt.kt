/*
 * Top-level helpers shared by the booking and manage-booking screens: seat price lookups, cart
 * totals, addon upsell lists, passenger type and title rules, station checks, remote-config
 * lookups, and styled text or toast output. Remote flags come from the arbitrary value named
 * remote_config, whose urlValue map is read by key. The text helpers turn strings with pieces
 * marked by |*| into spans, and the toast helpers all end in showCustomToast. getAddonUpsells
 * builds its list through getUpsellMode, isFerrySegment, applyBaggageUpsell and
 * isRemoteConfigEnabled, and price display runs formatSsrPrice, then formatPrice, then
 * roundToFactor. The top-level vars are process-wide mutable state that any caller can change.
 */
package app.booking.utils

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.extensions.firstName
import app.extensions.isZeroAmount
import app.extensions.lastName
import app.extensions.passengerKey
import app.home.AddonType
import app.home.Upsell
import com.pritarel.tma.base.repository.UserRepository
import com.google.gson.Gson
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.drarelio.android.ui.dialog.countrypicker.CountryPickerDialog
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardSegment
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.content.FareInfo
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.models.passengers.Title
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.seats.Seat
import com.pritarel.tma.base.models.seats.SeatAvailability
import com.pritarel.tma.base.models.shared.BillingAddress
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.passengers.PassengerBag
import com.pritarel.tma.base.models.shared.PaxPrice
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.models.ssr.SSRPrice
import com.pritarel.tma.base.models.ssr.SSRReference
import com.pritarel.tma.base.models.station.StationType
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.utils.currencySymbol
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.repository.ArbitraryValueRepository
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.ContentRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.LocaleHelper
import com.pritarel.tma.base.utils.datepicker.TmaDateTimeHelper
import com.pritarel.tma.base.widgets.OnSingleClickableSpan
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Baggage SSR codes grouped by their PC and PB prefixes; applyBaggageUpsell matches on the
 * prefixes themselves, not on these lists.
 */
val pcCodes = listOf("PC20", "PC32")
val pbCodes = listOf("PB20", "PB25", "PB30", "PB40")

var searchUrl = "https://booking.carrier.example/en-US/search/"

/**
 * A top-level property with the same name as the featureEnabled function at the end; Kotlin tells
 * them apart because the function is always called with arguments.
 */
var featureEnabled = false

val fareCodes = listOf(
    "F1",
    "F2",
    "F3",
    "F4",
    "F5"
)

/**
 * Addon group codes in mixed case; getAddonUpsells compares PRIORITY_CHECK_IN, sports and
 * travel_insurance case-sensitively, but exbag ignoring case.
 */
val addonGroupCodes = listOf(
    "baggage",
    "seats",
    "meal",
    "PRIORITY_CHECK_IN",
    "sports",
    "exbag",
    "travel_insurance"
)

val ffgoCodes = listOf(
    "FFGO0",
    "FFGO2"
)

/**
 * Picks which addon groups to offer from the card's balance and its two allowance flags. For a
 * return, only the meal allowance matters. Otherwise a positive balance gives PAYMENT, a meal
 * allowance of false gives EXCLUDE_MEAL, and MEAL_ONLY needs the general allowance false with the
 * meal allowance true. Example: balance 0, general false and meal true give MEAL_ONLY; the same
 * flags with a balance of 5 give PAYMENT.
 */
fun BookingCard.getUpsellMode(isReturn: Boolean): LocaleCodes.SsrFilterType {
    return if (isReturn) {
        // Only an explicit false excludes meals; a null state, like true, leads to ALL.
        if (mmbMealAllowance?.state == false) {
            LocaleCodes.SsrFilterType.EXCLUDE_MEAL
        } else {
            LocaleCodes.SsrFilterType.ALL
        }
    } else {
        // A null balance counts as zero, and any positive balance overrides both allowance flags.
        if ((balanceDue ?: BigDecimal.ZERO) > BigDecimal.ZERO)
            LocaleCodes.SsrFilterType.PAYMENT
        else if (mmbAllowance?.state == true && mmbMealAllowance?.state == false)
            LocaleCodes.SsrFilterType.EXCLUDE_MEAL
        else if (mmbMealAllowance?.state == false)
            LocaleCodes.SsrFilterType.EXCLUDE_MEAL
        else if (mmbAllowance?.state == false && mmbMealAllowance?.state == true)
            LocaleCodes.SsrFilterType.MEAL_ONLY
        else LocaleCodes.SsrFilterType.ALL
    }

}

/**
 * Finds one passenger's price for one seat by first locating the group stored on the given seat,
 * then that group's entry for the passenger. A missing seat, group or passenger entry yields a new
 * PaxPrice instead of null, so callers always receive an object.
 */
fun SeatAvailability.getSeatPrice(
    seat: Seat?,
    passengerNumber: Int?
): PaxPrice {
    val seatPrice = (seatGroups.find { seatGroup -> seatGroup.seatGroup == seat?.seatGroup })
        ?.seatGroupDetails
        ?.find { details ->
            details.passengerNumber == passengerNumber
        }?.seatPrice
        ?: PaxPrice()
    // A zero price is looked up again through the group of the seat found in the compartments
    if (seatPrice.totalPrice.compareTo(BigDecimal.ZERO) == 0) {
        // When that price totals zero, the seat is looked up again by designator across all
        // compartments, and the group recorded there is tried. This covers a passed seat whose
        // group differs from the compartment's copy or is null. A second miss also yields a new
        // PaxPrice.
        val seatGroupNumber = compartments.flatMap { it.seats }
            .find { it.seatDesignator == seat?.seatDesignator }?.seatGroup
        return seatGroups.find { seatGroup -> seatGroup.seatGroup == seatGroupNumber }
            ?.seatGroupDetails
            ?.find { details ->
                details.passengerNumber == passengerNumber
            }?.seatPrice
            ?: PaxPrice()
    }
    return seatPrice
}

/**
 * Keeps profiles whose first and last names consist only of ASCII letters and spaces. matches()
 * needs the whole name to fit, so an empty name, an accented letter, a hyphen or an apostrophe
 * drops the profile. The result is a new ArrayList, and the receiver is left unchanged.
 */
fun List<Profile>.filterValidNameProfiles(): ArrayList<Profile> {
    val latinLetterRegex = Regex("[A-Za-z ]+")
    return this.filterTo(ArrayList()) { profile ->
        profile.name.first.matches(latinLetterRegex) && profile.name.last.matches(latinLetterRegex)
    }
}

/**
 * True only when the remote_config entry maps item to exactly on in lower case. A missing entry, a
 * missing key or any other value, including ON, gives false.
 */
fun ArbitraryValueRepository.isRemoteConfigEnabled(item: String): Boolean {
    val remoteConfigArbitrary = this.arbitraryValue.find { it.name == "remote_config" }
    val remoteConfigChannel = remoteConfigArbitrary?.urlValue?.get(item)
    return remoteConfigChannel == "on"
}

/**
 * Splits the value on commas without trimming, so "x, y" yields "x" and " y". A missing entry or
 * key gives an empty list, but an empty value gives a list holding one empty string, as
 * String.split does.
 */
fun ArbitraryValueRepository.getRemoteConfigList(item: String): List<String> {
    val remoteConfigArbitrary = this.arbitraryValue.find { it.name == "remote_config" }
    val remoteConfigList =
        remoteConfigArbitrary?.urlValue?.get(item)?.split(",") ?: listOf()
    return remoteConfigList
}

/**
 * Joins the currency symbol, a space, and the total rounded with that currency's rounding factor.
 * Example: 1234.567 with factor 0.01 shows as the symbol, a space and 1,234.57.
 */
fun SSRPrice.formatSsrPrice(repo: CurrenciesRepository): String {
    val roundingFactor = repo.getRoundingFactor(this.currency)
    val currencySymbol = this.currency.currencySymbol()
    return "$currencySymbol ${this.total.formatPrice(roundingFactor)}"
}

/**
 * Offers either adult titles or child titles. A known date of birth decides on its own. Without
 * one, a null type or ADT counts as adult, so CHD, INF or any other type gets Master and Miss.
 */
fun getTitlesForPaxType(paxType: String?, profileDate: Date?): List<Title> {
    val isAdult = if (profileDate != null) {
        val twelveYearsAgo = Calendar.getInstance()
        twelveYearsAgo.add(Calendar.YEAR, -12)
        // Adult means born strictly earlier than this moment twelve years ago, so a birth at
        // exactly that millisecond still gets child titles.
        twelveYearsAgo.timeInMillis > profileDate.time
    } else paxType == null || paxType == TmaPaxType.ADT.name

    return if (isAdult) {
        listOf(Title.Mr, Title.Mrs, Title.Ms)
    } else {
        listOf(Title.Master, Title.Miss)
    }
}


/**
 * Returns the arbitrary value for key in the language from getLangCode, with EN read as ENHK. A
 * missing key or a missing language entry gives an empty string. The ByName and ById variants
 * below follow the same steps but look the entry up by name or by id.
 */
fun ArbitraryValueRepository.getLocalizedValue(context: Context, key: String): String {
    var langCode = getLangCode(context)
    if (langCode == LangCode.EN) {
        langCode = LangCode.ENHK
    }
    return this.getArbitraryValue(key)?.get(langCode.value) ?: ""
}

fun ArbitraryValueRepository.getLocalizedValueByName(
    context: Context,
    name: String
): String {
    var langCode = getLangCode(context)
    if (langCode == LangCode.EN) {
        langCode = LangCode.ENHK
    }
    return this.getArbitraryValueFromName(name)?.get(langCode.value) ?: ""
}

fun ArbitraryValueRepository.getLocalizedValueById(context: Context, key: String): String {
    var langCode = getLangCode(context)
    if (langCode == LangCode.EN) {
        langCode = LangCode.ENHK
    }
    return this.getArbitraryValueFromId(key)?.get(langCode.value) ?: ""
}

/**
 * True when the segment departs strictly after the new_meal_date_from date in remote_config, which
 * is parsed as year-month-day at local midnight. If that setting is missing or empty, the current
 * time stands in, so the check becomes whether the departure is still in the future. A departure
 * that parses to null is likewise replaced by the current time.
 */
fun ArbitraryValueRepository.isAfterNewMealDate(segmentDepartureDate: String): Boolean {
    var dateTime = TMADateUtils.formatLongDate().parse(segmentDepartureDate) ?: Date()
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    val remoteConfigArbitrary = this.arbitraryValue.find { it.name == "remote_config" }
    val newMealDateString =
        remoteConfigArbitrary?.urlValue?.get("new_meal_date_from") ?: ""
    val newMealDate = newMealDateString.takeIf { it.isNotEmpty() }?.let { sdf.parse(it) } ?: Date()
    return newMealDate.before(dateTime)
}

/**
 * Two references match when cart presence, bundle inclusion, segment, passenger, quantity, total
 * and base price are all equal. The prices use ==, which calls BigDecimal.equals, so the same
 * amount at another scale, such as 10.0 against 10.00, makes the references differ.
 */
fun SSRReference.isSameSsrReference(ref: SSRReference): Boolean {
    return ref.isPresentInCart == this.isPresentInCart &&
            ref.isIncludedInBundle == this.isIncludedInBundle &&
            ref.segmentReference == this.segmentReference &&
            ref.passengerNumber == this.passengerNumber &&
            ref.quantity == this.quantity &&
            ref.price.total == this.price.total &&
            ref.price.basePrice == this.price.basePrice
}

/**
 * Decides whether a passenger may take this seat, testing in the order of the when. A null
 * passenger is refused. A passenger with someone travelling with them cannot take groups 33, 22 or
 * 11. A CHD passenger cannot take group 33. Anyone else needs age 18 or more at departure for
 * group 33 when a birth date is known. Everyone else, including an adult without a birth date, may
 * take any seat.
 */
fun Seat.canSelectSeat(
    passenger: Passenger?,
    departureDate_: String
): Boolean {
    return when {
        passenger == null -> false
        passenger.travellingWith != null ->
            seatGroup != 33 && seatGroup != 22 && seatGroup != 11
        passenger.paxType == TmaPaxType.CHD.name -> seatGroup != 33
        // The departure string must include the time as year-month-dayThour:minute:second, and the
        // birth date is year-month-day only. Age comes from TmaDateTimeHelper.getAge at the
        // departure moment, so a passenger who is 17 on the day of travel is refused group 33.
        passenger.dateOfBirth != null && seatGroup == 33 -> try {
            val depDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(
                departureDate_
            )
            val dateOfBirth = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(
                passenger.dateOfBirth
            )
            val age = TmaDateTimeHelper.getAge(dateOfBirth, depDate)
            age >= 18
        } catch (e: Exception) {
            true
        }
        else -> true
    }
}

/**
 * True when the first fee coded exactly CBOS has a reference whose total is above zero. With
 * allowNull, that reference must also be in the cart or have unknown presence, so a reference
 * marked false is ignored. A null cart, no CBOS fee, or only zero totals give false.
 */
fun hasCbosFeeWithPrice(cartRequest: CartRequest?, allowNull: Boolean): Boolean {
    val cbosFees = cartRequest?.fees?.find { it.code == "CBOS" }
    val hasValidFinderPrice = cbosFees?.references?.find { finderRef ->
        if (allowNull) {
            (finderRef.isPresentInCart == null || finderRef.isPresentInCart == true) &&
                    (finderRef.price.total.compareTo(BigDecimal.ZERO) == 1)
        } else {
            (finderRef.price.total.compareTo(BigDecimal.ZERO) == 1)
        }
    } != null
    return hasValidFinderPrice
}

/**
 * Scans every reference of every fee coded ins, in any case.
 */
fun CartRequest.hasInsuranceFee(allowNull: Boolean): Boolean {
    val insuranceFees = fees.filter { it.code.equals("ins", ignoreCase = true) }
    var hasInsurance = false
    insuranceFees.forEach { insuranceFee ->
        insuranceFee.references.forEach { finderRef ->
            if (!finderRef.price.total.isZeroAmount()) {
                // Each reference with a non-zero total overwrites the result. With allowNull, the
                // last such reference therefore decides: present or unknown gives true, and marked
                // absent gives false. Without allowNull, any non-zero reference gives true. If
                // there are only zero totals or no fees, the result stays false.
                hasInsurance = !allowNull || finderRef.isPresentInCart == null || finderRef.isPresentInCart == true
            }
        }
    }
    return hasInsurance
}

/**
 * Matches stations by code, ignoring case, and reports whether any match has country cn, also
 * ignoring case. An unknown code, or any exception while reading the stations, gives false.
 */
fun StationRepository.isChinaStation(stationCode: String): Boolean {
    try {
        val stations =
            this.totalStations.filter { station ->
                station.code.equals(stationCode, true)
            }
        return stations.isNotEmpty() && stations.find { it.country.equals("cn", true) } != null
    } catch (e: Exception) {
        return false
    }
}


/**
 * Exact, case-sensitive match on the name suffix; a null name or suffix gives false.
 */
fun Passenger.hasExstSuffix() = name?.suffix == "EXST"

/**
 * True when a station matching the segment's origin or destination code, ignoring case, has type
 * FERRY. Either end is enough to mark the whole segment. An empty match or an exception gives
 * false.
 */
fun StationRepository.isFerrySegment(segment: Segment?): Boolean {
    try {
        // A null segment, origin or destination is looked up as HKG, so for a null segment the
        // answer depends only on how the HKG station is typed.
        val stations = totalStations.filter { it.code.equals(segment?.origin ?: "HKG", ignoreCase = true) || it.code.equals(segment?.destination ?: "HKG", ignoreCase = true) }
        if (stations.isEmpty()) {
            return false
        }
        // The elvis operator binds tighter than ==, so a null type becomes the FLIGHT enum value.
        // That value never equals the FERRY name string, so such a station counts as not a ferry.
        return stations.find { it.stationType ?: StationType.FLIGHT == StationType.FERRY.name } != null
    } catch (e: Exception) {
        return false
    }
}

/**
 * Same ferry test as isFerrySegment, but the input may be a station name, a fallback name or a
 * code, each compared ignoring case.
 */
fun StationRepository.isFerryStation(stationName: String): Boolean {
    try {
        val stations = this.totalStations.filter { it.name.equals(stationName, true) || it.fallbackName.equals(stationName, true) || it.code.equals(stationName, true) }
        if (stations.isEmpty()) {
            return false
        }
        return stations.find { it.stationType ?: StationType.FLIGHT == StationType.FERRY.name } != null
    } catch (e: Exception) {
        return false
    }
}

/**
 * Checks only the booking class of the first fare of the first product, ignoring case. An empty
 * product or fare list, or a null class, gives false.
 */
fun Journey.isF5Journey() = products.firstOrNull()?.fares?.firstOrNull()?.bookingClass?.equals("F5", true) == true

/**
 * True only when no segment is a ferry, neither end of the journey is HKG, and yet some segment
 * starts or ends at HKG. Example: a journey from X to Y with segments X to HKG and HKG to Y gives
 * true, while a journey starting at HKG gives false. A null journey gives false.
 */
fun StationRepository.isHkgFerryJourney(journey: Journey?) : Boolean {
    if (journey == null) return false
    val hasFerrySegments = journey.segments.any { isFerrySegment(it) }
    if (hasFerrySegments) {
        return false
    }
    if (journey.origin == "HKG" || journey.destination == "HKG") {
        return false
    }
    return journey.segments.any { it.origin == "HKG" || it.destination == "HKG" }
}

/**
 * Rounds to a currency's rounding factor. With no factor, the value is rounded half up to two
 * decimals and trailing zeros are stripped, so 12.50 becomes 12.5. A factor of 1 or more rounds to
 * the nearest multiple through a Double. A smaller factor is turned into a count of decimal
 * places.
 */
fun BigDecimal.roundToFactor(factor: Double?): BigDecimal {
    if (factor == null) {
        return setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
    }

    // Example: 123.4 with factor 5 gives 24.68, which rounds to 25, and 25 times 5 is 125. An
    // exact half, such as 122.5 divided by 5 giving 24.5, rounds up to 25.
    if (factor >= 1) {
        val number = this.toDouble()
        val roundedNumber = (number / factor).roundToInt()
        return BigDecimal(factor * roundedNumber)
    }
    // Convert the factor to a string and split it to determine the number of decimal places
    val factorParts = factor.toString().split(".")
    // The digits after the point give the scale. For example, 0.01 prints as 0.01, which means two
    // places, so 123.456 divided by one at scale 2, half up, gives 123.46.
    val decimalPlaces = if (factorParts.size > 1) factorParts[1].length else factorParts[0].toInt()

    // Round the number to that many decimal places
    return divide(BigDecimal.ONE, decimalPlaces, RoundingMode.HALF_UP).stripTrailingZeros()
}

/**
 * Renders a string as spans on this TextView. The [b] and [/b] tags are removed, the text is split
 * on |*|, and each odd-indexed piece becomes a link when a URL is found for it, or bold otherwise,
 * optionally recoloured with highlightColor. When butListener is given, it receives the finished
 * builder before the text is set.
 */
fun TextView.setBoldLinkText(
    activity: Activity?, string: String, urls: List<String> = emptyList(),
    highlightColor: Int? = null, openOtherPdf: Boolean = false, butListener: ((bob: SpannableStringBuilder) -> Unit)? = null
) {
    val cleaned = string.replace("[b]", "").replace("[/b]", "")

    val normalSpan = SpannableStringBuilder()
    var count = 0

    // Example: "Read |*|terms|*| and |*|policy|*|" splits into "Read ", "terms", " and ", "policy"
    // and an empty tail. Only "terms" and "policy" sit at odd indices. Even pieces are appended as
    // plain text.
    cleaned.split("|*|").forEachIndexed { index, s ->
        if (index % 2 == 1) {
            val name = SpannableStringBuilder(s)
            name.setSpan(StyleSpan(Typeface.BOLD), name.length, name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // URLs are matched by position among the marked pieces. count advances for every
            // marked piece, whether or not it gets a link, so the second marked piece always uses
            // urls[1]. An empty entry, or a list that is too short, means no URL.
            var link: String? = if (urls.size > count && urls[count].isNotEmpty()) urls[count] else null
            // A marked piece that itself starts with http is used as its own URL and overrides the
            // list entry.
            if (s.startsWith("http")) {
                link = s
            }

            count++
            if (link != null) {
                name.setSpan(LinkSpan(activity, link, openOtherPdf), 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                name.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            if (highlightColor != null) {
                name.setSpan(ForegroundColorSpan(highlightColor), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            normalSpan.append(name)
        } else {
            normalSpan.append(SpannableStringBuilder(s))
        }
    }
    if (butListener != null) {
        butListener(normalSpan);
    }
    // Without LinkMovementMethod, the link spans would not receive taps.
    movementMethod = LinkMovementMethod.getInstance()
    setText(normalSpan)
}

/**
 * Shows a long toast with a custom layout at the top centre, with x and y offsets of 16. The
 * success style uses the notification_success colours. The warning style also puts a warning icon
 * beside the message and uses a red progress drawable. The text colour span covers the whole
 * message, so spans already in normalSpan, such as bold, are kept, and normalSpan itself is
 * modified.
 */
fun showCustomToast(context: Context, layoutInflater: LayoutInflater, normalSpan: SpannableStringBuilder, isWarning: Boolean) {

    // Inflate the XML layout
    val inflater = layoutInflater
    val layout = inflater.inflate(R.layout.custom_toast, null)

    val toast = Toast(context)
    toast.duration = Toast.LENGTH_LONG
    toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 16, 16);

    val textColor: Int
    val background: Int
    if (!isWarning) {
        textColor = R.color.notification_success
        background = R.color.notification_success_light
    } else {
        layout.findViewById<TextView>(R.id.message).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning, 0, 0, 0)
        layout.findViewById<ProgressBar>(R.id.progress_bar).progressDrawable = context.resources.getDrawable(R.drawable.custom_progress_drawable_red)
        textColor = R.color.notification_red
        background = R.color.notification_red_light
    }

    normalSpan.setSpan(ForegroundColorSpan(context.resources.getColor(textColor)), 0, normalSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    layout.findViewById<TextView>(R.id.message).setText(normalSpan)

    layout.findViewById<LinearLayout>(R.id.container)
        .setBackgroundColor(context.resources.getColor(background))

    // Set the content view of the toast
    toast.view = layout

    // Show the toast
    toast.show()

    // Add animation for the toast
    val animator = ValueAnimator.ofInt(0, (layout.findViewById<ProgressBar>(R.id.progress_bar)).max)
    // Once the toast is shown, the progress bar is animated from 0 to its max over 3.5 seconds by
    // ProgressAnimationListener, which is given the inflated layout.
    animator.duration = 3500L

    //Animate the progress bar
    animator.addUpdateListener(ProgressAnimationListener(layout))

    animator.addListener(object : AnimatorListenerAdapter() {})
    animator.start()
}

/**
 * Wraps a plain message in a builder; isError selects the warning style.
 */
fun showToastMessage(context: Context, layoutInflater: LayoutInflater, message: String, isError: Boolean) {
    val reference = SpannableStringBuilder(message)
    showCustomToast(context, layoutInflater, reference, isError)
}

/**
 * Chooses the toast after a booking lookup, in this order. A duplicate shows the already-exists
 * message in success style and stops, even if isError is set. An error with code 4061 shows the
 * not-eligible message. Any other error shows a bold header followed by the general error text. On
 * success, the message counts the bookings and splits them into upcoming and flown.
 */
fun showRetrieveBookingResult(
    context: Context,
    layoutInflater: LayoutInflater,
    bookings: ArrayList<BookingCard>,
    isError: Boolean,
    isDuplicate: Boolean = false,
    error: BaseError? = null
) {
    if (isDuplicate) {
        showToastMessage(context, layoutInflater, context.getString(R.string.retrieve_booking_exists), false)
        return
    }
    if (isError) {
        if (error?.errorCode == 4061) {
            showToastMessage(context, layoutInflater, context.getString(R.string.my_trips_not_eligible_booking), isError)
            return
        }
        val headerSpan = context.getString(R.string.my_trips_no_bookings)
        val text = "$headerSpan ${context.getString(R.string.retrieve_booking_error_message)}"
        val reference = SpannableStringBuilder(text)
        reference.setSpan(StyleSpan(Typeface.BOLD), 0, headerSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        showCustomToast(context, layoutInflater, reference, isError)
        return
    } else {
        // departed false means upcoming and true means flown, so every booking falls into exactly
        // one list.
        val upcoming = bookings.filter { !it.departed }
        val flown = bookings.filter { it.departed }

        val totalFound = context
            .getString(R.string.my_trips_booking_found_dropdown_message, bookings.size.toString())
        val breakdownParts = mutableListOf<String>()
        if (upcoming.isNotEmpty()) {
            breakdownParts += "${upcoming.size} ${context.getString(R.string.my_trips_upcoming_flights)}"
        }
        if (flown.isNotEmpty()) {
            breakdownParts += context.getString(R.string.retrieve_booking_flown_flight, flown.size)
        }

        // Example: three bookings, two upcoming and one flown, give the found text with 3, then
        // the upcoming part with 2 and the flown part with 1, joined by a comma and ending in a
        // full stop. An empty list gives the found text alone.
        val message = if (breakdownParts.isNotEmpty()) {
            "$totalFound ${breakdownParts.joinToString(", ")}."
        } else {
            totalFound
        }

        val reference = SpannableStringBuilder(message)
        // Only the leading found text is bold. Its length is taken from the formatted string, so
        // the span ends exactly where that text ends.
        reference.setSpan(StyleSpan(Typeface.BOLD), 0, totalFound.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        showCustomToast(context, layoutInflater, reference, isError)
    }
}


/**
 * Sets the baggage upsell's info to the number of PB and PC bag codes on this journey, and returns
 * whether the caller should remove that upsell. Codes are collected per passenger number, with a
 * null number counting as 0. Only references that are in the bundle or carry a non-zero price
 * count.
 */
fun BookingCard.applyBaggageUpsell(
    context: Context,
    passengersSize: Int,
    baggageUpsell: Upsell,
    isReturn: Boolean,
    hasFerry: Boolean
): Boolean {
    val baggageMap = mutableMapOf<Int, MutableList<String>>()
    this.ssrs?.filter {
        (it.code.startsWith("PB") || it.code.startsWith("PC"))
    }?.forEach { ssr ->
        val refs = ssr.references.filter {
            it.isIncludedInBundle || !it.price.total.isZeroAmount()
        }
        refs.forEach { ref ->
            if (ref.segmentReference != null)
                // Return and ferry journeys need the journey reference to start with the segment
                // reference, while other journeys accept it anywhere inside. Because && binds
                // tighter than ||, this reads as (return or ferry, and startsWith) or (neither,
                // and contains).
                if ((isReturn || hasFerry) && journey.reference.startsWith(ref.segmentReference ?: "---")
                    || !isReturn && !hasFerry && journey.reference.contains(ref.segmentReference ?: "---")
                ) {
                    baggageMap.getOrPut(ref.passengerNumber ?: 0) {
                        mutableListOf()
                    }.add(ssr.code)
                }
        }
    }
    val baggageCount = baggageMap.values.sumOf { it.size }
    baggageUpsell.info = "$baggageCount ${context.getString(R.string.booking_card_upsell_bags)}"
    // The bag count is PB plus PC codes, so this equality reduces to the PC count being twice
    // passengersSize. Example: two passengers with two PC bags each and one PB in total give 5
    // against 4 plus 1, which is true. With one PC each, it is 3 against 5, which is false.
    val hidePriorityCheckIn = baggageCount == 2 * passengersSize + baggageMap.values.sumOf {
            it.count { pbCode ->
                pbCode.startsWith("PB")
            }
    }

    return hidePriorityCheckIn

}

/**
 * Builds spans from the same |*| format as setBoldLinkText, but marked pieces run callbacks
 * instead of opening links. Callbacks are taken in order, and count moves only when a callback is
 * attached, so once onClicks runs out, the remaining marked pieces are only bold. linkTextBold
 * makes the clickable pieces bold too.
 */
fun String.buildClickableSpannable(
    onClicks: List<() -> Unit>? =  null,
    boldText: Int = Color.WHITE,
    linkTextBold: Boolean = false
): SpannableStringBuilder {
    val cleaned = this.replace("[b]", "").replace("[/b]", "")

    val normalSpan = SpannableStringBuilder()
    var count = 0

    cleaned.split("|*|").forEachIndexed { index, s ->
        if (index % 2 == 1) {
            val name = SpannableStringBuilder(s)
            name.setSpan(StyleSpan(Typeface.BOLD), name.length, name.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (onClicks != null && onClicks.isNotEmpty() && onClicks.size > count) {
                val onClick = onClicks[count]
                name.setSpan(object : OnSingleClickableSpan() {
                    override fun onSingleClickableSpan(widget: View?) {
                        widget?.cancelPendingInputEvents()
                        onClick()
                    }
                }, 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                count++
            } else {
                name.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            if (linkTextBold) {
                name.setSpan(StyleSpan(Typeface.BOLD), 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // Color.WHITE is -1 as an Int, so the default value, like an explicit white, adds no
            // colour span.
            if (boldText != -1) {
                name.setSpan(ForegroundColorSpan(boldText), 0, s.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            normalSpan.append(name)
        } else {
            normalSpan.append(SpannableStringBuilder(s))
        }
    }
    return normalSpan
}

/**
 * Removes the cached cards that share the first new card's booking reference, appends newCards at
 * the end, and posts the list as a success. The list read from bookingCardsResult is edited in
 * place; if there is none, a new empty list is used. postValue delivers the result to observers
 * later, on the main thread.
 */
fun BookingRepository.replaceBookingCards(newCards: List<BookingCard>) {
    val cards = this.bookingCardsResult.value?.data ?: arrayListOf()
    val bookingUpdated = newCards.firstOrNull()
    // Only the first new card's reference is used for removal, so cards for other bookings in
    // newCards are appended without replacing their older copies.
    cards.removeAll(cards.filter { it.reference == (bookingUpdated?.reference ?: "---") })
    cards.addAll(newCards)
    this.bookingCardsResult.postValue(Resource.success(cards))
}

fun Passenger.applyCultureCode(context: Context) {
    this.cultureCode = LocaleCodes.getUsLocaleTag(context).uppercase()
}

fun String.normalizeForComparison(): String {
    return this.replace(".","").replace("\u00A0","").uppercase(Locale.getDefault())
}

/**
 * Recomputes the pax type from the birth date relative to now. Born after this moment two years
 * ago is INF, after this moment twelve years ago is CHD, and otherwise ADT. A missing or
 * unparseable date gives ADT. The title is then converted to the matching form for that type.
 */
fun Profile.updatePaxTypeAndTitle() {
    try {
        val dob = TMADateUtils.formatServerBirthday().parse(this.dateOfBirth)
        val newDateTime = dob.time
        val twelveYearsAgo = Calendar.getInstance()
        twelveYearsAgo.add(Calendar.YEAR, -12)
        val dateForValidInfant = Calendar.getInstance()
        dateForValidInfant.add(Calendar.YEAR, -2)
        this.paxType = when {
            newDateTime > dateForValidInfant.timeInMillis -> TmaPaxType.INF.name
            newDateTime > twelveYearsAgo.timeInMillis -> TmaPaxType.CHD.name
            else -> TmaPaxType.ADT.name
        }
    } catch (e: Exception) {
        this.paxType = TmaPaxType.ADT.name
    }
    val isAdult = this.paxType == TmaPaxType.ADT.name
    val originTitle = this.name.title?.uppercase(Locale.getDefault())
    // Adults keep MR, MRS and MS in their title form. MISS and MSTR or MASTER are kept as Miss and
    // Master instead of being switched. Unknown titles, including null, stay as they were.
    this.name.title = if (isAdult) {
        when (originTitle) {
            "MR" -> Title.Mr.name
            "MISS" -> Title.Miss.name
            "MSTR" -> Title.Master.name
            "MASTER" -> Title.Master.name
            "MRS" -> Title.Mrs.name
            "MS" -> Title.Ms.name
            else -> this.name.title
        }
    } else {
        // CHD and INF both land here: MR becomes Master, and MRS or MS become Miss. Example: a
        // profile born five years ago and titled mrs ends as CHD with Miss.
        when (originTitle) {
            "MR" -> Title.Master.name
            "MISS" -> Title.Miss.name
            "MSTR" -> Title.Master.name
            "MASTER" -> Title.Master.name
            "MRS" -> Title.Miss.name
            "MS" -> Title.Miss.name
            else -> this.name.title
        }
    }
}

/**
 * Passes the two selectors, in the given order, to a new FieldComparator.
 */
fun comparatorOf(firstSelector : (Any?) -> Comparable<*>?, secondSelector : (Any?) -> Comparable<*>?) : FieldComparator {
    return FieldComparator(firstSelector, secondSelector)
}

fun BigDecimal.clampToZero(): BigDecimal =
    if (this < BigDecimal.ZERO) BigDecimal.ZERO else this

/**
 * Builds a billing address from the first contact, leaving street, city, postal code and state
 * empty, and takes the country from the phone's dial code. first() throws when contactDetails is
 * empty. Null names or email become empty strings.
 */
fun buildBillingAddress(cartRequest: CartRequest): BillingAddress {
    val contact = cartRequest.contactDetails.first()
    return BillingAddress(
        firstName = contact.firstName() ?: "",
        lastName = contact.lastName() ?: "",
        email = contact.email ?: "",
        address = "",
        city = "",
        country = CountryPickerDialog.Helpers.findCountryCodeByDialCode(
            cartRequest.contactDetails.first().phone?.countryCode
        ),
        postalCode = "",
        state = "",
        phone = cartRequest.contactDetails.first().phone
    )
}

/**
 * Same as buildBillingAddress, except that street, city, postal code and state hold TBA instead of
 * empty text.
 */
fun buildBillingAddressTba(cartRequest: CartRequest): BillingAddress {
    val contact = cartRequest.contactDetails.first()
    return BillingAddress(
        firstName = contact.firstName() ?: "",
        lastName = contact.lastName() ?: "",
        email = contact.email ?: "",
        address = "TBA",
        city = "TBA",
        country = CountryPickerDialog.Helpers.findCountryCodeByDialCode(
            cartRequest.contactDetails.first().phone?.countryCode
        ),
        postalCode = "TBA",
        state = "TBA",
        phone = cartRequest.contactDetails.first().phone
    )
}

/**
 * Returns an empty string for the same local day, otherwise + and the day gap. Example: 23:30 and
 * 00:15 the next day in the default zone give +1, even though they are under an hour apart.
 */
fun getDayOffsetLabel(date1: Date, date2: Date): String {
    val calendar = Calendar.getInstance().apply { time = date1 }
    val calenderTo = Calendar.getInstance().apply { time = date2 }
    // Only the local calendar day is compared and the difference is absolute, so consecutive days
    // give "+1" in either order.
    return if (calendar.localDayIndex() == calenderTo.localDayIndex()) {
        ""
    } else {
        "+" + abs(calendar.localDayIndex() - calenderTo.localDayIndex())
    }
}

/**
 * Shifts the instant by the zone and daylight offsets in effect for this calendar, then
 * integer-divides by the 86,400,000 milliseconds in a day. The resulting day number changes at
 * local midnight.
 */
private fun Calendar.localDayIndex(): Long {
    val offset = get(Calendar.ZONE_OFFSET) + get(Calendar.DST_OFFSET)
    return (timeInMillis + offset) / 86_400_000L
}

/**
 * Rounds with roundToFactor, then formats with the US number format, which groups thousands with
 * commas and uses a point for decimals. Example: 1234567.891 with factor 0.01 gives 1,234,567.89.
 */
fun BigDecimal.formatPrice(roundingFactor: Double?): String {
    val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
    val symbols: DecimalFormatSymbols = formatter.decimalFormatSymbols
    symbols.groupingSeparator = ','
    return formatter.format(this.roundToFactor(roundingFactor))
}

/**
 * Builds the addon upsells for this card's journey, and a departed card gets none. Groups come
 * from the SSR group repository and are filtered by mode and by flags for this journey. The
 * remaining upsells then get counts or seat text, baggage may be removed, and a travel insurance
 * entry may be appended. isReturn reaches only applyBaggageUpsell, since the mode is always
 * computed as not a return.
 */
fun BookingCard.getAddonUpsells(
    context: Context,
    booking: Booking,
    bookingCard: BookingCard,
    viewModel: BookingDetailViewModel,
    position: Int,
    isReturn: Boolean
): List<Upsell> {
    val upsells = arrayListOf<Upsell>()
    if (departed) {
        return listOf()
    }
    val filterType = this.getUpsellMode(false)
    // Insurance counts as paid when the first reference of the first fee coded ins, in any case,
    // has a non-zero total. No fee or no reference means unpaid.
    val isPaidInsurance = booking.fees?.find { it.code.equals("ins", true) }?.references?.firstOrNull()
        ?.let { it.price.total.compareTo(BigDecimal.ZERO) != 0 } == true

    // Group hides: XPCI & XCKN
    val xpciXckn = this.ssrs?.filter { it.code == "XPCI" || it.code == "XCKN" }?.map { it.references }?.flatten()
    // True when the XPCI and XCKN references on this journey number exactly passengers times
    // segments, so 2 passengers on 2 segments need 4. A null ssrs list makes the left side null,
    // which never equals the count.
    val hideGroup = xpciXckn?.filter { journey.reference.contains(it.segmentReference.toString()) }?.size ==
        booking.passengers.size * journey.segments.size

    val jsonString: String = Gson().toJson(xpciXckn)
    val journeyJson = Gson().toJson(journey)
    val segments = journey.segments.map { Segment(it.origin, it.destination) }
    val isFerryJourney =
        segments.isNotEmpty() && segments.any { segment -> viewModel.stationRepository.isFerrySegment(segment) }
    // Insurance stays offered only when it is unpaid, the booking's first journey starts at HKG,
    // and this journey's first segment also leaves HKG.
    val isHkgFirstLeg = !isPaidInsurance && booking.journeys.firstOrNull()?.origin == "HKG" && journey.segments.firstOrNull()?.origin == "HKG"
    // Despite its name, a true value keeps the PRIORITY_CHECK_IN group. The group is filtered out
    // when the journey has a ferry segment or hideGroup holds.
    val hidePriorityCheckIn = (!isFerryJourney && !hideGroup)

    // Every passenger holds a BULK SSR on each segment of the journey
    val hasPaidSportsEquipment: Boolean =
        this.ssrs?.filter { it.code == "BULK" }
            ?.map { it.references }?.flatten()
            ?.filter { journey.reference.contains(it.segmentReference.toString()) }
            ?.size == journey.segments.size * booking.passengers.size

    // Build base upsell list according to filter type
    val allAddons = viewModel.ssrGroupRepository.groups
        .flatMap { it.subGroups.orEmpty() }
    // MEAL_ONLY offers only the meal group and applies none of the other filters. EXCLUDE_MEAL
    // drops meal and then applies the same filters as any other mode, and those other modes keep
    // meal.
    when (filterType) {
        LocaleCodes.SsrFilterType.MEAL_ONLY -> {
            allAddons.find { it.code == "meal" }?.let {
                upsells.add(
                    Upsell(
                        category = it.code,
                        title = it.title,
                        buttonText = context.getString(R.string.addons_addon_add),
                        icon = it.image,
                        iconResId = 40
                    )
                )
            }
        }
        LocaleCodes.SsrFilterType.EXCLUDE_MEAL -> {
            // Each negated filter removes one group under one condition: priority check-in unless
            // hidePriorityCheckIn, travel insurance unless isHkgFirstLeg, and sports when
            // hasPaidSportsEquipment. exbag and travel_sim are always removed, ignoring case.
            allAddons.filter { it.code != "meal" }
                .filter { !(!hidePriorityCheckIn && it.code == "PRIORITY_CHECK_IN") }
                .filter { !(!isHkgFirstLeg && it.code == "travel_insurance") }
                .filter { !(hasPaidSportsEquipment && it.code == "sports") }
                .filterNot { it.code.equals("exbag", ignoreCase = true) }
                .filterNot { it.code.equals("travel_sim", ignoreCase = true) }
                .forEach {
                    upsells.add(
                        Upsell(
                            category = it.code,
                            title = it.title,
                            buttonText = context.getString(R.string.addons_addon_add),
                            icon = it.image,
                            iconResId = 40
                        )
                    )
                }
        }
        else -> {
            allAddons.filter { !(!hidePriorityCheckIn && it.code == "PRIORITY_CHECK_IN") }
                .filter { !(!isHkgFirstLeg && it.code == "travel_insurance") }
                .filter { !(hasPaidSportsEquipment && it.code == "sports") }
                .filterNot { it.code.equals("exbag", ignoreCase = true) }
                .filterNot { it.code.equals("travel_sim", ignoreCase = true) }
                .forEach {
                    upsells.add(
                        Upsell(
                            category = it.code,
                            title = it.title,
                            buttonText = context.getString(R.string.addons_addon_add),
                            icon = it.image,
                            iconResId = 40
                        )
                    )
                }
        }
    }

    // Post-process dynamic attributes and some removals
    var upsellToRemove: Upsell? = null
    // Baggage gets its bag count and may be marked for removal. Meal gets a plural count. Seat
    // switches to change-seat text listing the booked designators. The removal waits until after
    // the loop, because removing from the list while forEach iterates it would throw.
    upsells.forEach {
        when (it.findCategory()) {
            AddonType.BAGGAGE -> {
                // Infants are left out of the passenger count given to applyBaggageUpsell, and the
                // ferry flag computed above is passed through.
                val hidePriorityCheckIn = this.applyBaggageUpsell(
                    context,
                    booking.passengers.filter { pax -> pax.paxType != TmaPaxType.INF.name }.size,
                    it,
                    isReturn,
                    isFerryJourney
                )
                // Only one upsell can be held for removal, so a later baggage entry returning true
                // would replace an earlier one.
                if (hidePriorityCheckIn) { upsellToRemove = it }
            }
            AddonType.MEAL -> {
                // Counts meal-group references on this journey across all SSRs; a null ssrs list
                // counts as zero.
                val mealCount = this.ssrs?.sumOf { ssr ->
                    ssr.references.count { ref ->
                        ref.segmentReference != null && journey.reference.contains(ref.segmentReference ?: "---") && ssr.group == "meal"
                    }
                } ?: 0
                it.info = context.resources.getQuantityString(R.plurals.booking_card_upsell_meal, mealCount, mealCount)
            }
            AddonType.SEAT -> {
                val availableSeats = arrayListOf<String>()
                // Each seat whose reference appears in the journey reference adds every non-empty
                // designator. They are joined by commas without spaces, for example 12A,12B.
                this.seats?.forEach { toBeAdded ->
                    if (journey.reference.contains(toBeAdded.reference ?: "---")) {
                        toBeAdded.seatDetails.forEach {
                            if (!it.seatDesignator.isNullOrEmpty())
                                availableSeats.add(it.seatDesignator!!)
                        }
                    }
                }
                if (availableSeats.isNotEmpty()) {
                    it.buttonText = context.getString(R.string.home_change_seat)
                    it.info = availableSeats.joinToString(separator = ",")
                }
            }
            else -> {}
        }
    }
    upsellToRemove?.let {
        upsells.remove( it)
    }

    // Add Travel Insurance (AXA) if not present and allowed by config and normal criteria
    val hasTravelInsurance = upsells.any { it.category == "travel_insurance" }
    if (!hasTravelInsurance) {
        // With several journeys, the trip must start at HKG and its last journey must end there; a
        // single journey only needs to start at HKG. first() throws on a booking with no journeys.
        val isHkgJourney = if (booking.journeys.size > 1) {
            booking.journeys.first().origin == "HKG" && booking.journeys.last().destination == "HKG"
        } else {
            booking.journeys.first().origin == "HKG"
        }
        val acceptedLocaleRegions = listOf("EN-HK", "ZH-HK", "ZH-CN")
        // The locale tag must be EN-HK, ZH-HK or ZH-CN, compared ignoring case.
        val isAcceptedLocaleRegion = acceptedLocaleRegions.any { LocaleCodes.getLocaleTag(context, true).equals(it , true)  }
        var currentDate = Calendar.getInstance().time
        val departureDateTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(booking.journeys[position].departure)
        // The day gap plus one is compared with 365 for the first journey and 360 for later ones,
        // and at or beyond that limit nothing is added. Example: a gap of 364 at position 0 gives
        // 365, so it is blocked. position indexes booking.journeys and must be in range.
        val diffInDays = TmaDateTimeHelper.daysBetween(currentDate, departureDateTime) + 1
        val isNotAllowedForAxa = if (position == 0) {
            diffInDays >= 365
        } else {
            diffInDays >= 360
        }
        // The permit comes from the bookingCard parameter, not the receiver, and a null allowance
        // counts as not permitted.
        val isPermit = bookingCard.mmbAllowance?.state ?: false
        if (isHkgJourney && isAcceptedLocaleRegion && !isNotAllowedForAxa && isPermit && viewModel.arbitraryValueRepository.isRemoteConfigEnabled("axa_insurance") && !isPaidInsurance) {
            upsells.add(Upsell(category = "travel_insurance", title = context.getString(R.string.axa_ins_title), buttonText = context.getString(R.string.addons_addon_add), icon = "", iconResId = 40))
        }
    }

    return upsells
}

/**
 * A null passenger list counts as zero. countChildren and countInfants apply the same rule for CHD
 * and INF.
 */
fun CartRequest.countAdults(): Int =
    (this.passengers ?: emptyList()).count { it.paxType == TmaPaxType.ADT.name }

/**
 * Maps each passenger key to a copy of that passenger's bags, keeping passenger order. Passengers
 * with no bags are left out, and a repeated key keeps the later passenger's bags.
 */
fun Booking.groupBagsByPassenger(): LinkedHashMap<String, List<PassengerBag>> {
    return linkedMapOf<String, List<PassengerBag>>().apply {
        this@groupBagsByPassenger.passengers.forEach { passenger ->
            if (passenger.passengerBags.size > 0) {
                val passengerKey = passenger.passengerKey()
                this[passengerKey] = ArrayList(passenger.passengerBags)
            }
        }
    }
}

/**
 * Converts the stored language to a LangCode; any language not listed, English included, gives
 * ENHK.
 */
fun getLangCode(context: Context): LangCode {
    return when (LocaleHelper.getLanguage(context)) {
        "zhTW" -> LangCode.ZHTW
        "zhHK" -> LangCode.ZHHK
        "zhHans" -> LangCode.ZHCN
        "jaJP" -> LangCode.JAJP
        "koKR" -> LangCode.KOKR
        else -> LangCode.ENHK
    }
}

/**
 * Works out the amount to charge. With an original cart, only the change is priced: references not
 * in the cart, minus the CBOS price for removed bags, plus the seat price difference, added to
 * either the balance due or the change in cart total. Without one, the whole cart is priced from
 * the breakdown plus every seat, SSR and fee reference. Both results are clamped at zero.
 */
fun BookingRepository.calculateTotalPrice(): BigDecimal {
    // Flow with an original cart
    if (originalCart != null) {
        var upsellsPrice = BigDecimal.ZERO
        var feePrice = BigDecimal.ZERO
        var cbosReducePrice = BigDecimal.ZERO
        var seatChangesPrice = BigDecimal.ZERO

        // Collect SSR not present in cart
        cartRequest.ssrs.forEach { ssr ->
            ssr.references.forEach { ref ->
                if (!(ref.isPresentInCart ?: true)) {
                    // Only references explicitly marked as not in the cart are added; a null
                    // presence counts as present and is skipped.
                    upsellsPrice = upsellsPrice.add(ref.price.total)
                }
            }
        }
        cartRequest.fees.forEach { fee ->
            fee.references.forEach { ref ->
                if (!(ref.isPresentInCart ?: true)) {
                    feePrice = feePrice.add(ref.price.total)
                }
            }
        }
        val originalBalanceDue = cartRequest.priceBreakdown.balanceDue
        val finderFees = cartRequest.fees.filter { it.code.equals("cbos", ignoreCase = true) }
        // Looks in the first fee coded cbos, in any case, for a positive reference marked as not
        // in the cart. When one is found, the original cart's CBOS price is subtracted.
        val hasRemovedBags = finderFees.firstOrNull()?.references?.find { ref -> ref.price.total > BigDecimal.ZERO && (ref.isPresentInCart == false) } != null
        if (hasRemovedBags) {
            // getCbosFeePrice matches CBOS exactly in upper case, unlike the search just above.
            cbosReducePrice = originalCart!!.getCbosFeePrice()
        }
        // Seat prices enter only when some seat detail is flagged isLocal. In that case the whole
        // new seat total minus the whole original seat total is added, and this difference can be
        // negative.
        if (cartRequest.seats.flatMap { it.seatDetails.toList() }.any { it.isLocal }) {
            var oldSeatPrice = BigDecimal.ZERO
            var newSeatPrice = BigDecimal.ZERO

            this.originalCart!!.seats.forEach { seat ->
                seat.seatDetails.forEach { seatDetail ->
                    oldSeatPrice = oldSeatPrice.add(seatDetail.price.totalPrice)
                }
            }
            cartRequest.seats.forEach { seat ->
                seat.seatDetails.forEach { seatDetail ->
                    newSeatPrice = newSeatPrice.add(seatDetail.price.totalPrice)
                }
            }
            seatChangesPrice = newSeatPrice.subtract(oldSeatPrice)
        }
        // Example with no balance due: current total 500, original total 450, 30 of SSRs not in
        // the cart, and nothing else gives 500 + 30 - 450 = 80. With a balance due of 40, the same
        // SSRs give 70.
        if (originalBalanceDue > BigDecimal.ZERO) {
            return originalBalanceDue.add(upsellsPrice).add(feePrice).subtract(cbosReducePrice).add(seatChangesPrice).clampToZero()
        } else {
            return cartRequest.priceBreakdown.total.add(upsellsPrice).add(feePrice)
                .subtract(originalCart!!.priceBreakdown.total).subtract(cbosReducePrice)
                .add(seatChangesPrice).clampToZero()
        }
    }
    // Flow without an original cart
    else {
        // Example: fare 300, breakdown fees 20, seats 15, SSR references 40 and fee references 10
        // give 385.
        var upsellsPrice = BigDecimal.ZERO
        var feePrice = BigDecimal.ZERO
        var seatPrice = BigDecimal.ZERO
        var fareBasePrice = BigDecimal.ZERO

        cartRequest.fees.forEach { fee ->
            fee.references.forEach { ref ->
                feePrice = feePrice.add(ref.price.total)
            }
        }
        cartRequest.ssrs.forEach { ssr ->
            ssr.references.forEach { ref ->
                upsellsPrice = upsellsPrice.add(ref.price.total)
            }
        }
        cartRequest.seats.forEach { seat ->
            seat.seatDetails.forEach { seatDetail ->
                seatPrice = seatPrice.add(seatDetail.price.totalPrice)
            }
        }
        cartRequest.priceBreakdown.let { pr ->
            fareBasePrice = pr.fare.add(pr.fees).add(seatPrice).add(upsellsPrice).add(feePrice)
        }
        return fareBasePrice.clampToZero()
    }
}

/**
 * Returns the first positive total among the references of the first fee coded exactly CBOS, or
 * zero when there is none.
 */
fun CartRequest.getCbosFeePrice(): BigDecimal {
    return (this.fees.find { it.code == "CBOS" }?.references?.find { it.price.total > BigDecimal.ZERO }?.price?.total ?: BigDecimal.ZERO)
}

fun CartRequest.countChildren(): Int =
    (this.passengers ?: emptyList()).count { it.paxType == TmaPaxType.CHD.name }

/**
 * Lists the booking's passengers checked in on any segment of the chosen journey, in booking
 * order, with -1 meaning the first journey. A passenger checked in on only one segment of a
 * multi-segment journey is still included.
 */
fun Booking.getCheckedInPassengers(journeyIndex: Int): MutableList<Passenger> {
    val segmentReference = if (journeyIndex == -1) this.journeys.first().reference else this.journeys[journeyIndex].reference
    // A segment info belongs to the journey when its segmentRef appears inside the journey
    // reference.
    val segmentInfos = this.segmentInfo.filter { segmentReference.contains(it.segmentRef) }
    val checkedInPassengers = segmentInfos
        .flatMap { it.passengers }
        .filter { it.checkedIn }
        .map { it.passengerNumber }.toSet()

    return this.passengers.filter { checkedInPassengers.contains(it.passengerNumber) }.toMutableList()
}

/**
 * Compares the name with each ISO country's display name in the default locale, so a name written
 * in another language is not found. Returns the first matching code, or null.
 */
fun getCountryCodeByName(countryName: String): String? {
    return Locale.getISOCountries().find { iso ->
        val loc = Locale("", iso)
        loc.displayCountry.equals(countryName, ignoreCase = true)
    }
}

/**
 * Looks up the time zone of each end from the station repository, so the duration is computed
 * across zones, and passes d, h and m as the unit labels.
 */
fun Segment.getSegmentDuration(stationRepository: StationRepository): String {
    val departureTimeZone = stationRepository.getStationTimeZone(this.origin)
    val arrivalTimeZone = stationRepository.getStationTimeZone(this.destination)

    return TMADateUtils.getDisplayedDuration(
        departureTimeZone,
        arrivalTimeZone,
        this.departure,
        this.arrival,
        "d" , "h", "m")
}

/**
 * Finds the fee by code, ignoring case, and shows its name, or its fallback name when the name is
 * blank. An unknown code is shown as the code itself.
 */
fun ContentRepository.getFeeDisplayName(code: String): String {
    return this.fees.find { it.code.equals(code, true) }
        ?.run { name.ifBlank { fallbackName } }
        ?: code
}

/**
 * Builds the flight code from the trimmed carrier code and flight number. For a ferry segment, the
 * operated-by text is taken from the card, or else from its flight info, and split on spaces. The
 * first word starting with UO then replaces the code. If the text is missing or blank, or has no
 * such word, the flight code is kept. Example: the text "A UO12 B" gives UO12.
 */
fun BookingCardSegment.getFlightCodeForCard(stationRepository: StationRepository): String {
    var flightCode = "${flightDesignator.carrierCode?.trim()}${flightDesignator.flightNo?.trim()}"
    if (stationRepository.isFerrySegment(Segment(origin, destination))) {
        val carrierCodeOperated = if (!operatedByText.isNullOrBlank()) {
            operatedByText ?: return flightCode
        } else {
            flightInfo.operatedByText?.takeIf { it.isNotBlank() } ?: return flightCode
        }
        val messages = carrierCodeOperated.split(" ")
        val uowCode =  messages.firstOrNull { it.startsWith("UO") } ?: return flightCode
        flightCode = uowCode
    }
    return flightCode
}

/**
 * Same as getFlightCodeForCard, but uses only the segment's own flight info. A blank operated-by
 * text has no UO word, so it also keeps the flight code.
 */
fun Segment.getFlightCodeForSegment(stationRepository: StationRepository): String {
    var flightCode = "${flightInfo.carrierCode?.trim()}${flightInfo.flightNumber?.trim()}"
    if (stationRepository.isFerrySegment(this)) {
        val carrierCodeOperated = flightInfo.operatedByText ?: return flightCode
        val messages = carrierCodeOperated.split(" ")
        val uowCode =  messages.firstOrNull { it.startsWith("UO") } ?: return flightCode
        flightCode = uowCode
    }
    return flightCode
}

/**
 * FARE_2 to FARE_7 each pick their own image; any other code, FARE_1 included, gets the first
 * image.
 */
fun FareInfo.getFareImageRes(): Int {
    return when(this.code){
        "FARE_2" -> {
           R.drawable.fare_service_image_2
        }
        "FARE_3" -> {
           R.drawable.fare_service_image_3
        }
        "FARE_4" -> {
           R.drawable.fare_service_image_4
        }
        "FARE_5" -> {
           R.drawable.fare_service_image_5
        }
        "FARE_6" -> {
           R.drawable.fare_service_image_6
        }
        "FARE_7" -> {
           R.drawable.fare_service_image_7
        }
        else -> R.drawable.fare_service_image_1
    }
}

fun CartRequest.countInfants(): Int =
    (this.passengers ?: emptyList()).count { it.paxType == TmaPaxType.INF.name }

/**
 * A given finalPrice wins and is returned as a BigDecimal. Otherwise the rate named by rate is
 * read from the currency with that three-letter code, and null is returned when either is missing.
 */
fun CurrenciesRepository.getExchangeRate(code: String, rate: String, finalPrice: Double?): BigDecimal? {
    return if (finalPrice == null) {
        val exchangeRate = currencies.find { it.currencyCode3C == code }?.rates?.get(rate)?.let {
            BigDecimal(it.toString())
        }
        exchangeRate
    }
    else {
        // Going through toString gives the Double's shortest decimal form, so 0.1 stays 0.1
        // instead of the long binary expansion the Double constructor would produce.
        BigDecimal(finalPrice.toString())
    }
}

/**
 * Loads the user's profiles when logged in, otherwise all stored profiles, and keeps those with
 * Latin names. It then sets each profile's pax type from its age on the departure date, changing
 * the profiles in place and returning them.
 */
fun UserRepository.getProfilesWithPaxType(departureDate: String): ArrayList<Profile> {
    val profiles = (if (this.isUserLoggedIn()) getAllUserProfiles() else getAllProfiles())
    val allProfiles = profiles.filterValidNameProfiles()
    allProfiles.forEach {
        val birthCalendar = Calendar.getInstance()
        val departureCalendar = Calendar.getInstance()
        // A blank departure date or a missing birth date uses age 12, which makes the profile ADT.
        val age = if (departureDate.isNotBlank()) {
            if (!it.dateOfBirth.isNullOrEmpty()) {
                val depDate = TMADateUtils.formatServerDepartureDate.parse(departureDate)
                birthCalendar.time = TMADateUtils.formatServerBirthday.parse(it.dateOfBirth)
                departureCalendar.time = depDate
                var ageDiff = departureCalendar[Calendar.YEAR] - birthCalendar[Calendar.YEAR]
                // Subtracts a year when the departure falls before the birthday in that year.
                // Example: a year difference of 12 with departure a month before the birthday
                // gives 11, so CHD.
                if (departureCalendar[Calendar.MONTH] < birthCalendar[Calendar.MONTH] || departureCalendar[Calendar.MONTH] == birthCalendar[Calendar.MONTH] && departureCalendar[Calendar.DAY_OF_MONTH] < birthCalendar[Calendar.DAY_OF_MONTH]) {
                    ageDiff--
                }
                ageDiff
            } else 12
        } else 12
        // Under 2 is INF, 2 to 11 is CHD, and 12 or over is ADT.
        val paxType =
            if (age < 2) TmaPaxType.INF else if (age < 12) TmaPaxType.CHD else TmaPaxType.ADT
        it.paxType = paxType.name
    }
    return allProfiles
}

/** Whether the current booking carries the travel insurance the payment screen offered. */
var hasInsurance = false

/** True when the remote flag [key] is switched on. */
fun featureEnabled(repository: com.pritarel.tma.base.repository.ArbitraryValueRepository, key: String): Boolean =
    repository.getArbitraryBooleanValue(key) == true
