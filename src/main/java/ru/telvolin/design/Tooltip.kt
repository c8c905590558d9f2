/*
 * Shows a colored text bubble with an arrow next to an anchor view inside a PopupWindow,
 * configured through the nested Builder, which reads colors, corner radius, text and side from
 * styled attributes. Construction builds the content once: it measures the anchor's rectangle in
 * its window, records how much room each side of the anchor offers, picks a screen sector and
 * creates the text and arrow views. show() posts showAsDropDown to the anchor, and the first
 * global layout, when real view sizes exist, may switch the sector to a side where the text fits
 * and then moves the popup to its final point. The popup dismisses itself when the anchor
 * detaches, and its dismiss callback unregisters that listener.
 */
package ru.telvolin.design

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import ru.telvolin.design.DisplayUtils.navigationBarHeight
import ru.telvolin.design.DisplayUtils.rectInWindow
import ru.telvolin.design.DisplayUtils.screenSize
import ru.telvolin.design.DisplayUtils.toDp
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min

/**
 * Компонент, который реализует функциональность цветного тултипа со стрелочкой, расположенный снизу / сверху якоря
 *
 * Для его создания следует использовать [Tooltip.Builder]
 */
open class Tooltip private constructor(private val builder: Builder) {

    /**
     * Mutable because createContentView halves it when the anchor sits close to a screen edge;
     * every later clamp and size limit then uses the halved value.
     */
    private var horizontalOffset: Int =
        builder.context.resources.getDimension(resources.DimenRes.horizontalOffset).toInt()
    private val anchorGap: Float = builder.context.resources.getDimension(resources.DimenRes.anchorGap)

    /**
     * The Tooltip's own field, assigned by createContentView during init; it is separate from the
     * PopupWindow contentView property set inside apply below.
     */
    private lateinit var contentView: FrameLayout
    /**
     * Decides on which side of the anchor the bubble goes; first set by computeSector, possibly
     * replaced in adjustSectorToFit.
     */
    private lateinit var tooltipSector: GridRegion
    /**
     * Filled once by setupPlacements with one entry for each of LEFT, TOP, RIGHT and BOTTOM;
     * adjustSectorToFit looks entries up by gravity.
     */
    private val placements: MutableList<GravityConstraint> = mutableListOf()
    private lateinit var arrowView: ImageView
    private lateinit var textView: TextView

    private val anchorView: View
    private var clickListener: View.OnClickListener?
    private var dismissListener: PopupWindow.OnDismissListener?
    private val popupWindow: PopupWindow

    /**
     * Runs after horizontalOffset and anchorGap are initialized, since createContentView reads
     * them; the listener fields declared further down are only used inside lambdas that run later.
     */
    init {
        anchorView = builder.anchorView
        clickListener = builder.clickListener
        dismissListener = builder.dismissListener

        popupWindow = PopupWindow(builder.context)
        popupWindow.apply {
            // Clipping stays off for the first showAsDropDown, while the position is still
            // provisional; onGlobalLayout turns it on before moving the popup.
            isClippingEnabled = false
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            contentView = createContentView(builder)
            // A transparent ColorDrawable, so only the rounded text background and the arrow are
            // visible.
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = true
            // Removing the attach-state listener here covers every dismiss path, whether it comes
            // from dismiss(), an outside touch or the anchor detaching.
            setOnDismissListener {
                anchorView.removeOnAttachStateChangeListener(attachStateListener)
                dismissListener?.onDismiss()
            }
        }
    }

    /**
     * Fires once the popup content has been laid out, so textView and contentView sizes are real;
     * it unregisters itself first so the position is computed once per show, even though the
     * margin and maxWidth changes it makes request another layout.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val arrowPosition = computeArrowPosition()
            popupWindow.isClippingEnabled = true
            // The point from computeArrowPosition becomes the popup's window position, while the
            // width and height stay as they are.
            popupWindow.update(
                arrowPosition.x.toInt(),
                arrowPosition.y.toInt(),
                popupWindow.width,
                popupWindow.height
            )
        }
    }

    private val attachStateListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Dismisses the popup when the anchor leaves its window, so the bubble does not stay
            // up for a view that is gone.
            override fun onViewDetachedFromWindow(v: View) {
                dismiss()
            }
        }

    /**
     * Returns the popup's top-left point and, as side effects, sets the arrow's margins and
     * gravity and the text's maxWidth; it reads the sizes of textView, arrowView and contentView,
     * so it needs them laid out. Left-column sectors place the bubble right of the anchor,
     * right-column sectors left of it, and all remaining sectors above or below it.
     */
    private fun computeArrowPosition(): PointF {
        val contentPoint = PointF()
        val anchorRect = anchorView.rectInWindow()
        val fullScreenWidth = builder.context.screenSize().width
        val anchorRectCenter = PointF(anchorRect.centerX(), anchorRect.centerY())
        val arrowLayoutParams = arrowView.layoutParams as FrameLayout.LayoutParams
        val textLayoutParams = textView.layoutParams as FrameLayout.LayoutParams
        // Only an explicit side from the builder triggers the fit check; with EdgeSide.NO the
        // sector derived from the anchor's screen position is kept.
        if (builder.gravity != EdgeSide.NO) adjustSectorToFit()
        when (tooltipSector) {
            GridRegion.MIDDLE_TOP_LEFT,
            GridRegion.MIDDLE_MIDDLE_LEFT,
            GridRegion.MIDDLE_BOTTOM_LEFT -> {
                // Starts just past the anchor's right edge with anchorGap between them; the arrow
                // sits at the content's left, which is why the text gets a left margin of
                // tooltipPadding.
                val startPoint = anchorRect.left + anchorRect.width() + anchorGap
                contentPoint.x = startPoint

                contentPoint.y = when (tooltipSector) {
                    // Shifts up by half of how much taller the arrow is than the anchor, so the
                    // top-aligned arrow is centered on the anchor; e.g. anchor top 400, arrow 60,
                    // anchor 40 gives y 390.
                    GridRegion.MIDDLE_TOP_LEFT -> anchorRect.top - (arrowView.height - anchorView.height) / 2
                    GridRegion.MIDDLE_MIDDLE_LEFT -> anchorRectCenter.y - contentView.height / 2f
                    else ->
                        anchorRect.top + anchorRect.height() - contentView.height + (arrowView.height - anchorView.height) / 2
                }
                // SetMaxWidth выставляu, чтобы не налезали друг на друга стрелка и плашка тултипа в определенной пограничной ситуации
                textLayoutParams.leftMargin = tooltipPadding
                // Width left between the start point and the right offset; e.g. screen 1080,
                // offset 32, gap 10, start 300, padding 20 gives 718.
                textView.maxWidth = (fullScreenWidth - horizontalOffset - anchorGap - startPoint).toInt() - tooltipPadding
                // Выравнивание в зависимости от сектора, чтобы не было выступа у стрелки снизу
                arrowLayoutParams.gravity =
                    when (tooltipSector) {
                        GridRegion.MIDDLE_TOP_LEFT -> Gravity.TOP
                        GridRegion.MIDDLE_MIDDLE_LEFT -> Gravity.CENTER_VERTICAL
                        else -> Gravity.BOTTOM
                    }
            }
            GridRegion.MIDDLE_TOP_RIGHT,
            GridRegion.MIDDLE_MIDDLE_RIGHT,
            GridRegion.MIDDLE_BOTTOM_RIGHT -> {
                // Candidate x that puts text and arrow to the anchor's left: anchor left minus
                // text width, padding and gap.
                var reversePoint =
                    anchorRect.left - textView.width - tooltipPadding - anchorGap
                var reversed = false
                // If the bubble would start at or before the left offset, or its right end would
                // reach the right offset, it is pinned at horizontalOffset and marked reversed, so
                // the arrow position is derived from the anchor instead of following the text.
                if (reversePoint <= horizontalOffset) {
                    reversePoint = horizontalOffset.toFloat()
                    reversed = true
                } else if (reversePoint + textView.width >= fullScreenWidth - horizontalOffset) {
                    reversePoint = horizontalOffset.toFloat()
                    reversed = true
                }
                contentPoint.x = reversePoint
                contentPoint.y = when (tooltipSector) {
                    GridRegion.MIDDLE_TOP_RIGHT -> anchorRect.top - (arrowView.height - anchorView.height) / 2
                    GridRegion.MIDDLE_MIDDLE_RIGHT -> anchorRectCenter.y - contentView.height / 2f
                    else -> anchorRect.top + anchorRect.height() - contentView.height + (arrowView.height - anchorView.height) / 2
                }
                // SetMaxWidth выставляется, чтобы не налезали друг на друга стрелка и плашка тултипа в определенной пограничной ситуации
                val offsetFromContentToArrow = (anchorRect.left - reversePoint - anchorGap).toInt() - tooltipPadding
                // Example: anchor left 900, text 400, padding 20, gap 10 gives x 470, not
                // reversed, so the arrow follows the text at 400. With text 900, x would be -30,
                // so it is pinned to 32 and both the arrow margin and maxWidth become 900 - 32 -
                // 10 - 20 = 838, making the text rewrap into that space.
                arrowLayoutParams.leftMargin = if (reversed) offsetFromContentToArrow else textView.width
                textView.maxWidth = offsetFromContentToArrow

                // Выравнивание в зависимости от сектора, чтобы не было выступа у стрелки снизу
                arrowLayoutParams.gravity =
                    when (tooltipSector) {
                        GridRegion.MIDDLE_TOP_RIGHT -> Gravity.TOP
                        GridRegion.MIDDLE_MIDDLE_RIGHT -> Gravity.CENTER_VERTICAL
                        else -> Gravity.BOTTOM
                    }
            }
            GridRegion.TOP_LEFT,
            GridRegion.TOP_RIGHT,
            GridRegion.TOP_CENTER,
            GridRegion.BOTTOM_RIGHT,
            GridRegion.BOTTOM_CENTER,
            GridRegion.BOTTOM_LEFT,
            GridRegion.MIDDLE_TOP_CENTER,
            GridRegion.MIDDLE_MIDDLE_CENTER,
            GridRegion.MIDDLE_BOTTOM_CENTER -> {
                // Centers the content on the anchor, then clamps it between the offsets. Example:
                // screen 1080, offset 32, anchor center 1000, width 300 gives 850; 850 + 300
                // reaches 1048, so x becomes 1080 - 32 - 300 = 748, or horizontalOffset if that
                // end point would fall below it.
                var centerPoint = anchorRectCenter.x - contentView.width / 2
                if (centerPoint <= horizontalOffset) {
                    centerPoint = horizontalOffset.toFloat()
                } else if (centerPoint + textView.width >= fullScreenWidth - horizontalOffset) {
                    val endPoint = fullScreenWidth - horizontalOffset - textView.width.toFloat()
                    centerPoint = if (endPoint > horizontalOffset) endPoint else horizontalOffset.toFloat()
                }
                contentPoint.x = centerPoint
                // Top-row sectors put the bubble below the anchor with the arrow above the text,
                // which is pushed down by tooltipPadding; the other sectors in this branch put it
                // above, with the arrow pushed below the text by the text's height.
                contentPoint.y = if (listOf(GridRegion.TOP_LEFT, GridRegion.TOP_CENTER, GridRegion.TOP_RIGHT).contains(tooltipSector)) {
                    textLayoutParams.topMargin = tooltipPadding
                    anchorRect.bottom + anchorGap
                } else {
                    arrowLayoutParams.topMargin = textView.height
                    anchorRect.top - contentView.height - tooltipPadding - anchorGap
                }
                // SetMaxWidth выставляется, чтобы не налезали друг на друга стрелка и плашка тултипа в определенной пограничной ситуации
                textView.maxWidth = (fullScreenWidth - horizontalOffset - centerPoint).toInt()
                // Стрелка выравнивается по центру якоря
                arrowLayoutParams.leftMargin = (anchorRect.left - contentPoint.x - (arrowWidth - anchorView.width) / 2).toInt()
            }
            else -> {}
        }
        // Reassigning the layout params applies the margin and gravity changes made above.
        arrowView.layoutParams = arrowLayoutParams
        return contentPoint
    }

    /**
     * Records for each side how much room a bubble placed there would have. Beside the anchor, the
     * height is twice the smaller distance from the anchor center to the top or to the bottom
     * above the navigation bar, capped at screen height minus both offsets, because a centered
     * bubble grows both ways; e.g. screen 2000, center y 300, navigation bar 100 gives min(1936,
     * min(3200, 600)) = 600. Above and below get the full width minus offsets, and the room above
     * also loses screenEdgeMargin.
     */
    private fun setupPlacements(anchorRect: RectF, fullScreenWidth: Int, fullScreenHeight: Int) {
        with(builder.context) {
            this@Tooltip.placements.addAll(
                listOf(
                    GravityConstraint(
                        Gravity.LEFT,
                        (anchorRect.left - horizontalOffset - tooltipPadding).toInt(),
                        min(
                            (fullScreenHeight - horizontalOffset * 2),
                            min(
                                2 * (fullScreenHeight - anchorRect.centerY() - navigationBarHeight()).toInt(),
                                2 * (anchorRect.centerY()).toInt()
                            )
                        )
                    ),
                    GravityConstraint(
                        Gravity.TOP,
                        (fullScreenWidth - horizontalOffset * 2),
                        (anchorRect.top - horizontalOffset - tooltipPadding - screenEdgeMargin).toInt()
                    ),
                    GravityConstraint(
                        Gravity.RIGHT,
                        (fullScreenWidth - horizontalOffset - tooltipPadding - anchorRect.right).toInt(),
                        min(
                            (fullScreenHeight - horizontalOffset * 2),
                            min(
                                2 * (fullScreenHeight - anchorRect.centerY() - navigationBarHeight()).toInt(),
                                2 * (anchorRect.centerY()).toInt()
                            )
                        )
                    ),
                    GravityConstraint(
                        Gravity.BOTTOM,
                        (fullScreenWidth - horizontalOffset * 2),
                        (fullScreenHeight - anchorRect.bottom - tooltipPadding - horizontalOffset - navigationBarHeight()).toInt(),
                    )
                )
            )
        }
    }

    /**
     * Divides the anchor center by the screen size and maps that onto the grid; an explicit
     * gravity overrides it with the sector that computeArrowPosition places on that side, e.g.
     * EdgeSide.TOP becomes BOTTOM_CENTER, which draws the bubble above the anchor.
     */
    private fun computeSector(anchorRect: RectF, fullScreenWidth: Int, fullScreenHeight: Int) {
        val anchorRectCenter = PointF(anchorRect.centerX(), anchorRect.centerY())

        tooltipSector = GridRegion.fromNormalizedPoint(
            anchorRectCenter.x / fullScreenWidth,
            anchorRectCenter.y / fullScreenHeight,
        )

        if (builder.gravity != EdgeSide.NO) {
            tooltipSector = when (builder.gravity) {
                EdgeSide.LEFT -> GridRegion.MIDDLE_MIDDLE_RIGHT
                EdgeSide.RIGHT -> GridRegion.MIDDLE_MIDDLE_LEFT
                EdgeSide.TOP -> GridRegion.BOTTOM_CENTER
                EdgeSide.BOTTOM -> GridRegion.TOP_CENTER
                else -> tooltipSector
            }
        }
    }

    /**
     * Placements and sector are set before createArrowView, whose drawable depends on the sector.
     */
    private fun createContentView(builder: Builder): View {
        contentView = FrameLayout(builder.context)
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        val anchorRect = anchorView.rectInWindow()
        val screenSize = builder.context.screenSize()

        val w = screenSize.width
        val h = screenSize.height
        // When the arrow, centered on the anchor, would cross either offset, the offset is halved
        // with integer division, widening the usable strip near that edge; e.g. offset 32, screen
        // 1080, anchor center 1030 and an arrow 90 wide: 1075 > 1048, so the offset becomes 16.
        if (anchorRect.centerX() + arrowWidth / 2 > w - horizontalOffset || anchorRect.centerX() - arrowWidth / 2 < horizontalOffset)
            horizontalOffset /= 2
        setupPlacements(anchorRect, w, h)
        computeSector(anchorRect, w, h)

        createTextView()
        createArrowView()
        contentView.addView(textView)
        contentView.addView(arrowView)
        return contentView
    }

    private fun createArrowView() {
        arrowView = ImageView(builder.context)
        // The drawable is chosen by sector, so adjustSectorToFit reloads it when it switches
        // sides.
        val arrowDrawable = ContextCompat.getDrawable(
            builder.context,
            tooltipSector.toDrawableRes()
        )
        arrowDrawable?.setTint(builder.backgroundColor)
        arrowView.setImageDrawable(arrowDrawable)
    }

    private fun createTextView() {
        val textView = TextView(builder.context)
        TextViewCompat.setTextAppearance(textView, res.StyleRes.tooltipTextAppearance)
        textView.text = builder.text
        textView.setTextColor(builder.textColor)

        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            0F
        )
        layoutParams.gravity = Gravity.CENTER
        // The text's own background draws the rounded rectangle, tinted with the same color as the
        // arrow.
        ViewCompat.setBackground(textView, GradientDrawable().apply {
            setTint(builder.backgroundColor)
            cornerRadius = builder.cornerRadius
        })
        textView.layoutParams = layoutParams
        textView.setPadding(
            builder.context.resources.getDimension(resources.DimenRes.paddingStart).toInt(),
            builder.context.resources.getDimension(resources.DimenRes.paddingEnd).toInt(),
            builder.context.resources.getDimension(resources.DimenRes.paddingEnd).toInt(),
            builder.context.resources.getDimension(resources.DimenRes.paddingStart).toInt(),
        )
        this.textView = textView
    }

    /**
     * Starting at the side matching the current sector, it switches while the measured text is
     * wider or taller than that side's room: first to the other side on the same axis, then to the
     * remaining sides in list order. It stops when the text fits or no side is left, keeping the
     * last one tried. Example: starting at BOTTOM without enough height, it tries TOP, then RIGHT,
     * then LEFT.
     */
    private fun adjustSectorToFit() {
        val reference = AtomicReference<Int?>(tooltipSector.toGravityOffset())
        // first throws NoSuchElementException when no placement has this gravity, so the sector
        // here must map to one of the four side gravities.
        var current = placements.first { it.gravity == reference.get() }
        var fitRequired = false
        val candidates = mutableListOf(
            true to Gravity.TOP, true to Gravity.BOTTOM,
            false to Gravity.RIGHT, false to Gravity.LEFT
        )
        candidates.first { it.second == reference.get() }.let {
            val startsWithEven = it.first
            // Drops the entries matched by IndexMatchFilter for the current reference, so the
            // starting side is not retried.
            candidates.removeAll(IndexMatchFilter(reference))

            while (textView.width > current.maxWidth || textView.height > current.maxHeight) {
                if (candidates.isEmpty()) break
                val gravity = candidates.firstOrNull { c -> c.first == startsWithEven } ?: candidates.first()
                fitRequired = true
                reference.set(gravity.second)
                // Each side maps back to the sector computeArrowPosition uses for it, the same
                // mapping computeSector applies to an explicit gravity.
                tooltipSector = placements.first { it.gravity == reference.get() }.let { p ->
                    current = p
                    when (p.gravity) {
                        Gravity.RIGHT -> GridRegion.MIDDLE_MIDDLE_LEFT
                        Gravity.BOTTOM -> GridRegion.TOP_CENTER
                        Gravity.TOP -> GridRegion.BOTTOM_CENTER
                        Gravity.LEFT -> GridRegion.MIDDLE_MIDDLE_RIGHT
                        else -> GridRegion.MIDDLE_MIDDLE_CENTER
                    }
                }
                candidates.remove(gravity)
            }
            // The arrow image is reloaded and tinted again only when the side actually changed.
            if (fitRequired) {
                val arrowDrawable =
                    ContextCompat.getDrawable(
                        builder.context,
                        tooltipSector.toDrawableRes()
                    )
                arrowDrawable?.setTint(builder.backgroundColor)
                arrowView.setImageDrawable(arrowDrawable)
            }
        }
    }

    /**
     * Показать тултип
     */
    fun show() {
        // Listeners are registered only when not already showing, so repeated calls do not stack
        // them; the show is posted to the anchor's message queue and skipped with a log entry when
        // the anchor is not visible.
        if (!isShowing()) {
            contentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            anchorView.addOnAttachStateChangeListener(attachStateListener)
            anchorView.post {
                if (anchorView.isShown) popupWindow.showAsDropDown(anchorView)
                else Log.e("TOOLTIP_TAG", "Тултип не может быть показан")
            }
        }
    }

    /**
     * Скрыть тултип
     */
    fun dismiss() {
        popupWindow.dismiss()
    }

    /**
     * Lets callers read the configuration the tooltip was built from.
     */
    fun getBuilder() = builder

    fun isShowing(): Boolean = popupWindow.isShowing

    /**
     * Builder для [Tooltip]
     */
    class Builder {

        /**
         * Both are set in readAttributes, from the anchor view and its context.
         */
        lateinit var anchorView: View
        lateinit var context: Context
        @ColorInt
        var backgroundColor: Int = 0
        private set
        @ColorInt
        var textColor: Int = 0
        private set
        var cornerRadius = 0.0f
        private set
        var text: CharSequence? = null
        private set
        var gravity: EdgeSide = EdgeSide.NO
        private set
        var clickListener: View.OnClickListener? = null
        private set
        var dismissListener: PopupWindow.OnDismissListener? = null
        private set
        /**
         * Passes style resource 0, so readAttributes falls back to the default color and dimension
         * resources for attributes the lookup does not resolve.
         */
        constructor(anchorView: View) : this(anchorView, 0)

        /**
         * Setters return the same instance so calls can be chained before build().
         */
        fun setGravity(gravity: EdgeSide): Builder {
            this.gravity = gravity
            return this
        }

        fun setText(text: CharSequence?): Builder {
            this.text = text
            return this
        }

        /**
         * Создает тултип
         *
         * @return созданный [Tooltip]
         */
        fun build(): Tooltip = Tooltip(this)

        private constructor(anchorView: View, tooltipStyleResId: Int) {
            readAttributes(anchorView.context, anchorView, tooltipStyleResId)
        }

        @SuppressLint("Recycle", "WrongConstant")
        private fun readAttributes(context: Context, anchorView: View, tooltipStyleResId: Int) {
            // The TypedArray is recycled at the end of this method, after every value is copied
            // out.
            val attrs = context.obtainStyledAttributes(tooltipStyleResId, resources.StyleableRes.Tooltip)
            this.context = context
            this.anchorView = anchorView
            backgroundColor = attrs.getColor(
                resources.StyleableRes.Tooltip_backgroundColor,
                ContextCompat.getColor(context, res.ColorRes.defaultBackgroundColor)
            )
            cornerRadius =
                attrs.getDimension(
                    resources.StyleableRes.Tooltip_cornerRadius,
                    context.resources.getDimension(resources.DimenRes.defaultCornerRadius)
                )
            text = attrs.getString(resources.StyleableRes.Tooltip_text)
            textColor = attrs.getColor(
                resources.StyleableRes.Tooltip_textColor,
                ContextCompat.getColor(context, res.ColorRes.defaultTextColor)
            )
            // The integer attribute becomes an EdgeSide by ordinal, 0 when absent.
            gravity = EdgeSide.fromOrdinal(attrs.getInteger(resources.StyleableRes.Tooltip_gravity, 0))
            attrs.recycle()
        }
    }

    /**
     * Shared sizes converted once through toDp: tooltipPadding separates text from arrow and
     * screen limits, arrowWidth centers the arrow over the anchor, and screenEdgeMargin shrinks
     * the room above the anchor.
     */
    companion object {
        private val tooltipPadding = 8.toDp()
        private val arrowWidth = 36.toDp()
        private val screenEdgeMargin = 56.toDp()
    }
}
