package kotlinx.android.synthetic.main.mmb_select_passenger_item.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.drarelio.android.R

// The views of layout/mmb_select_passenger_item.xml that its row code reads by id (the synthetic-accessor plugin no longer exists).

val View.text_view_passenger_name_select_passenger_item: TextView get() = findViewById(R.id.text_view_passenger_name_select_passenger_item)
val View.text_view_passenger_details_select_passenger_item: TextView get() = findViewById(R.id.text_view_passenger_details_select_passenger_item)
val View.image_view_select_passenger_item: ImageView get() = findViewById(R.id.image_view_select_passenger_item)
val View.check_box_select_passenger_item: CheckBox get() = findViewById(R.id.check_box_select_passenger_item)
