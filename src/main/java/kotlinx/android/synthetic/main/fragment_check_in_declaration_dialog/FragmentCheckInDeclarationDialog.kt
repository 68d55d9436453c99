package kotlinx.android.synthetic.main.fragment_check_in_declaration_dialog

import android.widget.Button
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.drarelio.android.R

// The views of layout/fragment_check_in_declaration_dialog.xml that its dialog code reads by id (the synthetic-accessor plugin no longer exists).

val Fragment.radio_1: RadioGroup get() = requireView().findViewById(R.id.radio_1)
val Fragment.radio_2: RadioGroup get() = requireView().findViewById(R.id.radio_2)
val Fragment.radio_3: RadioGroup get() = requireView().findViewById(R.id.radio_3)
val Fragment.confirm_button: Button get() = requireView().findViewById(R.id.confirm_button)
