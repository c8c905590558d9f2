// Stand-in for ConstraintLayout (an AAR): children are laid out as in a FrameLayout; constraints are not solved.
package androidx.constraintlayout.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class ConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    open class LayoutParams : FrameLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): FrameLayout.LayoutParams = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams = LayoutParams(lp)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams
}

/** Shows or hides together the views listed in its constraint_referenced_ids. */
open class Group @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private val referencedIds: List<Int> =
        attrs?.getAttributeValue("http://schemas.android.com/apk/res-auto", "constraint_referenced_ids").orEmpty()
            .split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .map { context.resources.getIdentifier(it, "id", context.packageName) }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val parent = parent as? ViewGroup ?: return
        referencedIds.forEach { parent.findViewById<View>(it)?.visibility = visibility }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        visibility = visibility
    }
}

/** Constraints to copy from and apply to a ConstraintLayout; the stand-in layout does not solve them. */
class ConstraintSet {
    private val connections = mutableListOf<IntArray>()

    fun clone(layout: ConstraintLayout) {
        connections.clear()
    }

    fun connect(startId: Int, startSide: Int, endId: Int, endSide: Int, margin: Int) {
        connections.add(intArrayOf(startId, startSide, endId, endSide, margin))
    }

    fun applyTo(layout: ConstraintLayout) = layout.requestLayout()

    companion object {
        const val PARENT_ID = 0
        const val LEFT = 1
        const val RIGHT = 2
        const val TOP = 3
        const val BOTTOM = 4
        const val START = 6
        const val END = 7
    }
}
