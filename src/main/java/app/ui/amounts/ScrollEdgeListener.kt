/*
 * Reports when a horizontal RecyclerView gains or loses room to scroll right or left. It checks
 * both directions while the user drags, and again once scrolling settles to idle. The last answers
 * are cached, so each callback fires only when its value changes.
 */
package app.ui.amounts

import androidx.recyclerview.widget.RecyclerView

class ScrollEdgeListener(
    private val onScrollRight: (Boolean) -> Unit,
    private val onScrollLeft: (Boolean) -> Unit,
) : RecyclerView.OnScrollListener() {
    private var scrollState: Int = 0
    /**
     * Both start false, so the first check that finds room fires with true; nothing fires before
     * the first scroll.
     */
    private var canScrollRight: Boolean = false
    private var canScrollLeft: Boolean = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        scrollState = newState
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val newCanScrollRight = recyclerView.canScrollHorizontally(1)
            val newCanScrollLeft = recyclerView.canScrollHorizontally(-1)

            if (canScrollRight != newCanScrollRight) {
                canScrollRight = newCanScrollRight
                onScrollRight(newCanScrollRight)
            }

            if (canScrollLeft != newCanScrollLeft) {
                canScrollLeft = newCanScrollLeft
                onScrollLeft(newCanScrollLeft)
            }
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only drag movement is checked here; fling and settle movement is skipped, and the idle
        // check in onScrollStateChanged reports where scrolling ended.
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            val newCanScrollRight = recyclerView.canScrollHorizontally(1)
            val newCanScrollLeft = recyclerView.canScrollHorizontally(-1)

            if (canScrollRight != newCanScrollRight) {
                canScrollRight = newCanScrollRight
                onScrollRight(newCanScrollRight)
            }

            if (canScrollLeft != newCanScrollLeft) {
                canScrollLeft = newCanScrollLeft
                onScrollLeft(newCanScrollLeft)
            }
        }
        super.onScrolled(recyclerView, dx, dy)
    }
}
