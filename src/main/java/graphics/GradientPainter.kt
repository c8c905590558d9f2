/*
 * Builds an anti-aliased Paint whose shader is a four-color, edge-clamped linear gradient from the
 * origin toward (150, -100), then stretches and moves that gradient to fit a target box.
 * applyTransform rebuilds the shader's local matrix from scratch on each call.
 */
package graphics

import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader

private const val COLOR_SIZE = 100f
private const val BORDER_LEFT_X = 150f
private const val BORDER_TOP = -100f

class GradientPainter(
    color1: Int,
    color2: Int,
    color3: Int,
    color4: Int
) {
    companion object {

        private const val CENTER_X = COLOR_SIZE / 2f
        private const val CENTER_Y = COLOR_SIZE / 2f

    }

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val colors = intArrayOf(color1, color2, color3, color4)
    private val positions = floatArrayOf(
        0f,
        0.2499f,
        0.442f,
        1f
    )
    private val shader = LinearGradient(
        0f,
        0f,
        BORDER_LEFT_X,
        BORDER_TOP,
        colors,
        positions,
        Shader.TileMode.CLAMP
    )

    private val matrix = Matrix()

    private var scaleX = 0f
    private var scaleY = 0f

    init {
        shader.setLocalMatrix(matrix)
        paint.shader = shader
    }

    fun applyTransform(
        startX: Int,
        startY: Int,
        endX: Int,
        endY: Int,
        xOffset: Float,
        yOffset: Float
    ) {
        // Ratio of the box size to the 100-unit design size: for example, startX 20 and endX 220
        // give 2.0, and equal ends give 0.
        scaleX = (endX - startX) / COLOR_SIZE
        scaleY = (endY - startY) / COLOR_SIZE

        matrix.reset()
        // Scaling pivots on (50, 50), and the offset is added after it, so the offset itself is
        // not scaled.
        matrix.postScale(scaleX, scaleY, CENTER_X, CENTER_Y)
        matrix.postTranslate(xOffset, yOffset)
        shader.setLocalMatrix(matrix)

    }
}
