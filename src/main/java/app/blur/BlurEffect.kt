package app.blur

import android.graphics.Bitmap
import android.graphics.Canvas

/** A bitmap blurring algorithm. */
internal interface BlurEffect {
    val defaultRadius: Float
    val bitmapConfig: Bitmap.Config
    val isAlphaPreserved: Boolean

    fun blurBitmap(bitmap: Bitmap, blurRadius: Float): Bitmap

    fun drawResult(canvas: Canvas, bitmap: Bitmap)

    fun destroy()
}
