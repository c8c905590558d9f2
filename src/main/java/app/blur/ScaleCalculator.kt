package app.blur

import kotlin.math.ceil

/**
 * Utility for calculating the new size of a bitmap after scaling.
 *
 * @property scaleFactor Controls up to which size to scale a bitmap.
 * Note that values of 0 or less are not allowed.
 * @see computeSize
 * @see isTooSmall
 */
internal class ScaleCalculator(private val scaleFactor: Float) {

    companion object

    private fun Float.scaleDown(): Int = ceil(this / scaleFactor).toInt()

    private fun Int.alignTo64() = this.let {
        val remainder = this % 64
        if (remainder != 0) it - remainder + 64
        else it
    }

    /**
     * Verifies if given values produce either 0 height or 0 width.
     * @param measuredWidth Original width.
     * @param measuredHeight Original height.
     * @return true if any dimension scales down to 0.
     */
    fun isTooSmall(measuredWidth: Int, measuredHeight: Int): Boolean =
        measuredHeight.toFloat().scaleDown() == 0 || measuredWidth.toFloat().scaleDown() == 0

    /**
     * Calculates how large a bitmap should be scaled down to for a faster blur.
     *
     * @param width Original width, must be > 0 (not checked).
     * @param height Original height, must be > 0 (not checked).
     * @return The size the bitmap should have after scaling.
     */
    fun computeSize(width: Int, height: Int): Size =
        width.toFloat().let { w ->
            val widthScaled = w.scaleDown().alignTo64()
            val scaleFactor = w / widthScaled
            val heightScaled = ceil(height / scaleFactor).toInt()

            Size(widthScaled, heightScaled, scaleFactor)
        }

    /**
     * Contains size of bitmap after scaling and the factor by which it was scaled.
     */
    class Size(
        val width: Int,
        val height: Int,
        val scaleFactor: Float
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            other as Size

            if (width != other.width) return false
            if (height != other.height) return false
            if (other.scaleFactor.compareTo(scaleFactor) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            result = 31 * result + if (scaleFactor != 0.0f) scaleFactor.toBits() else 0
            return result
        }

        override fun toString(): String {
            return "Size{width=$width, height=$height, scaleFactor=$scaleFactor}"
        }
    }
}
