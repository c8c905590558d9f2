package app.util

import android.graphics.BitmapFactory
import android.widget.ImageView
import java.net.URL

/** Downloads an image and shows it in [target], cut to a circle of [size] px when [isCircle]. */
internal class ImageLoadTask(
    private val size: Int,
    private val target: ImageView,
    private val url: String,
    private val isCircle: Boolean
) : Runnable {
    override fun run() {
        val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull() ?: return
        val shown = if (isCircle) ImageUtils.toCircle(bitmap, size) ?: bitmap else bitmap
        CipherUtil.post { target.setImageBitmap(shown) }
    }
}

/** [dp] in pixels of this device. */
fun dpToPx(dp: Int): Int = (dp * android.content.res.Resources.getSystem().displayMetrics.density).toInt()
