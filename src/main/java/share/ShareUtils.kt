package share

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View

/** Shares what a view shows as an image. */
object ShareUtils {
    /**
     * Draws [view] into a bitmap at its laid-out size, stores it as [fileName] in the shared
     * images, and opens the share chooser titled with [titleRes]. Nothing happens without a
     * context or before the view is laid out.
     */
    @JvmStatic
    fun useCalcToShare(view: View, context: Context?, fileName: String, titleRes: Int) {
        if (context == null || view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, fileName, null) ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
        context.startActivity(Intent.createChooser(intent, context.getString(titleRes)))
    }
}
