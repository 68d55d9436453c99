package kotlinx.android.synthetic.main.pager_images.view

import android.view.View
import android.widget.ImageView
import com.drarelio.android.R

// The views of layout/pager_images.xml that its view code reads by id (the synthetic-accessor plugin no longer exists).

val View.image: ImageView get() = findViewById(R.id.image)
