/*
 * Adds spaceSize dp, converted to pixels, as a left offset on each item after the first, so space
 * appears only between items. Position 0 and removed items (-1) get none.
 */
package app.ui.amounts

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.livedata.dpToPx

class SpaceItemDecoration(private val spaceSize: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = view.context.dpToPx(spaceSize)
        }
    }
}
