package kotlinx.android.synthetic.main.pager_item_promotion.view

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import com.drarelio.android.R

// The views of layout/pager_item_promotion.xml that its view code reads by id (the synthetic-accessor plugin no longer exists).

val View.list_item_promotion_image: ImageView get() = findViewById(R.id.list_item_promotion_image)
val View.html_webview: WebView get() = findViewById(R.id.html_webview)
val View.linear_web_view: LinearLayout get() = findViewById(R.id.linear_web_view)
