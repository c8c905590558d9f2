package app.account.ui

import androidx.recyclerview.widget.RecyclerView

class ScrollToStartAction(
    private val recyclerView: RecyclerView,
    private val adapter: GroupedRecyclerAdapter<*>
) : () -> Unit {
    override fun invoke() {
        val firstPosition =
            GroupedRecyclerAdapter.findFirstVisiblePosition(recyclerView, adapter)
        // Switches between the item (position 0) and its trailing button (position 1)
        recyclerView.scrollToPosition((1 - firstPosition).coerceAtLeast(0))
    }
}
