/*
 * Inflates a text cell for a passenger indicator; setIndicatorText either shows it with text or
 * hides the whole view, and AddonPickerRow.addIndicator fills the reference fields and paxNum.
 */
package app.addon.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.drarelio.android.R

class AddonPickerIndicator : LinearLayout {

    constructor(context: Context) : super(context, null)

    var journeyReference: String? = null
    var segmentReference: String? = null
    var segmentReferences: List<String>? = null
    var paxNum: Int = -1
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.addon_picker_cell_indicator, this, true)
    }

    fun findIndicatorView(): View? {
        // the view is only cached once it has been found
        var view = viewCache[R.id.picker_cell_indicator]
        if (view == null) {
            view = findViewById<AppCompatTextView>(
                    R.id.picker_cell_indicator)
            if (view != null) {
                viewCache[R.id.picker_cell_indicator] = view
            }
        }
        return view
    }

    /**
     * Empty text sets GONE and leaves the old text in place; any later non-empty text makes the
     * view VISIBLE again, so one instance can toggle.
     */
    fun setIndicatorText(text: String) {
        if (text.isNotEmpty()) {
            visibility = View.VISIBLE
            (findIndicatorView() as AppCompatTextView).text = text
        } else {
            visibility = View.GONE
        }
    }
}
