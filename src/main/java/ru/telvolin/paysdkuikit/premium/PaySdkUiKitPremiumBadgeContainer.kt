/*
 * Draws a rounded gradient fill behind the layout's children. The paint is built once from four
 * theme colors, while its geometry and bounds are recomputed on every draw pass from the measured
 * size.
 */
package ru.telvolin.paysdkuikit.premium

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import app.livedata.getColorCompat
import app.livedata.getDimensionFloat
import graphics.GradientPainter
import app.payment.ui.ColorIds
import app.payment.ui.DimenIds

class PaySdkUiKitPremiumBadgeContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val gradientColors = GradientPainter(
        context.getColorCompat(ColorIds.gradientColor1),
        context.getColorCompat(ColorIds.gradientColor2),
        context.getColorCompat(ColorIds.gradientColor3),
        context.getColorCompat(ColorIds.gradientColor4)
    )

    private val cornerRadius = context.getDimensionFloat(DimenIds.badgeCornerRadius)
    private var bounds = RectF()

    override fun dispatchDraw(canvas: Canvas) {
        // Recomputed on every pass, so a resize shows up on the next draw.
        bounds = RectF(0F, 0F, measuredWidth.toFloat(), measuredHeight.toFloat())

        // The gradient is shifted left by a tenth of the width: a width of 200 gives an xOffset of
        // -20.
        gradientColors.applyTransform(
            startX = 0,
            startY = 0,
            endX = measuredWidth,
            endY = measuredHeight,
            xOffset = -(measuredWidth * 0.1f),
            yOffset = 0f
        )

        canvas.drawRoundRect(
            bounds,
            cornerRadius,
            cornerRadius,
            gradientColors.paint
        )
        // Called after the fill so that the children paint over the background.
        super.dispatchDraw(canvas)
    }
}
