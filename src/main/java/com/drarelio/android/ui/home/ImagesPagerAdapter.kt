/*
 * Pages through images in a ViewPager, with one ImageFragment per page, taken either from a list
 * of drawable resource ids or from a list of URL strings. A non-empty resource list wins and
 * replaces the URL list for both the page count and the content. The adapter sets each fragment's
 * public properties right after constructing it. The fragment saves those properties into its
 * state bundle, reads them back in onCreate, and loads the image with Glide in onCreateView.
 */
package com.drarelio.android.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.drarelio.android.R
import kotlinx.android.synthetic.main.pager_images.view.*

class ImagesPagerAdapter(
    fm: FragmentManager,
    private val data: ArrayList<String>,
    private val resData: List<Int> = ArrayList(),
    private val backgroundColor: Int = 0
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        // For example, 3 resource ids and 5 URLs give 3 pages.
        return if (resData.isNotEmpty()) {
            resData.size
        } else {
            data.size
        }
    }

    override fun getItem(position: Int): Fragment {
        return if (resData.isNotEmpty()) {
            ImageFragment().apply {
                drawableRes = resData[position]
                fitCenter = true
                // Only resource pages pass fitCenter and backgroundColor. URL pages keep the
                // defaults, so they get no background colour and no full-height image view.
                this.backgroundColor = this@ImagesPagerAdapter.backgroundColor
            }
        } else {
            ImageFragment().apply {
                val imageItem = data[position]
                // A string that does not start with https has its first "http" rewritten to
                // "https". A string with no "http" in it is kept as it is.
                if (!imageItem.startsWith("https")) {
                    imageUrl = imageItem.replaceFirst("http", "https")
                } else {
                    imageUrl = imageItem
                }
            }
        }
    }

    class ImageFragment : Fragment() {

        companion object {
            private const val DEFAULT_VALUE = 0

            private const val KEY_DRAWABLE_RES = "drawableRes"
            private const val KEY_BACKGROUND_COLOR = "backgroundColor"
            private const val KEY_IMAGE_URL = "imageUrl"
            private const val KEY_FIT_CENTER = "fitCenter"
        }

        /**
         * Zero means unset for both the drawable and the colour. onCreateView tests against it, so
         * resource id 0 can never be shown.
         */
        var drawableRes: Int = DEFAULT_VALUE
        var backgroundColor: Int = DEFAULT_VALUE

        var imageUrl: String = ""
        var fitCenter: Boolean = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment recreated by the system is built with default values, so without this
            // restore the values the adapter assigned would be lost.
            savedInstanceState?.let {
                drawableRes = it.getInt(KEY_DRAWABLE_RES, DEFAULT_VALUE)
                backgroundColor = it.getInt(KEY_BACKGROUND_COLOR, DEFAULT_VALUE)
                imageUrl = it.getString(KEY_IMAGE_URL, "") ?: ""
                fitCenter = it.getBoolean(KEY_FIT_CENTER, false)
            }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putInt(KEY_DRAWABLE_RES, drawableRes)
            outState.putInt(KEY_BACKGROUND_COLOR, backgroundColor)
            outState.putString(KEY_IMAGE_URL, imageUrl)
            outState.putBoolean(KEY_FIT_CENTER, fitCenter)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val layout = inflater.inflate(R.layout.pager_images, container, false)

            if (fitCenter) {
                // Fit-centre pages stretch the image view to the full page height.
                layout.image.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layout.image.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            // backgroundColor holds a colour resource id, which ResourcesCompat resolves; it is
            // not a colour value.
            if (backgroundColor != 0) {
                layout.setBackgroundColor(ResourcesCompat.getColor(resources, backgroundColor, null))
            }

            // A drawable resource takes priority over imageUrl and is centre-cropped. Otherwise
            // the URL image is fitted inside the view.
            if (drawableRes != DEFAULT_VALUE) {
                Glide.with(layout.context).load(drawableRes)
                    .apply(RequestOptions.centerCropTransform())
                    .into(layout.image)
            } else {
                Glide
                    .with(layout.context)
                    .load(imageUrl)
                    .apply(RequestOptions().transform(FitCenter()))
                    .into(layout.image)
            }
            return layout
        }
    }
}
