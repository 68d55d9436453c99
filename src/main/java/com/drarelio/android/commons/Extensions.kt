/*
 * Loads images into an ImageView with Picasso and exposes this to data binding through the
 * imageUrl and transformRound attributes. When round is true, the image gets a rounded-corner
 * transformation whose radius in pixels comes from a dimension resource. oval(false) keeps the
 * corners rounded instead of cropping the image to an oval.
 */
package com.drarelio.android.commons

import android.content.Context
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.drarelio.android.R
import com.drarelio.android.utils.transforms.RoundedTransformationBuilder
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

fun getRoundTransformation(context: Context): Transformation = RoundedTransformationBuilder()
        .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.thumbnail_rounder_corner))
        .oval(false)
        .build()

@BindingAdapter("imageUrl", "transformRound")
fun loadImage(view: ImageView, imageUrl: String? = null, round: Boolean = false) {
    if (round) {
        Picasso.get()
                .load(imageUrl)
                .transform(getRoundTransformation(view.context))
                .into(view)
    } else {
        Picasso.get()
                .load(imageUrl)
                .into(view)
    }
}
