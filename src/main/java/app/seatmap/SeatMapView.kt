/*
 * Draws a seat map on a grid of cells and turns taps on that grid into seat choices for the
 * current passenger. onMeasure derives cellWidth from the width and columnCount and fixes the
 * height from rowCount and cellHeight. onDraw walks the compartments, picks a StyledSeatGroup for
 * each seat by availability and type, and paints bitmaps, prices, labels and grey blocks at cell
 * positions shifted by per-compartment offsets; a second pass paints the seats in seatsByPassenger
 * as selected. onTouchEvent maps a release to seatGrid and hands the seat to selectSeat, which
 * reports it through onSeatClickedListener, while the view as a Runnable polls the parent
 * ScrollView to switch navHeader content.
 */
package app.seatmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextPaint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.booking.utils.canSelectSeat
import app.booking.utils.formatPrice
import com.drarelio.android.R
import com.drarelio.android.ui.base.seatpickerview.SeatPickerInnerHeader
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.seats.Seat
import com.pritarel.tma.base.models.seats.SeatAvailability
import com.pritarel.tma.base.models.seats.SeatCompartment
import com.pritarel.tma.base.models.shared.Passenger
import java.math.BigDecimal
import java.util.Currency
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import androidx.core.graphics.drawable.toBitmap

/**
 * Most fields are public and filled by the owner before layout; cellHeight, rowCount, columnCount,
 * compartments, the offset maps, styledSeatGroups and seatGrid all feed measuring, drawing and hit
 * testing.
 */
class SeatMapView(context: Context) : View(context), Runnable {
  /**
   * Passenger being seated; selectSeat reports nothing while it is null, and canSelectSeat and
   * getPriceForSeat receive it.
   */
  var passenger: Passenger? = null
  /**
   * Font resource id applied by setTypeFacePath; 0 keeps the paints' default typeface.
   */
  var typefaceId = 0
  /**
   * Currency code whose symbol Currency.getInstance resolves and onDraw prints above each priced
   * seat.
   */
  var seatCurrency: String? = null
  /**
   * Rate passed to formatPrice when a seat price becomes display text.
   */
  var currencyRate: Double? = null
  /**
   * Set on ACTION_DOWN and cleared on cancel or release, so only a release that follows a down in
   * this view selects a seat.
   */
  var touchDown = false

  /**
   * Returns the not-available image for a group: the cached bitmap of a style in that group whose
   * reference contains "not-available", else the cached bitmap of any "seat-not-available" style,
   * else a freshly decoded one. The group only narrows the first lookup; e.g. group 3 with no
   * matching style falls through to the shared image.
   */
  private fun getGroupBitmap(seatGroup: Int): Bitmap {
    // Target size of a seat image: a seat spans seatScaleX by seatScaleY cells, so with the
    // default 2f scales and 40 by 30 cells the bitmap is fitted into 80 by 60.
    val w: Float = cellWidth * seatScaleX
    val h: Float = cellHeight * seatScaleY
    val styles = styledSeatGroups.filter {
      it.seatGroups.contains(seatGroup)
    }
    val unavailable = styles.find {
      it.seatImageRef.contains("not-available")
    }

    // A matching style whose bitmap is still null falls through to the shared lookup instead of
    // being decoded here.
    unavailable?.seatBitmap?.let { return it }

    // The decoded fallback is not stored on any style, so it is decoded again on each call while
    // no style holds it.
    val naBitmap =
      styledSeatGroups.find { it.seatImageRef.contains("seat-not-available") }?.seatBitmap
        ?: decodeSeatBitmap(w, h, "seat-not-available")
    return naBitmap
  }

  /**
   * Looks up seatGrid by column then row; negative indices give null, which lets onTouchEvent
   * probe x - 1 and y - 1 at the left and top edges.
   */
  fun getSeatAt(effectiveX: Int, effectiveY: Int): Seat? {
    return if (effectiveX >= 0 && effectiveY >= 0) {
      seatGrid[effectiveX][effectiveY]
    } else {
      null
    }
  }

  /**
   * Source of prices, compartment designators and seat lookup by designator for the seats on this
   * map.
   */
  var seatAvailability: SeatAvailability? = null

  /**
   * Header view given column metrics in onMeasure and the entries of the compartment in view by
   * run.
   */
  var navHeader: SeatPickerInnerHeader? = null

  /**
   * Cell size in pixels; cellWidth is recomputed in onMeasure, while cellHeight comes from the
   * owner and sets the measured height.
   */
  var cellWidth = 0f
  var cellHeight = 0f

  /**
   * Grid size in cells: rowCount times cellHeight gives the height, and columnCount divides the
   * available width.
   */
  var rowCount = 0
  var columnCount = 0
  var columnOffset = 0
  /**
   * Pixel inset added to each seat's x before drawing and subtracted again when placing its text.
   */
  var seatPadding = 0f
  var onSeatClickedListener: OnSeatClickedListener? = null
  /**
   * Created on the first measure; it runs run after 1000 ms and then every 500 ms until quitting
   * is set.
   */
  var mHeaderChecker: Handler? = null
  /**
   * Checked before each repost in run, so setting it stops header polling after the current tick.
   */
  var quitting = false

  /**
   * Callback for a tapped seat; a null seat means the current passenger tapped their own seat
   * again in the booking flow.
   */
  interface OnSeatClickedListener {

    fun onSeatClicked(seat: Seat?, passenger: Passenger, compartmentDesignator: String?)
  }

  /**
   * Seats indexed [column][row] in cell units, read only by getSeatAt for hit testing; cells
   * without a seat hold null.
   */
  var seatGrid = Array(0) { arrayOfNulls<Seat>(0) }
  /**
   * Seat per passenger number; onDraw's second pass paints these as selected and swaps an entry
   * whose x is 0 for the seatAvailability seat with the same designator.
   */
  var seatsByPassenger: MutableMap<Int, Seat?> = mutableMapOf()
  /**
   * Cell offsets placing each compartment on the shared canvas; mutableMapOf yields a
   * LinkedHashMap, so the cast holds and insertion order is kept.
   */
  var compartmentXOffsets: LinkedHashMap<String, Float> = mutableMapOf<String, Float>() as LinkedHashMap<String, Float>
  var compartmentYOffsets: LinkedHashMap<String, Float> = mutableMapOf<String, Float>() as LinkedHashMap<String, Float>
  /**
   * Cells subtracted from each seat's y in the compartment after its Y offset is added.
   */
  val compartmentYAdjust: LinkedHashMap<String, Float> = mutableMapOf<String, Float>() as LinkedHashMap<String, Float>
  /**
   * Header entries per compartment designator that run passes to navHeader.
   */
  var headerContents = mutableMapOf<String, List<SeatPickerHeader>?>() as HashMap<String, List<SeatPickerHeader>?>
  /**
   * Drawn in list order; run scans from the end and takes the first compartment already scrolled
   * to, which is the lowest one only when the list runs in increasing Y offset.
   */
  var compartments: MutableList<SeatCompartment> = mutableListOf()
  /**
   * Cells a seat image spans on each axis, used to size decoded bitmaps.
   */
  var seatScaleX = 2f
  var seatScaleY = 2f
  /**
   * Anchor per compartment; its x is the column for row labels and the column that splits exits
   * into left and right.
   */
  var compartmentPoints: LinkedHashMap<String, Point> = mutableMapOf<String, Point>() as LinkedHashMap<String, Point>

  /**
   * Key used by setSeatForCurrent and by selectSeat to spot a repeat tap; -1 until the owner sets
   * it.
   */
  var currentPassengerNumber = -1
  /**
   * Searched by passenger number in onDraw for initials, and passed on when numbering unnamed
   * passengers.
   */
  var passengers: List<Passenger> = mutableListOf()
  /**
   * Style rules matched by group, seat type and occupied or selected flags; each seatBitmap also
   * caches the decoded image.
   */
  internal var styledSeatGroups: MutableList<StyledSeatGroup> = mutableListOf()
  /**
   * While any item reports invalid, priced seats are drawn without currency symbol or price.
   */
  internal val validators = ArrayList<SeatItem>()
  var deadSpaceTypes: List<String> = mutableListOf()
  /**
   * Passed with passenger to canSelectSeat in both selectSeat and onDraw.
   */
  var flowCode = ""
  /**
   * Only in BOOKING does a tap on one's own seat report a deselect.
   */
  var flowType = TMAFlowType.BOOKING
  var departureDate = ""
  var maxRowNumber = 0
  var selectionScaleMin = 0f
  var selectionScaleMax = 0f

  /**
   * Availabilities drawn with an occupied NS style of the seat's group, falling back to group -1.
   */
  val unavailableStatuses = listOf(
    "RESERVED",
    "HELD_FOR_ANOTHER_SESSION",
    "RESTRICTED",
    "CHECKED_IN",
    "FLEET_BLOCKED",
    "NOT_VISIBLE",
    "BLOCKED"
  )

  /**
   * Treated like OPEN both when drawing and when selectSeat accepts a tap.
   */
  val pnrReservedStatuses = listOf(
    "RESERVED_FOR_PNR",
  )

  /**
   * Filtering smooths seat bitmaps drawn after scaling.
   */
  val seatPaint = Paint()
  val textPaint = TextPaint()
  val selectedTextPaint = TextPaint()
  /**
   * Light grey fill for blank areas, shape-only exits and the background of image areas.
   */
  val deadSpacePaint = Paint()

  /**
   * Sets up the default paints; setTypeFacePath repeats the same steps when a font id is supplied.
   */
  init {
    seatPaint.isFilterBitmap = true
    textPaint.textAlign = Paint.Align.CENTER
    textPaint.color = Color.BLACK
    val typeface: Typeface? = if (typefaceId != 0) ResourcesCompat.getFont(context, typefaceId) else null
    if (typeface != null) {
      textPaint.typeface = typeface
    }
    textPaint.isAntiAlias = true
    // Text size comes from a dimension resource, so it is already in pixels for this display.
    textPaint.textSize = resources.getDimension(R.dimen.seat_picker_text_size)

    selectedTextPaint.textAlign = Paint.Align.CENTER
    selectedTextPaint.color = Color.WHITE
    if (typeface != null) {
      selectedTextPaint.typeface = typeface
    }
    selectedTextPaint.isAntiAlias = true
    selectedTextPaint.textSize = resources.getDimension(R.dimen.seat_picker_text_size)

    deadSpacePaint.setARGB(255, 229, 229, 229)
  }

  companion object {
    @JvmStatic
    fun loadBitmap(context: Context, drawableId: Int): Bitmap? {
      val drawable: Drawable
      val bitmap: Bitmap
      try {
        drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            ?: return null
      } catch (e: Exception) {
        return null
      }
      return try {
        val canvas = Canvas(bitmap)
        // Bounds must cover the canvas, or the drawable paints into its default empty bounds.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        bitmap
      } catch (e: Exception) {
        bitmap
      }
    }
  }

  /**
   * Maps a style's resource name to a drawable, decodes it and scales it to fit inside w by h with
   * its aspect ratio kept. Unknown names use the not-available image, and the two premium names go
   * through loadBitmap with a standard image when it gives null.
   */
  internal fun decodeSeatBitmap(
      w: Float,
      h: Float,
      resourceName: String
  ): Bitmap {
    var seatBitmap: Bitmap
    when (resourceName) {
      "seat-standard-selected" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_standard_selected)
      "seat_first_off_available" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_first_off_available)
      "seat-premium-available" -> seatBitmap =
          loadBitmap(context, R.drawable.new_seat_premium_available) ?: BitmapFactory.decodeResource(context.resources, R.drawable.seat_standard_available)
      "seat-upfront-available" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_upfront_available)
      "seat_first_off_selected" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_first_off_selected)
      "seat-premium-not-active" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_premium_inactive)
      "seat-premium-inactive" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_premium_inactive)
      "seat-not-available" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_not_available)
      "seat-premium-selected" -> seatBitmap =
          loadBitmap(context, R.drawable.new_seat_premium_selected) ?: BitmapFactory.decodeResource(context.resources, R.drawable.seat_standard_selected)
      "seat-upfront-selected" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_upfront_selected)
      "seat-standard-available" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_standard_available)
      "seat-inactive" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_inactive)
      "seat-premium-not-available" -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_premium_not_available)
      else -> seatBitmap = BitmapFactory.decodeResource(context.resources,
          R.drawable.seat_not_available)
    }

    val sw = seatBitmap.width
    val sh = seatBitmap.height
    // The smaller ratio fits both sides: a 100 by 50 image into 80 by 60 gives min(0.8, 1.2) =
    // 0.8, so 80 by 40.
    val scale = min(w / sw, h / sh)
    val matrix = Matrix()
    matrix.postScale(scale, scale)

    val scaledBitmap = Bitmap.createBitmap(
        seatBitmap, 0, 0, sw, sh, matrix, false
    )
    // createBitmap may return the source itself when nothing changes, so the source is recycled
    // only when a new bitmap was made.
    if (scaledBitmap !== seatBitmap) seatBitmap.recycle()
    return scaledBitmap
  }

  /**
   * Takes the first style in list order that carries the requested occupied or selected flag, or
   * has the seat's type (NS seats and LS styles excluded), or lists the seat's group; that last
   * case decodes anew each time and returns straight from this function. Other matches are decoded
   * only when missing, and no match gives the group's not-available image.
   */
  private fun getSeatBitmap(
      seat: Seat?,
      occupied: Boolean,
      selected: Boolean
  ): Bitmap {
    val w: Float = cellWidth * seatScaleX
    val h: Float = cellHeight * seatScaleY
    val style: StyledSeatGroup? = styledSeatGroups.firstNotNullOfOrNull {
      if (occupied && it.occupied || selected && it.selected) {
        it
      } else if (seat?.seatType != "NS" && it.seatType != "LS" && it.seatType == seat?.seatType) {
        it
      } else if (it.seatGroups.contains(seat?.seatGroup ?: -1)) {
        it.seatBitmap = decodeSeatBitmap(w, h, it.seatResource)
        return it.seatBitmap!!
      } else {
        null
      }
    }

    // if seat group is missing, return not available
    if (style == null) return getGroupBitmap(seat?.seatGroup ?: -1)

    // Recycled bitmaps cannot be drawn, so they are decoded again first.
    if (style.seatBitmap == null || style.seatBitmap?.isRecycled == true) {
      style.seatBitmap = decodeSeatBitmap(w, h, style.seatResource)
    }
    return style.seatBitmap!!
  }

  /**
   * Text paint of the first style with the given selected flag that lists the group, else the
   * default black textPaint.
   */
  private fun getTextPaint(group: Int, selected: Boolean): TextPaint {
    val color =
      styledSeatGroups.find { it.selected == selected && it.seatGroups.contains(group) }?.textPaint
        ?: textPaint
    return color
  }

  /**
   * A tap counts only if the seat's group has a style and canSelectSeat allows it. A seat held by
   * any passenger reports null only when it is the current passenger's own, in BOOKING, with a
   * passenger set; other held seats are ignored. A free seat is reported only when its
   * availability is OPEN or RESERVED_FOR_PNR, ignoring case.
   */
  internal fun selectSeat(seat: Seat?) {
    // A null seat is checked as group -1, so it passes only when some style lists -1.
    val foundInSeatMap = styledSeatGroups.any { it.seatGroups.contains(seat?.seatGroup ?: -1) }
    if (!foundInSeatMap) return
    if (seat != null && !seat.canSelectSeat(passenger, flowCode)) return
    var alreadySelected = false
    // Stops at the first designator match; a match on a stored null entry leaves alreadySelected
    // false.
    for (s in seatsByPassenger.values) {
      if (s?.seatDesignator == seat?.seatDesignator) {
        alreadySelected = s != null
        break
      }
    }

    if (alreadySelected) {
      // handle already selected
      if (seatsByPassenger[currentPassengerNumber]?.seatDesignator == seat?.seatDesignator &&
          flowType == TMAFlowType.BOOKING && passenger != null
      ) {
        onSeatClickedListener?.onSeatClicked(null, passenger!!,
            seatAvailability?.getCompartmentDesignatorForSeat(seat)
        )
      }
    } else {
      if ((seat?.seatAvailability.equals("OPEN", ignoreCase = true) || seat?.seatAvailability.equals("RESERVED_FOR_PNR", ignoreCase = true)) && passenger != null) {
        onSeatClickedListener?.onSeatClicked(seat, passenger!!,
            seatAvailability?.getCompartmentDesignatorForSeat(seat)
        )
      }
    }
  }

  /**
   * Paints in two passes: every seat of every compartment from its availability style, then each
   * seatsByPassenger entry with a selected bitmap and initials on top. Cell coordinates become
   * pixels as (compartment offset + seat coordinate) times cell size, with compartmentYAdjust
   * subtracted on y.
   */
  public override fun onDraw(canvas: Canvas) {
    // Nothing is drawn until layout has given the view a size.
    if (width == 0 || height == 0) return
    var symbolX: Float
    var symbolY: Float
    var compartmentYOffset: Float
    for (compartment in compartments) {
      for (seat in compartment.seats) {
        val compartmentXOffset: Float =
          compartmentXOffsets[compartment.compartmentDesignator] ?: 0f
        compartmentYOffset = compartmentYOffsets[compartment.compartmentDesignator] ?: 0f
        val offY = compartmentYAdjust[compartment.compartmentDesignator] ?: 0f
        var ss: StyledSeatGroup? = null
        // For open and PNR-reserved seats held by no passenger, lookup goes: unselected,
        // unoccupied, active NS style of the group, then of group -1, then any NS not-available
        // style; a held seat takes the style of its own type.
        if (seat.seatAvailability.equals("Open", true) || seat.seatAvailability
                in pnrReservedStatuses
        ) {
          var openSeat = false
          for (s in seatsByPassenger.values) {
            if (s?.seatDesignator != null && s.seatDesignator == seat.seatDesignator) {
              openSeat = true
              break
            }
          }
          ss = if (!openSeat) {
            styledSeatGroups.find {
              it.seatGroups.contains(seat.seatGroup) && it.seatType == "NS" && !it.occupied && !it.selected &&
                  !it.seatResource.contains("inactive")
            } ?: styledSeatGroups.find {
              it.seatGroups.contains(-1) && it.seatType == "NS" && !it.occupied && !it.selected &&
                  !it.seatResource.contains("inactive")
            } ?: styledSeatGroups.find {
              it.seatType == "NS" && it.seatResource.contains("seat-not-available")
            }
          } else {
            // a seat already taken by a passenger is styled by its seat type
            styledSeatGroups.find {
              it.seatType != "NS" && it.seatType == seat.seatType
            }
          }
        } else if (seat.seatAvailability in unavailableStatuses) {
          // ss is still null here, so takeIf only chains the lookups: occupied NS style of the
          // group first, then of group -1.
          ss = ss.takeIf { it != null } ?: styledSeatGroups.find {
            it.seatGroups.contains(seat.seatGroup) && it.seatType == "NS" && it.occupied
          }
          ss = ss.takeIf { it != null } ?: styledSeatGroups.find {
            it.seatGroups.contains(-1) && it.seatType == "NS" && it.occupied
          }
        } else if (seat.seatAvailability.equals("Held_For_This_Session", true)) {
          ss = styledSeatGroups.find {
            it.seatType == "NS" && it.seatResource.contains("seat-not-available")
          }
        } else {
          ss = styledSeatGroups.find {
            it.seatType != "NS" && it.seatType == seat.seatType
          }
        }

        // Cells with no matching style draw nothing.
        val style = ss ?: continue

        // E.g. X offset 2, seat.x 3, cellWidth 40 give x = 200 before padding; Y offset 10, seat.y
        // 4, adjust 1 and cellHeight 30 give y = 390.
        val x = (compartmentXOffset + seat.x) * cellWidth
        val xPos = x + seatPadding
        val y = (compartmentYOffset + seat.y - offY) * cellHeight

        if (seat.seatType == "NS") { // Seat Number
          // Only open or PNR-reserved seats whose style is not the not-available one get a price;
          // the rest draw their group's not-available image.
          if (!style.seatResource.contains("seat-not-available") && (
                  seat.seatAvailability.equals(
                      "Open",
                      ignoreCase = true
                  ) || seat.seatAvailability.equals("Reserved_For_PNR", ignoreCase = true))
          ) { // Seat Number
            if (seat.canSelectSeat(passenger, flowCode)) {
              var hob = true
              // hob stays true only when every validator is valid; the first invalid one draws the
              // bare seat and ends the loop.
              for (v in validators) {
                if (!v.isValid()) {
                  canvas.drawBitmap(style.seatBitmap!!, xPos, y, seatPaint)
                  hob = false
                  break
                }
              }
              if (hob) {
                val currencySymbol: String =
                  Currency.getInstance(seatCurrency)?.symbol ?: "HKD"
                val price: BigDecimal = seatAvailability?.getPriceForSeat(seat, passenger)
                    ?: BigDecimal.ZERO
                val priceCurrency: String = price.formatPrice(currencyRate)
                canvas.drawBitmap(style.seatBitmap!!, xPos, y, seatPaint)
                // With the default scale the image is two cells wide, so one cell right of its
                // left edge is near its centre for the centred text.
                symbolX = cellWidth + xPos - seatPadding
                symbolY = cellHeight / 2 + y

                // Draw seat currency symbol
                canvas.drawText(currencySymbol, symbolX, symbolY, style.textPaint ?: getTextPaint(seat.seatGroup, false))

                // Draw seat price in next line
                val textPaint = style.textPaint ?: getTextPaint(seat.seatGroup, false)
                // The price is cut with an ellipsis to the seat image width, or to xPos if the
                // bitmap is null, and drawn one cell below the symbol line.
                val ellipse = TextUtils.ellipsize(
                    priceCurrency,
                    textPaint,
                    style.seatBitmap?.width?.toFloat() ?: xPos,
                    TextUtils.TruncateAt.END
                )
                canvas.drawText(
                    ellipse,
                    0,
                    ellipse.length,
                    xPos + cellWidth - seatPadding,
                    y + cellHeight,
                    textPaint
                )
              }
            } else {
              // Seats that canSelectSeat rejects draw as not available even when open.
              canvas.drawBitmap(getGroupBitmap(seat.seatGroup), xPos, y, seatPaint)
            }
          } else {
            canvas.drawBitmap(getGroupBitmap(seat.seatGroup), xPos, y, seatPaint)
          }
        } else if (seat.seatType == "LR" && seat.y > -1) { // Row Number
          val rowLabelColumn =
            compartmentPoints[compartment.compartmentDesignator]!!.x + compartmentXOffset
          val rowLabelX = rowLabelColumn * cellWidth

          // Draw seat number
          canvas.drawText(seat.seatDesignator, rowLabelX + cellWidth, y + cellHeight, textPaint)
        } else if (seat.seatType == "LV") {
          canvas.drawRect(xPos, y, xPos + (cellWidth * seat.width), y + (cellHeight * seat.height), deadSpacePaint)

          // Areas that are not equipment take their group's style bitmap, equipment the bitmap of
          // the style with the same type; either may still be null.
          val src = if (!seat.isEquipment()) {
            styledSeatGroups.find {
              it.seatGroups.contains(seat.seatGroup)
            }?.seatBitmap
          } else {
            styledSeatGroups.find {
              it.seatType == seat.seatType
            }?.seatBitmap
          }

          // A null image falls back to getSeatBitmap, which picks and decodes a style.
          val bmp = src ?: getSeatBitmap(seat, false, false)
          // An offset of (size / 2 - 1) cells centres a two-cell image: a 4 by 2 area puts it 1
          // cell right and 0 down.
          canvas.drawBitmap(
            bmp,
            xPos + (((seat.width / 2f) - 1f) * cellWidth),
            y + (((seat.height / 2f) - 1f) * cellHeight),
            seatPaint
          )
        } else if (seat.seatType == "GY" || seat.seatType == "BH" || seat.seatType == "WG") {
          // These types are plain grey blocks with no image.
          canvas.drawRect(xPos, y, xPos + (cellWidth * seat.width), y + (cellHeight * seat.height), deadSpacePaint)
        } else if (seat.seatType == "EX") {
          // Shape-only exits draw a grey block and skip the arrow and label.
          if (style.displayAsShape) {
            canvas.drawRect(xPos, y, xPos + (cellWidth * seat.width), y + (cellHeight * seat.height), deadSpacePaint)
            continue
          }
          val mPaint = TextPaint()
          mPaint.textSize = resources.getDimension(R.dimen.seat_picker_text_size)
          mPaint.color = Color.RED

          // Left of the anchor column draws a back arrow with the label to its right; right of it,
          // a forward arrow with the label to its left. An exit in the anchor column draws
          // nothing, as does one with no anchor and x from 0 to 99.
          if (seat.x < compartmentPoints[compartment.compartmentDesignator]?.x ?: 0) {
            val img = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back_red, null)!!.toBitmap()

            // These pixel offsets are fixed and do not scale with the cell size.
            canvas.drawBitmap(img, xPos + (seat.width * cellWidth), y + cellHeight / 2 - 35, null)
            canvas.drawText(
                resources.getString(R.string.seat_picker_exit), xPos
                + (seat.width * cellWidth) + 50, y + cellHeight / 2 - 5, mPaint
            )
          } else if (seat.x > compartmentPoints[compartment.compartmentDesignator]?.x ?: 99) {
            val img = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_forward_red, null)!!.toBitmap()

            canvas.drawBitmap(img, xPos - 40, y + cellHeight / 2 - 35, null)
            canvas.drawText(
                resources.getString(R.string.seat_picker_exit), xPos
                - (seat.width * cellWidth) - 45, y + cellHeight / 2 - 5, mPaint
            )
          }
        }
      }
    }
    for (id in seatsByPassenger.keys) {
      var assignedSeat = seatsByPassenger[id]
      // An entry with x 0 is replaced by the full seat from seatAvailability; a null result is
      // stored and skipped.
      if (assignedSeat?.x == 0) {
        assignedSeat = seatAvailability?.getSeatByDesignator(seatsByPassenger[id]?.seatDesignator)
        seatsByPassenger[id] = assignedSeat
      }

      val seat = assignedSeat ?: continue
      var compartmentXOffset = 0f
      var compartmentYOffset = 0f
      var offY = 0f
      // The loop does not stop at a match, so the last compartment holding the designator supplies
      // the offsets.
      for (compartment in compartments) {
        if (compartment.seats.find { it.seatDesignator == seat.seatDesignator } != null) {
          compartmentXOffset = compartmentXOffsets[compartment.compartmentDesignator] ?: 0f
          compartmentYOffset = compartmentYOffsets[compartment.compartmentDesignator] ?: 0f
          offY = compartmentYAdjust[compartment.compartmentDesignator] ?: 0f
        }
      }
      val x = (seat.x + compartmentXOffset) * cellWidth + seatPadding

      val y = (compartmentYOffset + seat.y - offY) * cellHeight

      // A seat whose passenger number is not in passengers gets its group's not-available image
      // instead.
      val passengerAssignedToSeat = passengers.find { passenger -> passenger.passengerNumber == id }

      if (passengerAssignedToSeat != null) {
        val group = seat.seatGroup

        // Selected style of the group first, then any selected style, then getSeatBitmap with
        // selected set, which decodes one.
        val groupSelect =
          (styledSeatGroups.find { it.selected && it.seatGroups.contains(group) } ?: styledSeatGroups.find { it.selected })
              ?.seatBitmap
              ?: getSeatBitmap(null, false, true)

        val bitmap = groupSelect ?: throw Exception("Missing selected resource")
        canvas.drawBitmap(bitmap, x, y, seatPaint)

        val paint = getTextPaint(seat.seatGroup, true)
        val text: String = paint.selectInitialText(passengerAssignedToSeat, context)
        // Initials are centred one cell right of the seat's left edge on the cell-height line.
        canvas.drawText(text, x + cellWidth - seatPadding, y + cellHeight, paint)
      } else {
        val bitmap = getGroupBitmap(seat.seatGroup)
        canvas.drawBitmap(bitmap, x, y, seatPaint)
      }
    }
  }

  /**
   * Gives the uppercased initials of first and last name, e.g. first "x", last "y" gives "XY", or
   * one letter when the last name is missing. With no first name it formats the INF, CHD or adult
   * string with the number from getCorrectNumericalRepresentation.
   */
  private fun TextPaint.selectInitialText(passenger: Passenger, context: Context?) : String {
      return if (passenger.name?.first.isNullOrEmpty()) {
        val stringResId = when (passenger.paxType) {
          "INF" -> R.string.passenger_initial_infant
          "CHD" -> R.string.passenger_initial_child
          else -> R.string.passenger_initial_adult
        }

        context?.getString(stringResId, passenger.getCorrectNumericalRepresentation(passengers)).toString()
      } else {
        passenger.name?.first?.firstOrNull()?.uppercaseChar().toString() +
            (passenger.name?.last?.firstOrNull()?.uppercaseChar() ?: "")
      }
  }

  /**
   * Splits the width evenly among columnCount columns, e.g. 1080 px over 27 gives cellWidth 40,
   * passes that width to navHeader, starts header polling once and fixes the height.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val width = MeasureSpec.getSize(widthMeasureSpec) / columnCount.toFloat()
    cellWidth = width
    navHeader?.let {
      val textSize = resources.getDimension(R.dimen.text_normal)
      val paint = TextPaint()
      it.textPaint = paint
      paint.color = ResourcesCompat.getColor(it.resources, R.color.textColor, null)
      it.textPaint?.textSize = textSize
      it.textPaint?.isAntiAlias = true
      it.backgroundColor = R.color.bg_window_dark
      it.columnWidth = width
      // Baseline at two thirds of a column, e.g. 26.67 for a 40 px column.
      it.textBaselineY = width / 3 + width / 3
      it.textOffsetX = width
    }

    // Only the first measure creates the handler, so later layout passes do not post run again.
    if (mHeaderChecker == null) {
      mHeaderChecker = Handler()
      mHeaderChecker!!.postDelayed(this, 1000.toLong())
      navHeader?.invalidate()
    }

    // Height is EXACTLY ceil(rowCount × cellHeight), e.g. 31 rows at 30.5 give 946 px; the width
    // spec passes through.
    super.onMeasure(
        widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(
            ceil(rowCount.toDouble() * cellHeight)
                .toInt(), MeasureSpec.EXACTLY
        )
    )
  }

  /**
   * Floors x / cellWidth and y / cellHeight to a cell, e.g. 95, 70 with 40 by 30 cells gives cell
   * 2, 2. Down and cancel only set touchDown and redraw; other actions, moves included, return
   * false.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    val action = event.action
    val eventX = event.x
    val eventY = event.y

    val fx = eventX.toDouble() / cellWidth
    val fy = eventY.toDouble() / cellHeight
    var x = floor(fx).toInt()
    var y = floor(fy).toInt()
    when (action) {
      MotionEvent.ACTION_CANCEL -> {
        touchDown = false
        invalidate()
        return true
      }

      MotionEvent.ACTION_DOWN -> {
        touchDown = true
        invalidate()
        return true
      }

      MotionEvent.ACTION_UP -> {
        if (touchDown) {
          // A seat image spans more than one cell, so the release cell and cells to its left and
          // above are probed in fixed order, taking the first NS or LS seat.
          if (getSeatAt(x, y)?.seatType == "NS") {
            selectSeat(getSeatAt(x, y))
          } else if (getSeatAt(x, y)?.seatType == "LS") {
            selectSeat(getSeatAt(x, y))
          } else if (getSeatAt(x - 1, y)?.seatType == "NS") {
            selectSeat(getSeatAt(x - 1, y))
          } else if (getSeatAt(x - 1, y)?.seatType == "LS") {
            selectSeat(getSeatAt(x - 1, y))
          } else if (getSeatAt(x, y - 1)?.seatType == "NS") {
            selectSeat(getSeatAt(x, y - 1))
          } else if (getSeatAt(x, y - 1)?.seatType == "LS") {
            selectSeat(getSeatAt(x, y - 1))
          } else if (getSeatAt(x - 1, y - 1)?.seatType == "NS") {
            selectSeat(getSeatAt(x - 1, y - 1))
          } else if (getSeatAt(x - 1, y - 1)?.seatType == "LS") {
            selectSeat(getSeatAt(x - 1, y - 1))
          } else if (getSeatAt(x, y - 2)?.seatType == "NS") {
            selectSeat(getSeatAt(x, y - 2))
          } else if (getSeatAt(x - 1, y - 2)?.seatType == "LS") {
            selectSeat(getSeatAt(x - 1, y - 2))
          }
        }
        // Cleared on every release, so the next tap needs a fresh down.
        touchDown = false
        invalidate()
        return true
      }

      else -> return false
    }
  }

  /**
   * From the last compartment back, finds the first whose start, Y offset minus two cells in
   * pixels, is no greater than the parent's scrollY, e.g. 12 cells at 30 px start at 300. Its
   * header entries go to navHeader; the parent must be a ScrollView and each compartment needs a Y
   * offset for the cast and !!.
   */
  override fun run() {
    var offset: Float
    var scroll: Int
    if (navHeader != null) {
      var i = compartments.size - 1
      while (i >= 0) {
        val entry = compartments[i]
        offset = compartmentYOffsets[entry.compartmentDesignator]!!.minus(2) * cellHeight
        scroll = (parent as ScrollView).scrollY
        if (scroll >= offset) {
          navHeader?.apply {
            setContent(headerContents[entry.compartmentDesignator])
            invalidate()
          }
          if (!quitting) {
            mHeaderChecker?.postDelayed(this, 500)
          }
          return
        }
        --i
      }
    }

    // Polling continues even with no header or no compartment reached yet.
    if (!quitting) {
      mHeaderChecker?.postDelayed(this, 500)
    }
  }

  /**
   * Stores the seat under currentPassengerNumber, replacing any earlier one, and redraws; null
   * leaves that passenger with no seat drawn.
   */
  fun setSeatForCurrent(seatDesignator: Seat?) {
    seatsByPassenger[currentPassengerNumber] = seatDesignator
    invalidate()
  }

  /**
   * Stores the font id and rebuilds the paints as init does, applying the font when the id is not
   * 0; it does not invalidate, so the font shows on the next redraw.
   */
  fun setTypeFacePath(typeFace: Int) {
    typefaceId = typeFace
    seatPaint.isFilterBitmap = true
    textPaint.textAlign = Paint.Align.CENTER
    textPaint.color = Color.BLACK
    val t: Typeface? = if (typefaceId != 0) ResourcesCompat.getFont(context, typefaceId) else null
    if (t != null) {
      textPaint.typeface = t
    }
    textPaint.isAntiAlias = true
    textPaint.textSize = resources.getDimension(R.dimen.seat_picker_text_size)

    selectedTextPaint.textAlign = Paint.Align.CENTER
    selectedTextPaint.color = Color.WHITE
    if (t != null) {
      selectedTextPaint.typeface = t
    }
    selectedTextPaint.isAntiAlias = true
    selectedTextPaint.textSize = resources.getDimension(R.dimen.seat_picker_text_size)

    deadSpacePaint.setARGB(255, 229, 229, 229)
  }
}
