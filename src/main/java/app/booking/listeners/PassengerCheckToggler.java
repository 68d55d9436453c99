/*
 * Click listener that flips a checkbox found inside the clicked view.
 */
package app.booking.listeners;

import android.view.View;
import android.widget.CheckBox;

import com.drarelio.android.R;

public final class PassengerCheckToggler implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // findViewById searches the clicked view and its children. If the row has no such
        // checkbox, it returns null and the next line throws.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box_select_passenger_item);
        // XOR with true negates the current state.
        checkBox.setChecked(checkBox.isChecked() ^ true);
    }
}
