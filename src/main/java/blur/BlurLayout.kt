package blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.blur.BlurEffect
import app.blur.RenderScriptBlur
import app.blur.ScaleCalculator

/** Draws its children over a blurred copy of the window content behind it, when blur is enabled. */
open class BlurLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    internal var blurSource: View? = null
    private var effect: BlurEffect? = null
    private var capturing = false
    private val scaleCalculator = ScaleCalculator(SCALE_FACTOR)

    var isBlurEnabled: Boolean = false
        private set

    fun setBlurEnabled(enabled: Boolean) {
        isBlurEnabled = enabled
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (capturing) return
        if (isBlurEnabled) drawBlurredBackground(canvas)
        super.dispatchDraw(canvas)
    }

    @Suppress("DEPRECATION")
    private fun drawBlurredBackground(canvas: Canvas) {
        val source = blurSource ?: return
        if (scaleCalculator.isTooSmall(width, height)) return
        val blur = effect ?: runCatching { RenderScriptBlur(context) }.getOrNull()?.also { effect = it } ?: return
        val size = scaleCalculator.computeSize(width, height)
        val bitmap = Bitmap.createBitmap(size.width, size.height, blur.bitmapConfig)
        val own = IntArray(2).also { getLocationInWindow(it) }
        val other = IntArray(2).also { source.getLocationInWindow(it) }
        Canvas(bitmap).apply {
            scale(1f / size.scaleFactor, 1f / size.scaleFactor)
            translate((other[0] - own[0]).toFloat(), (other[1] - own[1]).toFloat())
            capturing = true
            try {
                source.draw(this)
            } finally {
                capturing = false
            }
        }
        val blurred = runCatching { blur.blurBitmap(bitmap, blur.defaultRadius) }.getOrNull() ?: return
        canvas.save()
        canvas.scale(size.scaleFactor, size.scaleFactor)
        blur.drawResult(canvas, blurred)
        canvas.restore()
    }

    override fun onDetachedFromWindow() {
        effect?.destroy()
        effect = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val SCALE_FACTOR = 4f
    }
}
