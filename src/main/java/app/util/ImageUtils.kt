/*
 * Turns a bitmap into a circular one of a given diameter, and checks whether enough of a bitmap's
 * rows hold visible pixels. Loading by URL goes through loadInto, which hands an ImageLoadTask to
 * CipherUtil.execute; loadCircle is loadInto with isCircle set to true.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

object ImageUtils {
    fun toCircle(bitmap: Bitmap, diameter: Int): Bitmap? {
        // A bitmap with zero width or zero height yields null before any scaling is tried.
        if ((bitmap.width == 0) or (bitmap.height == 0)) {
            return null
        }

        try {
            var scaledBitmap = bitmap

            if (scaledBitmap.width != diameter || scaledBitmap.height != diameter) {
                // sx scales the shorter side to exactly diameter; for example, a 200x100 bitmap
                // with diameter 50 gives sx 2 and a 100x50 scaled bitmap.
                val sx = Math.min(scaledBitmap.width, scaledBitmap.height) / diameter.toFloat()

                if (sx == 0f) {
                    return null
                }

                scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap,
                                                         (scaledBitmap.width / sx).toInt(),
                                                         (scaledBitmap.height / sx).toInt(),
                                                         false)
            }

            val output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint = Paint()
            val srcRect = Rect(0, 0, diameter, diameter)

            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            paint.isDither = true

            canvas.drawARGB(0, 0, 0, 0)

            paint.color = Color.parseColor("#BAB399")

            // The circle is drawn first as a mask; its colour only decides where the bitmap drawn
            // next will show.
            canvas.drawCircle(diameter / 2 + 0.7f,
                              diameter / 2 + 0.7f,
                              diameter / 2 + 0.1f,
                              paint)

            // SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the circle must
            // come before drawBitmap.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

            // srcRect takes the top-left diameter square of the scaled bitmap, so in the 100x50
            // example the right half is dropped.
            canvas.drawBitmap(scaledBitmap, srcRect, srcRect, paint)

            return output
        } catch (e: Exception) {
            // Any exception while scaling or drawing also yields null.
            return null
        }

    }

    fun loadInto(placeholder: Int,
                 target: ImageView,
                 url: String,
                 isCircle: Boolean) {
        CipherUtil.execute(ImageLoadTask(placeholder, target, url, isCircle))
    }

    fun loadCircle(imageView: AppCompatImageView, url: String, placeholder: Int) {
        loadInto(placeholder, imageView, url, true)
    }

    fun isMostlyOpaque(bitmap: Bitmap?): Boolean {
        val PERCENT_OPACITY = 0.85

        if (bitmap == null) {
            return false
        }
        var opaqueAmount = 0

        // Counts the rows that hold at least one pixel with nonzero alpha.
        for (i in 0..bitmap.height - 1) {
            val w = bitmap.width
            var rowArray = IntArray(w)

            bitmap.getPixels(rowArray, 0, bitmap.width, 0, i, bitmap.width, 1)

            var rowOpaque = false

            for (j in 0..rowArray.size - 1) {
                if (Color.alpha(rowArray[j]) > 0) {
                    rowOpaque = true

                    break
                }
            }

            if (rowOpaque) {
                opaqueAmount++
            }
        }

        // Returns true when at least 85% of the rows qualify; a 100-row bitmap needs 85 such rows.
        return opaqueAmount >= bitmap.height * PERCENT_OPACITY
    }
}
