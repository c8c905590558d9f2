package app.account.ui

import androidx.recyclerview.widget.RecyclerView

// Scrolling one row forward resets all other rows to their start
class ScrollSyncListener(
    private val adapter: GroupedRecyclerAdapter<*>
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (dx > 0) {
            adapter.attachedRecyclerViews
                .filter { it != recyclerView }
                .forEach { it.scrollToPosition(0) }
        }
    }
}
