/*
 * Abstract base holding the two text views of a label binding, fixed once the subclass constructor
 * passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SeatLabelBinding extends ViewDataBinding {

    public final TextView titleText;

    public final TextView valueText;

    public SeatLabelBinding(View view, TextView titleText, TextView valueText) {
        super(null, view, 0);
        this.titleText = titleText;
        this.valueText = valueText;
    }
}
