/*
 * Builds a header row with one equal-width column per segment across all the given journeys, each
 * titled with that segment's name. bindJourneys first empties the column container and the
 * name-to-view map, so calling it again replaces the earlier columns. For meals, a red asterisk is
 * added to a title when the repository check on that segment's actual departure passes. Each
 * column is recorded in the map under the exact title text it shows.
 */
package app.addon.picker

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.booking.utils.isAfterNewMealDate
import com.drarelio.android.R
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.repository.ArbitraryValueRepository

class JourneyHeaderView @JvmOverloads constructor(
  context: Context
) : LinearLayout(context, null) {

  /**
   * Keyed by the title text chosen in bindJourneys, so two segments with the same name leave only
   * the later view in the map.
   */
  val mapper = mutableMapOf<String, View>()

  init {
    LayoutInflater.from(context).inflate(R.layout.addon_picker_row_header_journey, this, true)
  }

  fun bindJourneys(
    journeys: List<Journey>,
    isMeal: Boolean,
    paymentRepository: ArbitraryValueRepository?
  ) {
    // The segment container and the name-to-view map are reset here.
    findViewById<LinearLayout>(R.id.addon_picker_row_controller_container).removeAllViews()
    mapper.clear()

    journeys.forEachIndexed { index, journey ->
      journey.segments.forEachIndexed { segmentIndex, segment ->
        val segmentView = LayoutInflater.from(context)
          .inflate(
            R.layout.addon_picker_row_segment_header,
            findViewById<LinearLayout>(R.id.picker_row_checkbox_container),
            false
          )

        // A width of 0 with weight 1 makes the columns share the row evenly, e.g. three segments
        // get one third each; this also replaces the params from inflating against the checkbox
        // container.
        segmentView.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1F)

        // Counts segments over every journey, not only the current one: two journeys with two
        // segments each give 4, so all four titles use wrappedDisplayName.
        val totalSegments = journeys.sumOf { it.segments.count() }
        val segmentName = if (totalSegments > 2) {
          segment.wrappedDisplayName
        } else {
          segment.displayName
        }
        val segmentTitle = segmentView.findViewById<AppCompatTextView>(R.id.picker_segment_title)
        if (isMeal && paymentRepository != null && paymentRepository.isAfterNewMealDate(
            segment.actualDeparture
          )
        ) {
          // Each part is wrapped in its own font tag so that only the asterisk is red.
          segmentTitle.text = Html.fromHtml(
            "<font color=${Color.BLACK}>$segmentName</font><font color=${Color.RED}> *</font>",
            Html.FROM_HTML_MODE_COMPACT
          )
        } else {
          segmentTitle.text = segmentName
        }

        // Only the first segment of a journey keeps the title's compound drawable
        if (segmentIndex != 0) {
          // Zero for all four sides clears every compound drawable on the title.
          segmentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        findViewById<LinearLayout>(R.id.addon_picker_row_controller_container).addView(segmentView)

        mapper[segmentName] = segmentView
      }
    }
  }
}
