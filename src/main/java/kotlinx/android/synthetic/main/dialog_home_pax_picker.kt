package kotlinx.android.synthetic.main.dialog_home_pax_picker

import androidx.fragment.app.Fragment
import com.drarelio.android.R
import com.drarelio.android.widgets.picker.PaxNumberPicker

// The views of layout/dialog_home_pax_picker.xml that HomePaxPicker reads by id (the synthetic-accessor plugin no longer exists).

val Fragment.numberPickerAdults: PaxNumberPicker get() = requireView().findViewById(R.id.numberPickerAdults)
val Fragment.numberPickerChildren: PaxNumberPicker get() = requireView().findViewById(R.id.numberPickerChildren)
val Fragment.numberPickerInfants: PaxNumberPicker get() = requireView().findViewById(R.id.numberPickerInfants)
