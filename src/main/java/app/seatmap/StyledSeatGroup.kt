package app.seatmap

import android.graphics.Bitmap
import android.graphics.Paint
import android.text.TextPaint
import com.drarelio.android.R

/**
 * Seat specific object to encapsulate information to draw the appropriate seat bitmaps.
 */
internal data class StyledSeatGroup(val selected: Boolean,
                                    val occupied: Boolean,
                                    val seatGroups: List<Int>,
                                    val seatType: String,
                                    val displayAsShape: Boolean = false,
                                    val seatResource: String,
                                    val seatImageRef: String,
                                    val shapeColorReference: Int = R.color.seat_picker_view_equipment,
                                    val foreGroundColor: String,
                                    var textPaint: TextPaint? = null,
                                    var shapePaint: Paint? = null,
                                    var seatBitmap: Bitmap? = null)
