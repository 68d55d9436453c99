/*
 * Draws a drawable resource onto an ARGB bitmap of its intrinsic size and wraps that bitmap as a
 * Google Maps marker icon.
 */
package maputils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * A map marker icon drawn from a drawable resource at its own size.
 */
fun Resources.bitmapDescriptorFromVector(id: Int): BitmapDescriptor {
    val drawable = ResourcesCompat.getDrawable(this, id, null)!!
    // Drawables without an intrinsic size report -1; the floor of 1 keeps createBitmap from
    // rejecting the size.
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    drawable.setBounds(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
