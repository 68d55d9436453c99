/*
 * One add-on row for a single segment: bindSelection sets the icon, route title and a placeholder
 * subtitle, and stores the references, ferry flag and group code. refreshStatus relies on that
 * stored ferry flag and group code to pick the subtitle and whether the edit icon shows, so
 * bindSelection must run first. bindRow always titles the row with the segment's own route.
 * updateSubtitle sets the text directly and hides the whole row when it is ineligible.
 */
package app.addon.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.drarelio.android.R
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Segment

class SelectionItemView @JvmOverloads constructor(
  context: Context
) : LinearLayout(context, null) {

  /**
   * These hold empty or false values until bindSelection fills them.
   */
  var segmentReference: String = ""
  var journeyReference: String = ""
  var ferry: Boolean = false
  var groupCode: String = ""

  init {
    LayoutInflater.from(context).inflate(R.layout.addon_selection_item, this, true)
  }

  fun bindSelection(
    groupCode: String,
    segment: Segment,
    journey: Journey,
    index: Int,
    useJourney: Boolean,
    isFerry: Boolean,
    isReturn: Boolean?
  ) {
    val selectionIcon = findViewById<AppCompatImageView>(R.id.selection_icon)
    // Ferry wins over everything else; an explicit true is inbound; a null with an odd index, e.g.
    // 1 or 3, counts as a return leg; false, or null with an even index, shows the outbound plane.
    if (isFerry) {
      selectionIcon.setImageResource(R.drawable.ic_ferry_black)
    } else if (isReturn == true) {//inbound
      selectionIcon.setImageResource(R.drawable.ic_plane_left_up_black)
    } else if (isReturn == null && index % 2 == 1) {//returns
      selectionIcon.setImageResource(R.drawable.ic_plane_left_up_black)
    } else if (isReturn == null || isReturn == false) {
      selectionIcon.setImageResource(R.drawable.ic_plane_right_up_black)
    }

    // useJourney chooses between the whole journey's endpoints and this segment's endpoints for
    // the route title.
    if (!useJourney) {
      findViewById<TextView>(R.id.selection_title).text = context.getString(
        R.string.select_flight_route,
        segment.origin,
        segment.destination
      )
    } else {
      findViewById<TextView>(R.id.selection_title).text = context.getString(
        R.string.select_flight_route,
        journey.origin,
        journey.destination
      )
    }

    // Placeholder shown until refreshStatus writes the real status.
    findViewById<TextView>(R.id.selection_subtitle).text = "-"

    this.journeyReference = journey.reference
    this.segmentReference = segment.reference
    this.ferry = isFerry
    this.groupCode = groupCode
  }

  //TODO: Improve the way we select the text for flight and ferry only
  fun refreshStatus(count: Int, ineligible: Boolean) {
    // Matches "meal" exactly, while the priority check-in test below ignores case.
    if (groupCode == "meal" && ferry) {
      findViewById<AppCompatImageView>(R.id.selection_edit).visibility = View.GONE
      findViewById<TextView>(R.id.selection_subtitle).text = context.getText(R.string.flight_ferry_meal_info_short)
    } else {
      if (ineligible ||  (groupCode.equals("PRIORITY_CHECK_IN", true) && ferry)) {
        findViewById<AppCompatImageView>(R.id.selection_edit).visibility = View.GONE
      } else {
        findViewById<AppCompatImageView>(R.id.selection_edit).visibility = View.VISIBLE
      }

      // A positive count always wins, e.g. 2 gives "x 2" even for a ferry under priority check-in;
      // with a count of 0 that ferry case shows the not-available text; anything else shows "-".
      val status = when {
        count > 0 -> {
          "x $count"
        }
        groupCode.equals("PRIORITY_CHECK_IN", true) && ferry -> {
          context.getString(R.string.seat_picker_not_available)
        }
        else -> {
          "-"
        }
      }
      findViewById<TextView>(R.id.selection_subtitle).text = status
    }
  }
}

fun SelectionItemView.bindRow(
  groupCode: String,
  segment: Segment,
  journey: Journey,
  index: Int,
  isFerry: Boolean,
  isReturn: Boolean?
) {
  // Passes useJourney as false, so the title shows the segment's origin and destination.
  bindSelection(groupCode, segment, journey, index, false, isFerry, isReturn)
}

fun SelectionItemView.updateSubtitle(
  text: String,
  isFerry: Boolean = false,
  selectionCount: Int = 0,
  ineligible: Boolean = false
) {
  // Hides the whole row and changes nothing else; this function never makes the row visible again.
  if (ineligible) {
    visibility = View.GONE
    return
  }
  findViewById<TextView>(R.id.selection_subtitle).text = text
  if (isFerry) {
    findViewById<AppCompatImageView>(R.id.selection_icon).setImageResource(R.drawable.ic_ferry_black)
    findViewById<AppCompatImageView>(R.id.selection_edit).visibility = View.GONE
  } else {
    // A count of 0 shows the right-up plane; any other value, including a negative one, shows the
    // left-up plane.
    when (selectionCount) {
      0 -> {
        findViewById<AppCompatImageView>(R.id.selection_icon).setImageResource(R.drawable.ic_plane_right_up_black)
      }
      else -> findViewById<AppCompatImageView>(R.id.selection_icon).setImageResource(R.drawable.ic_plane_left_up_black)
    }
    findViewById<AppCompatImageView>(R.id.selection_edit).visibility = View.VISIBLE
  }
}
