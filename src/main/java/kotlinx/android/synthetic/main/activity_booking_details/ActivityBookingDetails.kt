package kotlinx.android.synthetic.main.activity_booking_details

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.drarelio.android.R

// The views of layout/activity_booking_details.xml that its activity code reads by id (the synthetic-accessor plugin no longer exists).

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.toolbar_right_icon: ImageView get() = findViewById(R.id.toolbar_right_icon)
