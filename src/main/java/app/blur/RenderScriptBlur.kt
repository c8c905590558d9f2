package app.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

/**
 * OS-bundled implementation of a bitmap blurring algorithm.
 *
 * @param context Needed to create the [RenderScript] context.
 * @constructor Initializes [renderScript] and [blurScript]. They both consume some memory
 * and need to be released with [destroy] to not leak it.
 */
@Deprecated(
    message = "because RenderScript is deprecated and its hardware acceleration is not guaranteed.\n  RenderEffectBlur is the best alternative at the moment."
)
internal class RenderScriptBlur(context: Context) : BlurEffect {

    private val renderScript: RenderScript = RenderScript.create(context)

    private val blurScript: ScriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))

    private var outputAllocation: Allocation? = null
    private var cachedWidth: Int = INVALID_SIZE
    private var cachedHeight: Int = INVALID_SIZE

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    override val defaultRadius = 6f
    override val bitmapConfig = Bitmap.Config.ARGB_8888
    override val isAlphaPreserved = true

    private fun Bitmap?.matchesCachedSize(): Boolean {
        return this != null && height == cachedHeight && width == cachedWidth
    }

    private companion object {
        private const val INVALID_SIZE = -1
    }

    override fun destroy() {
        blurScript.destroy()
        renderScript.destroy()
        outputAllocation?.destroy()
    }

    override fun blurBitmap(bitmap: Bitmap, blurRadius: Float): Bitmap {
        val inputAllocation = Allocation.createFromBitmap(renderScript, bitmap)

        if (!bitmap.matchesCachedSize()) {
            outputAllocation?.destroy()
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.type)
            cachedWidth = bitmap.width
            cachedHeight = bitmap.height
        }

        blurScript.setRadius(blurRadius)

        blurScript.setInput(inputAllocation)
        blurScript.forEach(outputAllocation)
        outputAllocation?.copyTo(bitmap)

        // release the allocation pointing to the input bitmap
        inputAllocation.destroy()

        return bitmap
    }

    override fun drawResult(canvas: Canvas, bitmap: Bitmap) =
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
}
