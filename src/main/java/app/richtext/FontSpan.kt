/*
 * Sets a fixed Typeface on the paint for both measuring and drawing, so the two agree, and fakes
 * any bold or italic the old typeface had that the new one lacks.
 */
package app.richtext

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class FontSpan(family: String, private val typeface: Typeface) :
    TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) {
        applyStyle(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyStyle(paint, typeface)
    }

    companion object {
        // Fakes bold/italic the new typeface lacks, then sets it on the paint.
        private fun applyStyle(paint: Paint, tf: Typeface) {
            val old: Int = paint.typeface?.getStyle() ?: 0
            // These are the bits set in the old style but missing from tf: old BOLD_ITALIC (3)
            // with tf ITALIC (2) gives 3 and not 2 = 1, so only bold is faked.
            val fake: Int = old and tf.getStyle().inv()
            if ((fake and Typeface.BOLD) != 0)
                paint.isFakeBoldText = true
            if ((fake and Typeface.ITALIC) != 0)
                paint.textSkewX = -0.25f
            paint.typeface = tf
        }
    }
}
