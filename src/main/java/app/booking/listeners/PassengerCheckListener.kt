package app.booking.listeners

import android.widget.CompoundButton

/** One passenger row's check box: adds or removes the row's passenger number and reports the selection. */
class PassengerCheckListener(private val adapter: PassengerAdapter, private val position: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val number = adapter.passengers[position].passengerNumber ?: -1
        if (isChecked) {
            if (number !in adapter.selectedNumbers) adapter.selectedNumbers.add(number)
        } else {
            adapter.selectedNumbers.remove(number)
        }
        adapter.onSelectionChanged(ArrayList(adapter.selectedNumbers))
    }
}
