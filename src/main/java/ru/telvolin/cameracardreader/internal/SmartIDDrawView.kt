/*
 * Draws the card-scanning overlay: a dimmed area around a rounded cut-out frame, a frame border
 * and a text hint above the frame. onSizeChanged calls updateSizes, which rebuilds the paints,
 * rectangles, corner radii and hint bitmaps; onDraw then reads that state. setRecognitionEnabled
 * switches the border and hint between idle and active. calculateRect applies the same frame
 * geometry to an image size, so the recognition rectangle is sized the same way as the drawn
 * frame.
 */
package ru.telvolin.cameracardreader.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.drawToBitmap
import androidx.core.widget.TextViewCompat

import com.garretec.common.Rectangle

import app.camera.ColorRes
import app.camera.DimenRes
import app.camera.RecognitionOverlay
import app.camera.StringRes

import styles.StyleRes

/**
 * Отображает слой наложения
 */
internal class SmartIDDrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr),
    RecognitionOverlay {
    /**
     * These start as default paints; updateSizes sets them up on the first size change.
     */
    private var maskPaint = Paint()
    private var overlayPaint = Paint()
    private var idleStrokePaint = Paint()
    private var activeStrokePaint = Paint()
    private var bitmapPaint = Paint()

    private val framePath = Path()

    /**
     * Eight values are x/y radius pairs for the four corners, the layout Path.addRoundRect
     * expects.
     */
    private var innerRadii = FloatArray(8) { 0f }
    private var outerRadii = FloatArray(8) { 0f }

    private var frameRect = RectF()
    private var strokeRect = RectF()
    private var viewRect = RectF()

    /**
     * These stay null until the first size change; onDraw skips the hint while null.
     */
    private var idleHintBitmap: Bitmap? = null
    private var recognizingHintBitmap: Bitmap? = null

    private var isRecognizing = false

    /**
     * viewWidth must be set before createHintBitmap runs, since the hint is measured to exactly
     * this width.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Builds an off-screen TextView, styles it, measures it to the full view width, and lays it
     * out at (0,0) so that drawToBitmap can render it. drawToBitmap needs a laid-out view.
     */
    private fun createHintBitmap(textRes: Int) = AppCompatTextView(context)
        .apply {
            TextViewCompat.setTextAppearance(this, StyleRes.hintTextAppearance)
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(ContextCompat.getColor(context, ColorRes.hintText))
            setPadding(
                context.resources.getDimension(DimenRes.hintHorizontalPadding).toInt(),
                0,
                context.resources.getDimension(DimenRes.hintHorizontalPadding).toInt(),
                context.resources.getDimension(DimenRes.hintBottomPadding).toInt()
            )
            text = context.getString(textRes)
            measure(
                MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
            )
            layout(0, 0, measuredWidth, measuredHeight)
        }
        .drawToBitmap()

    /**
     * Calculates a centered rectangle with a 1.6 aspect ratio for the given area.
     */
    private fun calculateFrameRect(width: Int, height: Int): RectF {
        // Portrait example with width 1080, height 1920 and margin 32: frameWidth is 1016 and
        // frameHeight is 635 (1016/1.6 truncated). startY is (1920-635)/2 = 642, giving
        // (32,642,1048,1277). In landscape, width is set to the height and the margin is not used.
        val margin = context.resources.getDimension(DimenRes.frameMargin).toInt()
        val frameHeight: Int
        val frameWidth: Int
        if (height > width) {
            frameWidth = width - margin * 2
            frameHeight = (frameWidth / 1.6).toInt()
        } else {
            frameHeight = (height / 1.6).toInt()
            frameWidth = height
        }
        val frameStartX = (width - frameWidth) / 2
        val frameStartY = (height - frameHeight) / 2
        return RectF(
            frameStartX.toFloat(), frameStartY.toFloat(),
            (frameWidth + frameStartX).toFloat(), (frameHeight + frameStartY).toFloat()
        )
    }

    private fun updateSizes(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height

        // The overlay and mask paints are replaced on every resize, while the two stroke paints
        // are reconfigured in place.
        overlayPaint = Paint().apply {
            color = ContextCompat.getColor(context, ColorRes.overlay)
        }
        maskPaint = Paint().apply {
            color = Color.TRANSPARENT
        }

        idleStrokePaint.apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, ColorRes.idleFrame)
            strokeWidth = context.resources.getDimension(DimenRes.idleStrokeWidth)
        }

        activeStrokePaint.apply {
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, ColorRes.activeFrame)
            strokeWidth = context.resources.getDimension(DimenRes.activeStrokeWidth)
        }

        // frameRect and strokeRect are separate RectF objects with the same bounds.
        frameRect = calculateFrameRect(width, height)
        strokeRect = calculateFrameRect(width, height)
        viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())

        val overlaySideRadius = context.resources.getDimension(DimenRes.overlayCornerRadius)
        // All eight radii are equal, so every corner has the same circular rounding.
        outerRadii = floatArrayOf(
            overlaySideRadius, overlaySideRadius,
            overlaySideRadius, overlaySideRadius,
            overlaySideRadius, overlaySideRadius,
            overlaySideRadius, overlaySideRadius
        )

        val roundingRadius = context.resources.getDimension(DimenRes.frameCornerRadius)
        innerRadii = floatArrayOf(
            roundingRadius, roundingRadius, roundingRadius, roundingRadius, roundingRadius,
            roundingRadius, roundingRadius, roundingRadius
        )

        idleHintBitmap = createHintBitmap(StringRes.idleHint)
        recognizingHintBitmap = createHintBitmap(StringRes.recognizingHint)
    }

    /**
     * Uses the image size, not the view size, and truncates to Int. For a 1280x720 image, the
     * landscape branch gives 720x450 at (280,135), so Rectangle(280,135,1000,585).
     */
    override fun calculateRect(imageWidth: Int, imageHeight: Int): Rectangle {
        val rect = calculateFrameRect(imageWidth, imageHeight)
        return Rectangle(
            rect.left.toInt(),
            rect.top.toInt(),
            rect.right.toInt(),
            rect.bottom.toInt()
        )
    }

    /**
     * Only stores the flag and does not call invalidate, so the look changes on the next draw the
     * caller triggers.
     */
    override fun setRecognitionEnabled(isStartRecognition: Boolean) {
        isRecognizing = isStartRecognition
    }

    override fun invalidate() {
        super.invalidate()
    }

    /**
     * The INVERSE_EVEN_ODD path covers everything outside the frame. Clipping to it makes
     * drawColor dim only the area around the cut-out. reset keeps the fill type, so the second
     * path fills outside the rounded view outline, its corners. The clip stays in effect for the
     * border and hint.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        framePath.reset()
        framePath.addRoundRect(frameRect, innerRadii, Path.Direction.CW)
        framePath.fillType = Path.FillType.INVERSE_EVEN_ODD
        canvas.drawPath(framePath, maskPaint)
        canvas.clipPath(framePath)
        val context: Context = context
        canvas.drawColor(ContextCompat.getColor(context, ColorRes.dimBackground))
        framePath.reset()
        framePath.addRoundRect(viewRect, outerRadii, Path.Direction.CW)
        canvas.drawPath(framePath, overlayPaint)

        // The hint's bottom edge sits on the frame top: with top 642 and a 120 px bitmap, it is
        // drawn at y 522. Only innerRadii[0] is used as the border corner radius.
        if (isRecognizing) {
            canvas.drawRoundRect(strokeRect, innerRadii[0], innerRadii[0], activeStrokePaint)

            recognizingHintBitmap?.let {
                canvas.drawBitmap(
                    it,
                    0f,
                    frameRect.top - it.height,
                    bitmapPaint
                )
            }
        } else {
            canvas.drawRoundRect(strokeRect, innerRadii[0], innerRadii[0], idleStrokePaint)
            idleHintBitmap?.let {
                canvas.drawBitmap(
                    it,
                    0f,
                    frameRect.top - it.height,
                    bitmapPaint
                )
            }
        }
    }

    /**
     * Runs on every size change, so all size-dependent state is rebuilt before the next onDraw.
     */
    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        updateSizes(width, height)
    }
}
