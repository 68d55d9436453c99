/*
 * Helpers for image handling: companion functions create temp image files in the app's external
 * Pictures directory and render a laid-out View into a bitmap. Instance methods decode a bitmap
 * from a content URI, retrying with coarser sampling when decoding throws, and shrink a bitmap
 * toward a size limit. getJPGLessThanMaxSize first downsizes large bitmaps with
 * getResizedBitmapLessThanMaxSize, then lowers JPEG quality until the encoded size fits. Only the
 * companion functions can be called without an instance.
 */
package com.pritarel.tma.base.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.view.View
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.sqrt

class ImageUtil {

    companion object {
        /**
         * Target JPEG size in kilobytes; the helpers multiply it by 1024 to get bytes.
         */
        private const val MAX_SIZE = 550 //kilobytes
        private const val COMPRESSED_RATIO = 13;
        private const val PER_PIXEL_DATA_SIZE = 4 //4 bytes

        @Throws(IOException::class)
        fun createImageFile(context: Context): File {
            // Create an image file name
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "JPEG_${timeStamp}_"
            // getExternalFilesDir can return null when storage is unavailable, and createTempFile
            // then uses the system temp directory.
            val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            return File.createTempFile(
                    imageFileName, /* prefix */
                    ".jpg", /* suffix */
                    storageDir /* directory */
            )
        }

        fun getBitmapFromView(view: View): Bitmap? {

            // A view that has not been laid out has zero size and yields null instead of an empty
            // bitmap.
            if (view.width > 0 && view.height > 0) {
                val width = view.width
                val height = view.height
                val bitmap = Bitmap.createBitmap(
                        width,
                        height, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                val bgDrawable = view.background
                // The background is painted first so views without one get a black base rather
                // than transparent pixels.
                if (bgDrawable != null) {
                    bgDrawable.draw(canvas)
                } else {
                    canvas.drawColor(Color.BLACK)
                }
                view.draw(canvas)
                return bitmap
            }
            return null
        }

        @Throws(IOException::class)
        fun createImageFile(context: Context, fileName:String, extension:String): File {
            val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            return File.createTempFile(
                    fileName, /* prefix */
                    ".$extension", /* suffix */
                    storageDir /* directory */
            )
        }
    }

    private fun closeSafe(closeable: Closeable?) {
        try {
            // Swallows close failures so the finally block cannot replace the decode result or the
            // retry.
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }

    /**
     * Decode image from uri using "inSampleSize" option to scale
     * and prevent exceeding heap capacity
     *
     * @param uri Image file uri
     * @return Decoded bitmap
     */
    fun decodeImage(resolver: ContentResolver, uri: Uri,
                            options: BitmapFactory.Options?): Bitmap? {
        // Sampling sequence: a failure doubles inSampleSize from at least 1, giving retries at 2,
        // 4 and up to 512; once it reaches 1024 the loop ends and the exception below is thrown.
        do {
            var stream: InputStream? = null
            try {
                stream = resolver.openInputStream(uri)
                // A null result from decodeStream is returned as is; only a thrown error triggers
                // a retry.
                return BitmapFactory.decodeStream(stream, Rect(), options)
            } catch (ignored: Throwable) {
                // Catching Throwable covers out-of-memory errors; options must be non-null
                // whenever a failure occurs.
                options!!.inSampleSize = maxOf(options.inSampleSize, 1) * 2
            } finally {
                closeSafe(stream)
            }
        } while (options!!.inSampleSize <= 512)

        throw RuntimeException("Failed to decode image: $uri")
    }

    fun getJPGLessThanMaxSize(image: Bitmap): Bitmap {
        var image = image

        val actualHeight = image.height
        val actualWidth = image.width

        // The pixel cap is 550 * 1024 * 13 / 4 = 1,830,400 pixels, so a 2000x1500 image (3,000,000
        // pixels) is downsized first.
        if(actualWidth * actualHeight > MAX_SIZE * 1024 * COMPRESSED_RATIO / PER_PIXEL_DATA_SIZE) {
            image = getResizedBitmapLessThanMaxSize(image)
        }
        var compressQuality = 100
        var streamLength: Int
        val bmpStream = ByteArrayOutputStream()
        // Each pass re-encodes into the reset stream at 2 points lower quality until the JPEG is
        // at most 563,200 bytes; the bitmap itself is returned, not the encoded bytes.
        do {
            bmpStream.reset()
            image.compress(Bitmap.CompressFormat.JPEG, compressQuality, bmpStream)
            val bmpPicByteArray = bmpStream.toByteArray()
            streamLength = bmpPicByteArray.size
            compressQuality -= 2
        } while (streamLength > MAX_SIZE * 1024)
        return image
    }

    fun getResizedBitmapLessThanMaxSize(image: Bitmap): Bitmap {
        val width = image.width
        val height = image.height
        val ratio = width.toFloat() / height

        val pixel = MAX_SIZE * 1024 * COMPRESSED_RATIO / PER_PIXEL_DATA_SIZE
        // Keeps the aspect ratio while hitting the pixel cap: for 2000x1500, ratio 1.333 gives
        // height sqrt(1,830,400 / 1.333) ≈ 1171 and width 1171 * 1.333 ≈ 1561.
        val newHeight = sqrt(pixel / ratio).toInt()
        val newWidth = (newHeight * ratio).toInt()
        return Bitmap.createScaledBitmap(image, newWidth, newHeight, true)
    }

}
